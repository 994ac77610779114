// Stand-in for the social service, used because no registry serves it.
package com.socialize.listener.share;

import com.socialize.entity.SocializeObject;
import com.socialize.error.SocializeException;

public abstract class ShareAddListener {
    public abstract void onCreate(SocializeObject object);

    public abstract void onError(SocializeException error);
}
