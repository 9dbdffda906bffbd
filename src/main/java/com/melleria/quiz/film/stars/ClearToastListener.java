/*
 * Dialog button handler that only shows a fixed message as a short toast, such as the abort button
 * text of the clear dialog in SettingActivity.
 */
package com.melleria.quiz.film.stars;

import android.content.DialogInterface;
import android.widget.Toast;

class ClearToastListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	
	private final String message;
	
	ClearToastListener(SettingActivity pActivity, String pMessage) {
		this.activity = pActivity;
		this.message = pMessage;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		Toast toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.show();
	}
}
