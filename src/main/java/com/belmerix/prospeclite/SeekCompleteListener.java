/*
 * Resumes playback as soon as a seekTo on the MediaPlayer finishes, so playing continues from the
 * new position.
 */
package com.belmerix.prospeclite;

import android.media.MediaPlayer;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final ProSpecLiteActivity activity;

	SeekCompleteListener(ProSpecLiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {

		mp.start();

	}
}
