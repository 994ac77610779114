// Stand-in for the social service, used because no registry serves it.
package com.socialize.networks;

import android.app.Activity;

import org.json.JSONObject;

public interface SocialNetworkPostListener {
    void onAfterPost(Activity parent, SocialNetwork socialNetwork, JSONObject responseData);

    void onCancel();

    void onNetworkError(Activity context, SocialNetwork network, Exception error);
}
