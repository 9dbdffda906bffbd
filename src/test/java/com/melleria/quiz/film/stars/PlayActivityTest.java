/*
 * Plays level 1 under Robolectric by way of LevelActivity. Answers are chosen by button text, and
 * the main looper's simulated clock is advanced to set the elapsed time. The tests check the
 * total, the unlock of level 2 against the limit, vibration, sound after loading, the hidden clock
 * and the back dialog. ScoreActivityTest and SettingActivityTest reuse the click and play helpers.
 */
package com.melleria.quiz.film.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melleria.database.QuizDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private static final int[] ANSWERS = {R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4};

    /** Dialog buttons hand their click to the main looper. */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the looper runs the posted click, so the listener has acted before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts level 1 as the level choice does. */
    static PlayActivity startLevelOne() {
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
        levels.findViewById(R.id.btnLevel1).performClick();
        // Uses the intent LevelActivity sent, so keyLevel is 1, as in the app.
        return Robolectric.buildActivity(PlayActivity.class, shadowOf(levels).getNextStartedActivity()).setup().get();
    }

    /** Answers the shown picture with its own name, or with another one. */
    static void answer(PlayActivity activity, boolean right) {
        // The question state is shared by every CLevel, so a second one reads the current answer.
        CLevel shared = new CLevel(activity);
        String name = shared.getButtonLabel(shared.getCurrentIndex());
        // Closed at once, so this helper's CLevel keeps no database open beside the activity's.
        shared.closeDatabase();
        for (int id : ANSWERS) {
            Button button = (Button) activity.findViewById(id);
            // With right true this picks the button showing the name; with false, the first button
            // that shows another name.
            if (button.getText().toString().equals(name) == right) {
                button.performClick();
                return;
            }
        }
    }

    /** Plays level 1 to its end, taking the given seconds; the result dialog is the latest. */
    static PlayActivity playLevelOne(long seconds) {
        PlayActivity activity = startLevelOne();
        // Advancing the idle main looper moves the simulated clock that elapsedRealtime reads,
        // before any answer is given.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        // Level 1 has four questions, so four answers end it and open the result dialog.
        for (int i = 0; i < 4; i++) answer(activity, true);
        return activity;
    }

    /** The total is the time played plus 3 s a wrong answer; the clock moves on a little by itself. */
    private static void assertTotal(long seconds) {
        long total = level().getTotalScore();
        // For 12 s, the total must lie between 12000 and 12499.
        assertTrue("total " + total, total >= seconds * 1000 && total < seconds * 1000 + 500);
    }

    private static void saveSettings(int vibration, int ton, int time) {
        QuizDatabase database = new QuizDatabase(RuntimeEnvironment.getApplication());
        database.open();
        database.saveSettings(vibration, ton, time);
        database.close();
    }

    private static CLevel level() {
        return new CLevel(RuntimeEnvironment.getApplication());
    }

    @Test
    public void fastRightAnswersUnlockLevelTwoAndLeadToTheScores() {
        // 12 s is under the time limit, so level 2 opens.
        PlayActivity activity = playLevelOne(12);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chronometerTime).getVisibility());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertTotal(12);
        assertEquals(2, level().getLevelLock());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent score = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        assertEquals("PlayActivity", score.getStringExtra("ActivityKey"));
        assertEquals(1, score.getIntExtra("keyLevel", 0));
        assertTrue(score.getParcelableExtra("keyCLevel") instanceof CLevel);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongAnswerAddsThreeSecondsAndVibrates() {
        // Vibration on, sound off, clock shown.
        saveSettings(1, 0, 1);
        PlayActivity activity = startLevelOne();
        answer(activity, false);
        assertTrue(shadowOf((Vibrator) activity.getSystemService(PlayActivity.VIBRATOR_SERVICE)).isVibrating());
        for (int i = 0; i < 3; i++) answer(activity, true);
        // One wrong answer with no clock advance gives about 3 s from the penalty alone; three of
        // the four answers count.
        assertTotal(3);
        assertEquals(3, level().getAnsweredCount());
    }

    @Test
    public void overTheTimeLimitUnlocksNothing() {
        // 46 s is over the limit, so the lock stays at 1.
        playLevelOne(46);
        assertTotal(46);
        assertEquals(1, level().getLevelLock());
    }

    @Test
    public void soundPlaysOnceLoadedAndTimeCanBeHidden() {
        saveSettings(0, 1, 0);
        PlayActivity activity = startLevelOne();
        assertEquals(View.GONE, activity.findViewById(R.id.chronometerTime).getVisibility());
        answer(activity, true);
        // soundLoaded is still false before the load notice, so the right answer played nothing.
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.right));
        // Fires the load listener, which sets soundLoaded.
        shadowOf(activity.soundPool).notifyResourceLoaded(R.raw.right, true);
        answer(activity, false);
        answer(activity, true);
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.wrong));
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.right));
    }

    @Test
    public void backAsksBeforeLeavingTheLevel() {
        PlayActivity activity = startLevelOne();
        assertEquals("Question 1 of 4", ((TextView) activity.findViewById(R.id.txtViewQuestion)).getText().toString());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No only closes the dialog; the level goes on.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Yes leaves for the level choice.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(LevelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
