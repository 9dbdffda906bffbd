/*
 * Positive-button handler of the clear dialog. When the first entry of the shared choice array is
 * set, it resets all scores through the settings activity's database and confirms with a toast.
 */
package com.melleria.quiz.film.stars;

import android.content.DialogInterface;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

class ClearDataListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	private final boolean[] checked;

	ClearDataListener(SettingActivity pActivity, final boolean[] checked) {
		this.activity = pActivity;
		this.checked = checked;	
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		// An exception from the reset or the toast is sent as an analytics event and answered with
		// a generic toast instead of leaving the click handler.
		try {
			if (checked[0]) {
				activity.database.resetScores();
			}
			
			if (checked[0]) {
				String clearDataText = activity.getResources().getString(R.string.resSettingToastClear);
				Toast toast = Toast.makeText(activity.getApplicationContext(), clearDataText, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		catch (Exception e) {
			EasyTracker.getTracker().sendEvent("DatabaseException", "Database_DeleteLevels", e.getMessage(), 0L);
			Toast toast = Toast.makeText(activity.getApplicationContext(), "Exception", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
