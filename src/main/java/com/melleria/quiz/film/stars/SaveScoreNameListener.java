/*
 * Positive handler of the name dialog on the score screen. It reads the typed name, shortens it
 * when too long, stores it with the current total score for the given level, and refreshes the
 * list.
 */
package com.melleria.quiz.film.stars;

import android.content.DialogInterface;
import android.widget.EditText;

import com.melleria.model.GameConfig;

class SaveScoreNameListener implements DialogInterface.OnClickListener {

	final ScoreActivity activity;
	
	private final EditText nameField;
	private final int levelNumber;

	SaveScoreNameListener(ScoreActivity pActivity, EditText text, int pLevelNumber) {
		this.activity = pActivity;
		this.nameField = text;
		this.levelNumber = pLevelNumber;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		// An empty field is passed on as an empty name.
		final String playerName = nameField.getText().toString();
		// Names longer than GameConfig.maxNameLength characters are cut to that length plus "...".
		// With a limit of 5, "Alexandra" becomes "Alexa...".
		final String truncatedName = playerName.length() > GameConfig.maxNameLength ?
				playerName.substring(0, GameConfig.maxNameLength) + "..." : playerName;

		// The score is read from activity.level at click time, not in the constructor, so it is
		// the total when the user confirms.
		activity.level.updateLevelScore(levelNumber, truncatedName, activity.level.getTotalScore());
		activity.populateScoreList();
	}
}
