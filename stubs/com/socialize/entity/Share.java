// Stand-in for the social service, used because no registry serves it.
package com.socialize.entity;

public class Share extends SocializeObject {
    private final PropagationInfoResponse propagationInfoResponse;

    public Share(PropagationInfoResponse propagationInfoResponse) {
        this.propagationInfoResponse = propagationInfoResponse;
    }

    public PropagationInfoResponse getPropagationInfoResponse() {
        return propagationInfoResponse;
    }
}
