/*
 * Receives the outcome of the FacebookUtils.link call made by FacebookShareListener. On success it
 * sets the static facebookLinked flag and continues the share by running ImageSaveTask on the
 * activity reached through parent.parent. Errors and failures clear the flag, so the next tap
 * links again, and a cancel leaves the flag unchanged.
 */
package com.belmerix.prospeclite;

import com.socialize.api.SocializeSession;
import com.socialize.error.SocializeException;
import com.socialize.listener.SocializeAuthListener;

final class FacebookAuthListener implements SocializeAuthListener {
	final FacebookShareListener parent;

	FacebookAuthListener(FacebookShareListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onAuthSuccess(SocializeSession s) {
		ProSpecLiteActivity.facebookLinked = true;
		new ImageSaveTask(parent.parent.activity).execute("test");
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onError(SocializeException e) {
		ProSpecLiteActivity.facebookLinked = false;
	}

	@Override
	public final void onAuthFail(SocializeException e) {
		ProSpecLiteActivity.facebookLinked = false;
	}
}
