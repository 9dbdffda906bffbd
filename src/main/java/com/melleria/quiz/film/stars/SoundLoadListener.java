/*
 * Sets PlayActivity.soundLoaded when SoundPool reports a finished load; sampleId and status are
 * not checked.
 */
package com.melleria.quiz.film.stars;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	
	final PlayActivity activity;
	
	SoundLoadListener(PlayActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		activity.soundLoaded = true;
	}
}
