/*
 * Runs one quiz level. onCreate builds a CLevel for the level number in the intent, sets up
 * optional sound and the clock, and shows the first question. Each click compares the button text
 * with the current answer, then either counts it as answered or adds a penalty. It calls
 * showQuestion again until no questions remain, then calls finishLevel. finishLevel adds the
 * elapsed time to the penalties, stores the total, may open the next level and shows a dialog that
 * leads on to the scores or the level choice. The CLevel's database is closed in onPause and
 * reopened in onResume.
 */
package com.melleria.quiz.film.stars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.melleria.model.GameConfig;
import com.tracking.session.SessionTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The timed picture quiz of one level. Each wrong answer adds GameConfig.penaltyTime to the time;
 * a total under GameConfig.timeLimit on the highest open level unlocks the next one.
 */
@SuppressWarnings("deprecation")
public class PlayActivity extends Activity {

    /**
     * Set by SoundLoadListener; no sound plays before it.
     */
    boolean soundLoaded;

    /**
     * Holds the question state, the settings, the scores and the level lock that every step here
     * reads and writes.
     */
    private CLevel level;
    private int levelNumber;
    SoundPool soundPool;
    /**
     * Sound IDs returned by SoundPool.load and passed to playSound; they stay 0 when sound is off.
     */
    private int rightSound, wrongSound;

    private ImageView pictureView;
    private TextView licenseText, questionText, bestText;
    private Chronometer timeView;
    /**
     * Always four buttons; showQuestion fills them from labels 0 to 3.
     */
    private Button[] answerButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_play);

        pictureView = (ImageView) findViewById(R.id.imgViewPicture);
        licenseText = (TextView) findViewById(R.id.txtViewLicense);
        questionText = (TextView) findViewById(R.id.txtViewQuestion);
        bestText = (TextView) findViewById(R.id.txtViewBest);
        timeView = (Chronometer) findViewById(R.id.chronometerTime);
        answerButtons = new Button[] {(Button) findViewById(R.id.btnAnswer1), (Button) findViewById(R.id.btnAnswer2),
                (Button) findViewById(R.id.btnAnswer3), (Button) findViewById(R.id.btnAnswer4)};

        // Without the extra, the first level is played.
        levelNumber = getIntent().getIntExtra("keyLevel", 1);
        level = new CLevel(this, levelNumber);

        // The sound pool exists only when the sound setting is 1, which is why playSound checks it
        // for null.
        if (level.getTon() == 1) {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
            // Loading runs in the background; clicks that come before SoundLoadListener reports it
            // play nothing.
            rightSound = soundPool.load(this, R.raw.right, 1);
            wrongSound = soundPool.load(this, R.raw.wrong, 1);
        }
        // The time setting only hides the clock; it still runs and its time still counts toward
        // the total.
        timeView.setVisibility(level.getTime() == 1 ? View.VISIBLE : View.GONE);
        bestText.setText(getString(R.string.resPlayBest, level.getLevelScoreText()));

        // The clock base is set after the first question is shown, so decoding its picture is not
        // timed.
        showQuestion();
        timeView.setBase(SystemClock.elapsedRealtime());
        timeView.start();
    }

    /**
     * Shows the next random picture with the level's names in random order on the buttons.
     */
    private void showQuestion() {
        // Must run first, because it picks the question that the picture, texts and labels below
        // read.
        level.nextQuestion();
        pictureView.setImageBitmap(BitmapUtils.decodeSampledBitmap(getResources(), level.getPictureResId(), 300, 300));
        licenseText.setText(level.getAuthor() + ", " + level.getLicense());
        // The number shown is count minus remaining: with 4 questions, the first call leaves 3
        // remaining and the text reads 1 of 4.
        questionText.setText(getString(R.string.resPlayQuestion, level.getCount() - level.getRemainingQuestions(), level.getCount()));

        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < answerButtons.length; i++) labels.add(level.getButtonLabel(i));
        // Shuffled so the button holding the right name changes; onClick matches by text, so the
        // order never affects the check.
        Collections.shuffle(labels);
        for (int i = 0; i < answerButtons.length; i++) answerButtons[i].setText(labels.get(i));
    }

    private void playSound(int soundId) {
        // Both channels at full volume, priority 1, no loop, normal rate.
        if (soundPool != null && soundLoaded) soundPool.play(soundId, 1, 1, 1, 0, 1);
    }

    public void onClick(View v) {
        String answer = ((Button) v).getText().toString();
        if (answer.equals(level.getButtonLabel(level.getCurrentIndex()))) {
            level.incrementAnswered();
            playSound(rightSound);
        } else {
            // A wrong answer still uses up the question; its penalty goes into the level score
            // that finishLevel adds to the time.
            level.addPoints();
            playSound(wrongSound);
            // Vibrates for 300 ms, only when the vibration setting is 1.
            if (level.getVibration() == 1) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(300);
        }

        // remaining was lowered when this question was shown, so 0 here means the last one has
        // just been answered.
        if (level.getRemainingQuestions() > 0) showQuestion();
        else finishLevel();
    }

    /**
     * Saves the total in CLevel, unlocks the next level when earned and shows the result.
     */
    private void finishLevel() {
        timeView.stop();
        // Milliseconds since the clock base plus the penalties; 12 s played with no wrong answer
        // gives about 12000.
        long total = SystemClock.elapsedRealtime() - timeView.getBase() + level.getScore();
        level.setTotalScore(total);
        // Unlocks only when the total is under the limit, this is the highest open level and a
        // next level exists: level 3 with lock 3 moves the lock to 4, replaying level 2 leaves it,
        // and level 8 never raises it.
        if (total < GameConfig.timeLimit && level.getLevelLock() == levelNumber && levelNumber < 8) {
            level.setLevelLock(levelNumber + 1);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.resPlayResultTitle);
        builder.setMessage(getString(R.string.resPlayResult, level.getTotalScoreText(), level.getAnsweredCount(), level.getCount()));
        // Back cannot dismiss it, so the player must pick one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.resScore, new RetryLevelListener(this, this));
        builder.setNegativeButton(R.string.resPlayLevels, new GoToLevelListener(this, this));
        builder.show();
    }

    /**
     * Hands the played level to ScoreActivity, which asks for a name when it is a new best time.
     */
    public void startScoreActivity(Context context) {
        Intent startActivity = new Intent(context, ScoreActivity.class);
        startActivity.putExtra("ActivityKey", "PlayActivity");
        startActivity.putExtra("keyLevel", levelNumber);
        // The whole CLevel goes as a Parcelable, including the total just saved; ScoreActivity has
        // to reconnect its database.
        startActivity.putExtra("keyCLevel", level);
        startActivity(startActivity);
        // Finished so that back from the scores does not return to a completed quiz.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Back opens a confirm dialog instead of leaving; returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.resPlayLeave);
            builder.setPositiveButton(R.string.resYes, new GoToLevelListener(this, this));
            builder.setNegativeButton(R.string.resNo, new CancelListener(this));
            builder.show();
            return true;
        } else {
            return super.onKeyDown(keyCode, msg);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onStart(){super.onStart();EasyTracker.getInstance().activityStart(this);SessionTracker.startSession(this);}
    @Override
    public void onStop(){super.onStop();EasyTracker.getInstance().activityStop(this);SessionTracker.closeSession(this);}
    /**
     * Pairs with onResume, so the level's database stays closed while the activity is not in
     * front.
     */
    @Override
    protected void onPause(){super.onPause();level.closeDatabase();}
    @Override
    protected void onResume(){super.onResume();level.openDatabase();}

    @Override
    protected void onDestroy() {
        if (soundPool != null) soundPool.release();
        // Frees the level's pictures before the activity goes away.
        if (level.pictures != null) level.pictures.recycle();
        super.onDestroy();
    }
}
