/*
 * Dialog button handler that closes the dialog, opens LevelActivity and finishes the PlayActivity,
 * so Back from the level screen does not return to it.
 */
package com.melleria.quiz.film.stars;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class GoToLevelListener implements DialogInterface.OnClickListener {

	final PlayActivity activity;
	
	private final Context context;
	
	GoToLevelListener(PlayActivity pActivity, final Context pContext) {
		this.activity = pActivity;
		this.context = pContext;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.cancel();
		
		// The stored context only builds the intent; the activity starts it.
		Intent startActivity = new Intent(context, LevelActivity.class);
		activity.startActivity(startActivity);
		activity.finish();
	}
}
