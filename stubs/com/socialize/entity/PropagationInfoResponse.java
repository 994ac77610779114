// Stand-in for the social service, used because no registry serves it.
package com.socialize.entity;

import com.socialize.api.action.ShareType;

public class PropagationInfoResponse {
    private final PropagationInfo facebook;

    public PropagationInfoResponse(PropagationInfo facebook) {
        this.facebook = facebook;
    }

    public PropagationInfo getPropagationInfo(ShareType type) {
        return type == ShareType.FACEBOOK ? facebook : null;
    }
}
