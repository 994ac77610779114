// Stand-in for the social service, used because no registry serves it.
package com.socialize.listener;

import com.socialize.api.SocializeSession;
import com.socialize.error.SocializeException;

public interface SocializeAuthListener {
    void onAuthSuccess(SocializeSession session);

    void onCancel();

    void onError(SocializeException error);

    void onAuthFail(SocializeException error);
}
