/*
 * Dialog button handler that cancels the dialog and then hands control to
 * PlayActivity.startScoreActivity with the stored context.
 */
package com.melleria.quiz.film.stars;

import android.content.Context;
import android.content.DialogInterface;

class RetryLevelListener implements DialogInterface.OnClickListener {

	final PlayActivity activity;
	
	private final Context context;
	
	RetryLevelListener(PlayActivity pActivity, final Context pContext) {
		this.activity = pActivity;
		this.context = pContext;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.cancel();
		activity.startScoreActivity(context);
	}
}
