/*
 * Copies each multi-choice tick into a boolean array shared with ClearDataListener, so the
 * positive button later sees the user's selection.
 */
package com.melleria.quiz.film.stars;

import android.content.DialogInterface;

class ClearChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	
	final SettingActivity activity;
	private final boolean[] checked;
	
	ClearChoiceListener(SettingActivity pActivity, boolean[] checked) {
		this.activity = pActivity;
		this.checked = checked;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which indexes the dialog items, so the array must be at least as long as the item list.
		checked[which] = isChecked;
	}
}
