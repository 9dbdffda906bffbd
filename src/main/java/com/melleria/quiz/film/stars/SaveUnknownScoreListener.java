package com.melleria.quiz.film.stars;

import android.content.DialogInterface;

class SaveUnknownScoreListener implements DialogInterface.OnClickListener {

	final ScoreActivity activity;
	
	private final int score;

	SaveUnknownScoreListener(ScoreActivity pActivity, int pScore) {
		this.activity = pActivity;
		this.score = pScore;
	}

	/**
	 * Saves the score under the fixed name "Unknown", then refreshes the list.
	 */
	@Override
	public void onClick(final DialogInterface dialog, int which) {
		activity.level.updateLevelScore(score, "Unknown", activity.level.getTotalScore());
		activity.populateScoreList();
	}
}
