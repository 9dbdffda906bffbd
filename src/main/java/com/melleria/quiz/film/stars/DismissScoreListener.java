/*
 * Dialog button handler that asks the ScoreActivity to rebuild its score list, saving nothing
 * first.
 */
package com.melleria.quiz.film.stars;

import android.content.DialogInterface;

class DismissScoreListener implements DialogInterface.OnClickListener {

	final ScoreActivity activity;

	DismissScoreListener(ScoreActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		activity.populateScoreList();
	}
}
