// Stand-in for the social service, used because no registry serves it.
package com.socialize.listener.like;

import android.app.Activity;

import com.socialize.entity.SocializeObject;
import com.socialize.error.SocializeException;
import com.socialize.networks.SocialNetwork;

public abstract class LikeAddListener {
    public abstract void onCreate(SocializeObject object);

    public abstract void onError(SocializeException error);

    public abstract void onCancel();

    public abstract void onNetworkError(Activity activity, SocialNetwork network, Exception error);
}
