/*
 * Main menu screen. onClick compares the clicked view with stored buttons and either starts the
 * level, score or settings screen, finishing itself, or opens a store page without finishing.
 * onCreate locks the screen to portrait, looks up the views and shows a version label built from a
 * resource prefix and the installed versionName. Back finishes the menu, and onStart and onStop
 * pair the analytics and session tracking calls.
 */
package com.melleria.quiz.film.stars;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.tracking.session.SessionTracker;

public class StartActivity extends Activity {

	/**
	 * The buttons are static fields, so each onCreate replaces the references with the new
	 * layout's views, and onClick's comparisons match the current layout.
	 */
	private static Button playButton;
	private static Button scoreButton;
	private static Button settingButton;
	private static Button moreAppsButton;
	private static Button likeButton;
	private static TextView versionView;

	public void onClick(View v) {
		if (v == playButton) {
			//change View
			Intent startActivity = new Intent(this, LevelActivity.class);
			if (startActivity != null) startActivity(startActivity);

			finish();
		}
		if (v == scoreButton) {
			//change View
			Intent startActivity = new Intent(this, ScoreActivity.class);
			if (startActivity != null) {
				// Passes the caller's name under the extra key ActivityKey.
				startActivity.putExtra("ActivityKey", "StartActivity");
				startActivity(startActivity);
			}
			finish();
		}
		if (v == settingButton)	{	
			//change view
			Intent startActivity = new Intent(this, SettingActivity.class);
			if (startActivity != null) startActivity(startActivity);

			finish();
		}
		if (v == moreAppsButton)	{	
			// Store links open outside this activity and it is not finished, so Back returns to
			// the menu.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example-Publisher"));
			if (i != null) {
				startActivity(i);
			}
		}
		if (v == likeButton) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.quiz.movie.stars"));
			if (i != null) startActivity(i);
		}

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Requests portrait again after each configuration change so the menu stays portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SessionTracker.startSession(this, "YOUR_API_KEY");
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_start);

		// The lookups must follow setContentView, since before it findViewById has no layout to
		// search.
		versionView = (TextView) findViewById(R.id.txtViewVersion);
		settingButton= (Button) findViewById(R.id.btnSetting);
		scoreButton = (Button) findViewById(R.id.btnScore);
		playButton = (Button) findViewById(R.id.btnPlay);

		likeButton = (Button) findViewById(R.id.btnLike);
		moreAppsButton = (Button) findViewById(R.id.btnMoreApps);

		String version;
		try {

			version = this.getResources().getString(R.string.resVersion);
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String installedVersion = pInfo.versionName;

			// The label is the resource prefix directly followed by versionName, with no separator
			// added.
			versionView.setText(version + installedVersion);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the failure goes to analytics and the label is emptied.
			EasyTracker.getTracker().sendEvent("TextView", "Exception_getPackageInfo", "Version", 0L);
			versionView.setText("");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the menu directly and reports the key as handled.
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
