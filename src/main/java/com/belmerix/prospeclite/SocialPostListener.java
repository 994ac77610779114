/*
 * Receives the outcome of the Facebook photo post. All three callbacks have empty bodies, so
 * success, cancellation and network errors each produce no visible result.
 */
package com.belmerix.prospeclite;

import android.app.Activity;

import com.socialize.networks.SocialNetwork;
import com.socialize.networks.SocialNetworkPostListener;

import org.json.JSONObject;

final class SocialPostListener implements SocialNetworkPostListener {

    final FacebookShareAddListener parent;

    SocialPostListener(final FacebookShareAddListener parent) {
        this.parent = parent;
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
