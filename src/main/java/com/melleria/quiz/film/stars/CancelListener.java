/*
 * Dialog button handler that only cancels the dialog it belongs to; onClick does not use the
 * stored PlayActivity.
 */
package com.melleria.quiz.film.stars;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	
	final PlayActivity activity;

	CancelListener(final PlayActivity pActivity)  {
		this.activity = pActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
