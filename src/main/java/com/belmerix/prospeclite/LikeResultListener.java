/*
 * Receives the result of the like request that SocialActionListener makes through LikeUtils.like,
 * with separate callbacks for creation, error, cancel and network-error outcomes.
 */
package com.belmerix.prospeclite;

import android.app.Activity;

import com.socialize.entity.SocializeObject;
import com.socialize.error.SocializeException;
import com.socialize.listener.like.LikeAddListener;
import com.socialize.networks.SocialNetwork;

final class LikeResultListener extends LikeAddListener {
	final SocialActionListener parent;

	LikeResultListener(SocialActionListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onCreate(SocializeObject s) {
	}

	@Override
	public final void onError(SocializeException s) {
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onNetworkError(Activity activity, SocialNetwork sn, Exception e) {
	}

}
