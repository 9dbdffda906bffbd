/*
 * Settings screen for three on/off options (vibration, sound, time), stored as 0/1 integers in
 * QuizDatabase, plus a dialog that clears all scores. onCreate opens the database, writes defaults
 * when a value is missing, and mirrors each value into a checkbox and its on/off icon. A checkbox
 * click only swaps the icon; saveSettings writes the values back when the ready button or Back
 * leaves for StartActivity. The database is closed in onPause and opened again in onResume. The
 * clear dialog's listeners share one boolean array that is created for each dialog.
 */
package com.melleria.quiz.film.stars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.analytics.tracking.android.EasyTracker;
import com.melleria.database.QuizDatabase;
import com.melleria.model.Setting;
import com.tracking.session.SessionTracker;

public class SettingActivity extends Activity{

	private Button readyButton;
	private CheckBox vibrationCheckBox;
	private CheckBox soundCheckBox;
	private CheckBox timeCheckBox;
	
	/**
	 * Package-visible so ClearDataListener can reset scores through this activity's connection.
	 */
	QuizDatabase database;
	
	private Button clearDbButton;
	
	private void showClearDialog() {
		// One-element array written by ClearChoiceListener and read by ClearDataListener on OK; a
		// fresh array for each dialog means every dialog starts with nothing selected.
		final boolean[] checkedItem = new boolean[] {false};
		String allScores = getResources().getString(R.string.resAllLevels);
		String title = getResources().getString(R.string.resSettingCaptureDialog);
		String negButtonTxt = getResources().getString(R.string.resAbort);
		String posButtonTxt = getResources().getString(R.string.resOk);
		CharSequence[] items = new CharSequence[] {allScores};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setTitle(title);
		// The initial-state array passed here is separate from checkedItem, so both must start
		// false for the shown tick and the stored choice to agree.
		builder.setMultiChoiceItems(items, new boolean[] {false}, new ClearChoiceListener(this, checkedItem));
		builder.setPositiveButton(posButtonTxt, new ClearDataListener(this, checkedItem));
		builder.setNegativeButton(negButtonTxt, new ClearToastListener(this, negButtonTxt));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Turns each checkbox into 1 or 0 and writes all three in one updateSettings call; checkbox
	 * clicks alone persist nothing, so callers run this before leaving.
	 */
	private void saveSettings()
	{
		int vibration=0;
		int ton=0;
		int time=0;

		if (vibrationCheckBox.isChecked()) vibration = 1;
		else vibration = 0;
		if (soundCheckBox.isChecked()) ton = 1;
		else ton = 0;
		if (timeCheckBox.isChecked()) time = 1;
		else time = 0;
		
		database.updateSettings(vibration, ton, time);
	}
	
	/**
	 * Compares the clicked view by reference with each stored widget; the branches are independent
	 * ifs, but a view matches at most one of them.
	 */
	public void onClick(View v) {
		if (v== readyButton)
		{
			// Saved before navigating, and finish() keeps this screen off the back stack, so Back
			// from StartActivity does not return here.
			saveSettings();
			
			Intent startActivity = new Intent(this, StartActivity.class);
			startActivity(startActivity);
			finish();
		}
		if (v == clearDbButton) {
			EasyTracker.getTracker().sendEvent("Button", "Click", "ClearDBDialog", 0L);
			
			//create Dialog
			showClearDialog();
		}
		if (v == vibrationCheckBox)
		{
			// Only the icon changes here; the checked value is written later by saveSettings.
			if (vibrationCheckBox.isChecked() == true)
			vibrationCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_vibr_on), null, null, null);
			else vibrationCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_vibr_off), null, null, null);
		}
		if (v == soundCheckBox)
		{
			if (soundCheckBox.isChecked() == true)
			soundCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_sound_on), null, null, null);
			else soundCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_sound_off), null, null, null);
		}
		if (v == timeCheckBox)
		{
			if (timeCheckBox.isChecked() == true)
			timeCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_time_on), null, null, null);
			else timeCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_time_off), null, null, null);
		}
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
   		// Requests portrait again after each configuration change so the screen stays portrait.
   		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    SessionTracker.startSession(this, "YOUR_API_KEY");
	    
   		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_setting);
        
		readyButton = (Button) findViewById(R.id.btnReady);	
		vibrationCheckBox = (CheckBox) findViewById(R.id.checkboxVibration);
		soundCheckBox = (CheckBox) findViewById(R.id.checkboxTon);
		timeCheckBox = (CheckBox) findViewById(R.id.checkboxTime);
		clearDbButton = (Button) findViewById(R.id.btnClearDBDialog);
		
		// Opened here and again in onResume, which follows onCreate; onPause closes it.
		database = new QuizDatabase(this);
		database.open();
		
		try
		{
			int vibration= database.getSetting(Setting.VIBRATION);
			int ton= database.getSetting(Setting.TON);
			int time= database.getSetting(Setting.TIME);
			
			// A -1 from any of the three lookups counts as missing, and all three are replaced by
			// the defaults vibration 0, sound 0, time 1, stored with saveSettings rather than
			// updateSettings.
			if (vibration == -1 || ton == -1 || time == -1)
			{
				vibration = 0; ton = 0; time = 1;
				database.saveSettings(vibration, ton, time);
			}
			
			// Each value is compared with 1 only, so any other stored number shows the option as
			// off.
			if (vibration==1) 
				{
				vibrationCheckBox.setChecked(true);
				vibrationCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_vibr_on), null, null, null);
				}
			else{ vibrationCheckBox.setChecked(false);
			vibrationCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_vibr_off), null, null, null);
			}
			
			if  (ton==1) 
			{
			soundCheckBox.setChecked(true);
			soundCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_sound_on), null, null, null);
			}
			else { soundCheckBox.setChecked(false);
			soundCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_sound_off), null, null, null);
			}
			
			if (time==1)
			{
			timeCheckBox.setChecked(true);
			timeCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_time_on), null, null, null);
			}
			else {timeCheckBox.setChecked(false);
			timeCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_time_off), null, null, null);
			}
			

		}
		catch (Exception e)
		{
			// A failure is only sent as an analytics event; options not yet applied keep the state
			// the layout gave them.
			EasyTracker.getTracker().sendEvent("DatabaseException", "Database_Setting", e.getMessage(), 0L);
		}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// Back saves and returns to StartActivity like the ready button; returning true marks the
		// key as consumed, so the superclass does not act on it.
		case KeyEvent.KEYCODE_BACK:
			saveSettings();
			
			Intent startActivity = new Intent(this, StartActivity.class);
			startActivity(startActivity);
			finish();
			
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	
    @Override
    protected void onPause() {
        // Close errors are reported rather than thrown, so super.onPause still runs.
        try
        {
        	database.close();
        }
        catch(Exception e)
        {
        	EasyTracker.getTracker().sendEvent("DatabaseException", "CloseDatabase", e.getMessage(), 0L);
        }
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	// Reopens the connection closed in onPause, so saving and score clearing after a return to
    	// this screen use an open database.
    	database.open();
    	super.onResume();
    }
    
	@Override
	public void onStart() {
		super.onStart();
		// Analytics and session tracking start here and stop in onStop.
		EasyTracker.getInstance().activityStart(this);
		SessionTracker.onActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
		SessionTracker.onActivityStop(this);
	}
}
