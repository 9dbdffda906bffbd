/*
 * Counterpart to SaveScoreNameListener: stores the current total score for the level under the
 * fixed name "Unknown", then refreshes the score list.
 */
package com.melleria.quiz.film.stars;

import android.content.DialogInterface;

class SaveUnknownScoreListener implements DialogInterface.OnClickListener {

	final ScoreActivity activity;
	
	private final int levelNumber;

	SaveUnknownScoreListener(ScoreActivity pActivity, int pLevelNumber) {
		this.activity = pActivity;
		this.levelNumber = pLevelNumber;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		activity.level.updateLevelScore(levelNumber, "Unknown", activity.level.getTotalScore());
		activity.populateScoreList();
	}
}
