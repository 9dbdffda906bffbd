/*
 * Shows a portrait-only menu of eight level buttons and opens the chosen level. On creation it
 * reads an unlock level from a CLevel instance and binds the buttons and info text. It then
 * enables and marks as unlocked every button up to that level, and disables and marks as locked
 * the rest. Tapping an enabled button sends an analytics event, starts PlayActivity with that
 * level and finishes this screen; the back key goes to StartActivity instead. The CLevel database
 * is opened in onResume and closed in onPause, while the analytics and session trackers run from
 * onStart to onStop.
 */
package com.melleria.quiz.film.stars;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.tracking.session.SessionTracker;

/**
 * Silences deprecation warnings from calls such as Resources.getDrawable(int), which
 * updateLevelStates uses for every lock icon.
 */
@SuppressWarnings("deprecation")
public class LevelActivity extends Activity {

    /**
     * Buttons for levels 1 to 8. They stay null until bindViews runs, and onClick finds the tapped
     * level by comparing the clicked view to each of them by reference.
     */
    private Button level1Button;
    private Button level2Button;
    private Button level3Button;
    private Button level4Button;
    private Button level5Button;
    private Button level6Button;
    private Button level7Button;
    private Button level8Button;
    /**
     * Shows the hint naming the next level to unlock, or nothing once all eight are open or when
     * the lock value is out of range.
     */
    private TextView infoText;

    /**
     * Source of the stored unlock level. It is created in onCreate, its database is opened in
     * onResume and closed in onPause, so other calls on it belong between those two callbacks.
     */
    private CLevel levelProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session tracker is set up here, before onStart opens the first session, so this call
        // must stay ahead of the session calls.
        SessionTracker.init(this, "YOUR_API_KEY");

        // Requested before the layout is set, so the screen is laid out in portrait from the
        // start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_level);

        // Built with this activity as its context. The unlock level is read only once, at
        // creation, so a change made while this screen stays alive is not shown until the activity
        // is created again.
        levelProgress = new CLevel(this);
        // The value chooses a case in updateLevelStates: 1 to 8 unlock that many buttons, and any
        // other value is reported as an exception event.
        int iLevelLock = levelProgress.getLevelLock();

        // Must run before updateLevelStates, which dereferences every button field and the info
        // text. Swapping the two calls would throw a NullPointerException.
        bindViews();
        updateLevelStates(iLevelLock);
    }

    /**
     * Analytics activity tracking and the tracker session begin together here and end together in
     * onStop, so each visible period of the screen pairs one start with one stop.
     */
    @Override
    public void onStart(){super.onStart();EasyTracker.getInstance().activityStart(this);SessionTracker.startSession(this);}
    @Override
    public void onStop(){super.onStop();EasyTracker.getInstance().activityStop(this);SessionTracker.closeSession(this);}
    /**
     * Closes the CLevel database whenever the screen leaves the foreground. The matching open is
     * in onResume, so the two calls alternate over the activity's life.
     */
    @Override
    protected void onPause(){super.onPause();levelProgress.closeDatabase();}
    /**
     * Reopens the database on every return to the foreground, including the first showing just
     * after onCreate.
     */
    @Override
    protected void onResume(){super.onResume();levelProgress.openDatabase();}

    //region update...
    private void updateLevelStates(int iLevelLock) {
        // For an unlock value N from 1 to 8, buttons 1 to N are enabled, made clickable and given
        // pic_unlocked. Buttons N+1 to 8 are disabled, made unclickable and given pic_locked, and
        // the hint names level N+1 as the next to unlock by playing level N. For example, N = 3
        // opens levels 1 to 3, locks 4 to 8 and shows the level 4 hint. Each case from 1 to 8 sets
        // all eight buttons, so the result does not depend on their earlier state.
        switch (iLevelLock) {
            // Lowest value: only level 1 is open and all seven other buttons are locked.
            case 1: {
                level1Button.setEnabled(true);
                level1Button.setClickable(true);
                // The icon goes in the left compound-drawable slot at its intrinsic size. The
                // nulls clear the top, right and bottom slots.
                level1Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                // The 45 second threshold exists here only as display text; nothing in this class
                // measures play time.
                infoText.setText("To unlock level 2, please play level 1 less than 45 sec");
                // A disabled button does not react to taps, so onClick is not reached for a locked
                // level.
                level2Button.setEnabled(false);
                level2Button.setClickable(false);
                level3Button.setEnabled(false);
                level3Button.setClickable(false);
                level4Button.setEnabled(false);
                level4Button.setClickable(false);
                level5Button.setEnabled(false);
                level5Button.setClickable(false);
                level6Button.setEnabled(false);
                level6Button.setClickable(false);
                level7Button.setEnabled(false);
                level7Button.setClickable(false);
                level8Button.setEnabled(false);
                level8Button.setClickable(false);
                // Locked buttons get the same left-slot placement as unlocked ones, so switching a
                // level between states only swaps the icon.
                level2Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level3Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level4Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level5Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level6Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level7Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level8Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
            } break;
            // Each higher case repeats this pattern with one more button moved from locked to
            // unlocked. A change to how a button is treated has to be made in every case.
            case 2: {
                level1Button.setEnabled(true);
                level1Button.setClickable(true);
                level2Button.setEnabled(true);
                level2Button.setClickable(true);
                level1Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level2Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                infoText.setText("To unlock level 3, please play level 2 less than 45 sec");
                level3Button.setEnabled(false);
                level3Button.setClickable(false);
                level4Button.setEnabled(false);
                level4Button.setClickable(false);
                level5Button.setEnabled(false);
                level5Button.setClickable(false);
                level6Button.setEnabled(false);
                level6Button.setClickable(false);
                level7Button.setEnabled(false);
                level7Button.setClickable(false);
                level8Button.setEnabled(false);
                level8Button.setClickable(false);
                level3Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level4Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level5Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level6Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level7Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level8Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
            } break;
            case 3: {
                level1Button.setEnabled(true);
                level1Button.setClickable(true);
                level2Button.setEnabled(true);
                level2Button.setClickable(true);
                level3Button.setEnabled(true);
                level3Button.setClickable(true);
                level1Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level2Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level3Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                infoText.setText("To unlock level 4, please play level 3 less than 45 sec");
                level4Button.setEnabled(false);
                level4Button.setClickable(false);
                level5Button.setEnabled(false);
                level5Button.setClickable(false);
                level6Button.setEnabled(false);
                level6Button.setClickable(false);
                level7Button.setEnabled(false);
                level7Button.setClickable(false);
                level8Button.setEnabled(false);
                level8Button.setClickable(false);
                level4Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level5Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level6Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level7Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level8Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
            } break;
            case 4: {
                level1Button.setEnabled(true);
                level1Button.setClickable(true);
                level2Button.setEnabled(true);
                level2Button.setClickable(true);
                level3Button.setEnabled(true);
                level3Button.setClickable(true);
                level4Button.setEnabled(true);
                level4Button.setClickable(true);
                level1Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level2Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level3Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level4Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                infoText.setText("To unlock level 5, please play level 4 less than 45 sec");
                level5Button.setEnabled(false);
                level5Button.setClickable(false);
                level6Button.setEnabled(false);
                level6Button.setClickable(false);
                level7Button.setEnabled(false);
                level7Button.setClickable(false);
                level8Button.setEnabled(false);
                level8Button.setClickable(false);
                level5Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level6Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level7Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level8Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
            } break;
            case 5: {
                level1Button.setEnabled(true);
                level1Button.setClickable(true);
                level2Button.setEnabled(true);
                level2Button.setClickable(true);
                level3Button.setEnabled(true);
                level3Button.setClickable(true);
                level4Button.setEnabled(true);
                level4Button.setClickable(true);
                level5Button.setEnabled(true);
                level5Button.setClickable(true);
                level1Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level2Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level3Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level4Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level5Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                infoText.setText("To unlock level 6, please play level 5 less than 45 sec");
                level6Button.setEnabled(false);
                level6Button.setClickable(false);
                level7Button.setEnabled(false);
                level7Button.setClickable(false);
                level8Button.setEnabled(false);
                level8Button.setClickable(false);
                level6Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level7Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level8Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
            } break;
            case 6: {
                level1Button.setEnabled(true);
                level1Button.setClickable(true);
                level2Button.setEnabled(true);
                level2Button.setClickable(true);
                level3Button.setEnabled(true);
                level3Button.setClickable(true);
                level4Button.setEnabled(true);
                level4Button.setClickable(true);
                level5Button.setEnabled(true);
                level5Button.setClickable(true);
                level6Button.setEnabled(true);
                level6Button.setClickable(true);
                level1Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level2Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level3Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level4Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level5Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level6Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                infoText.setText("To unlock level 7, please play level 6 less than 45 sec");
                level7Button.setEnabled(false);
                level7Button.setClickable(false);
                level8Button.setEnabled(false);
                level8Button.setClickable(false);
                level7Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
                level8Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
            } break;
            case 7: {
                level1Button.setEnabled(true);
                level1Button.setClickable(true);
                level2Button.setEnabled(true);
                level2Button.setClickable(true);
                level3Button.setEnabled(true);
                level3Button.setClickable(true);
                level4Button.setEnabled(true);
                level4Button.setClickable(true);
                level5Button.setEnabled(true);
                level5Button.setClickable(true);
                level6Button.setEnabled(true);
                level6Button.setClickable(true);
                level7Button.setEnabled(true);
                level7Button.setClickable(true);
                level1Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level2Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level3Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level4Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level5Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level6Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level7Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                // Level 8 is the last button, so this is the last hint that names a next level.
                infoText.setText("To unlock level 8, please play level 7 less than 45 sec");
                level8Button.setEnabled(false);
                level8Button.setClickable(false);
                level8Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_locked), null, null, null);
            } break;
            // All eight levels are open. There is no further level to name, so the hint is
            // cleared.
            case 8: {
                level1Button.setEnabled(true);
                level1Button.setClickable(true);
                level2Button.setEnabled(true);
                level2Button.setClickable(true);
                level3Button.setEnabled(true);
                level3Button.setClickable(true);
                level4Button.setEnabled(true);
                level4Button.setClickable(true);
                level5Button.setEnabled(true);
                level5Button.setClickable(true);
                level6Button.setEnabled(true);
                level6Button.setClickable(true);
                level7Button.setEnabled(true);
                level7Button.setClickable(true);
                level8Button.setEnabled(true);
                level8Button.setClickable(true);
                level1Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level2Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level3Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level4Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level5Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level6Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level7Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                level8Button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pic_unlocked), null, null, null);
                infoText.setText("");
            } break;
            // Values outside 1 to 8, such as 0 or 9, leave every button with the enabled state and
            // icon the layout gives it. The hint is cleared and the value is reported.
            default: {
                // Unexpected lock level: report it
                infoText.setText("");
                // The out-of-range value is sent as the event's numeric value, so a lock value of
                // 0 arrives as 0L under the "Exception" category.
                EasyTracker.getTracker().sendEvent("Exception", "LevelActivity: setViewProperties", "iLevelLock", Long.valueOf(iLevelLock));
            } break;
        }
    }

    /**
     * Looks up each level button and the info text in activity_level. It must run after
     * setContentView: before that, findViewById has no view hierarchy to search and returns null.
     */
    private void bindViews() {
        level1Button = (Button) findViewById(R.id.btnLevel1);
        level2Button = (Button) findViewById(R.id.btnLevel2);
        level3Button = (Button) findViewById(R.id.btnLevel3);
        level4Button = (Button) findViewById(R.id.btnLevel4);
        level5Button = (Button) findViewById(R.id.btnLevel5);
        level6Button = (Button) findViewById(R.id.btnLevel6);
        level7Button = (Button) findViewById(R.id.btnLevel7);
        level8Button = (Button) findViewById(R.id.btnLevel8);
        infoText = (TextView) findViewById(R.id.txtViewInfo);
    }
    //endregion

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Requests portrait again whenever a configuration change is delivered to this activity
        // instead of a restart, keeping the orientation that onCreate requested.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Back is consumed here: StartActivity is started and this activity finished, so the back
        // key leads to the start screen whatever lies below in the back stack. Returning true
        // keeps the default back handling from running as well.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else {
            // Every other key keeps the default Activity handling.
            return super.onKeyDown(keyCode, msg);
        }
    }

    /**
     * Click handler shared by all eight buttons. One intent is prepared first, and only the branch
     * whose button matches v adds keyLevel and starts it. A view that matches none of the buttons
     * does nothing, because the intent is built but never started.
     */
    public void onClick(View v) {
        Intent intentPlayActivity = new Intent(this, PlayActivity.class);
        // Every level starts PlayActivity with the same keyContinent value of 4; only keyLevel
        // varies, from 1 to 8.
        intentPlayActivity.putExtra("keyContinent", 4);

        if(v == level1Button) {
            // Each tap is recorded with action "Click", a label naming the level and a value of 0
            // before the play screen starts.
            EasyTracker.getTracker().sendEvent("Button", "Click", "Level1", Long.valueOf(0));
            intentPlayActivity.putExtra("keyLevel", 1);
            startActivity(intentPlayActivity);
            // finish removes this menu from the back stack, so this instance is not underneath
            // PlayActivity. The ifs are not chained with else, but a view can equal only one of
            // the distinct buttons, so at most one branch runs.
            finish();
        }
        if(v == level2Button) {
            EasyTracker.getTracker().sendEvent("Button", "Click", "Level2", Long.valueOf(0));
            intentPlayActivity.putExtra("keyLevel", 2);
            startActivity(intentPlayActivity);
            finish();
        }
        if(v == level3Button) {
            EasyTracker.getTracker().sendEvent("Button", "Click", "Level3", Long.valueOf(0));
            intentPlayActivity.putExtra("keyLevel", 3);
            startActivity(intentPlayActivity);
            finish();
        }
        if(v == level4Button) {
            EasyTracker.getTracker().sendEvent("Button", "Click", "Level4", Long.valueOf(0));
            intentPlayActivity.putExtra("keyLevel", 4);
            startActivity(intentPlayActivity);
            finish();
        }
        if(v == level5Button) {
            EasyTracker.getTracker().sendEvent("Button", "Click", "Level5", Long.valueOf(0));
            intentPlayActivity.putExtra("keyLevel", 5);
            startActivity(intentPlayActivity);
            finish();
        }
        if(v == level6Button) {
            EasyTracker.getTracker().sendEvent("Button", "Click", "Level6", Long.valueOf(0));
            intentPlayActivity.putExtra("keyLevel", 6);
            startActivity(intentPlayActivity);
            finish();
        }
        if(v == level7Button) {
            EasyTracker.getTracker().sendEvent("Button", "Click", "Level7", Long.valueOf(0));
            intentPlayActivity.putExtra("keyLevel", 7);
            startActivity(intentPlayActivity);
            finish();
        }
        // Level 8 is the last branch. Adding a level needs a new field, a lookup in bindViews, a
        // branch here and an extra button in each case of updateLevelStates.
        if(v == level8Button) {
            EasyTracker.getTracker().sendEvent("Button", "Click", "Level8", Long.valueOf(0));
            intentPlayActivity.putExtra("keyLevel", 8);
            startActivity(intentPlayActivity);
            finish();
        }
    }
}
