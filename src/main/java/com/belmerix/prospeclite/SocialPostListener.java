package com.belmerix.prospeclite;

import android.app.Activity;

import com.socialize.networks.SocialNetwork;
import com.socialize.networks.SocialNetworkPostListener;

import org.json.JSONObject;

/**
 * Post outcome callback; every result, including errors and cancel, is ignored.
 */
final class SocialPostListener implements SocialNetworkPostListener {

    final FacebookShareListener2 parent;

    /**
     * Keeps the listener that started the post.
     */
    SocialPostListener(final FacebookShareListener2 facebookShareListener2) {
        parent = facebookShareListener2;
    }

    @Override
    public void onAfterPost(Activity parent, SocialNetwork socialNetwork, JSONObject responseData) {
        
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onNetworkError(Activity context, SocialNetwork network, Exception error) {
        
    }
}
