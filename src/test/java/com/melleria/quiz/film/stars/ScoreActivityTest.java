/*
 * Goes from a played level 1 to ScoreActivity and answers its new-record dialog, checking the text
 * of the saved row. It also opens the list from the start menu and checks where back leads. Levels
 * are played with PlayActivityTest's helpers, so each total is the simulated number of seconds.
 */
package com.melleria.quiz.film.stars;

import static com.melleria.quiz.film.stars.PlayActivityTest.click;
import static com.melleria.quiz.film.stars.PlayActivityTest.playLevelOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

    /** Goes on from a played level's result dialog to the scores, as its positive button does. */
    private static ScoreActivity scoresAfter(PlayActivity play) {
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(play).getNextStartedActivity();
        return Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
    }

    private static String row(ScoreActivity activity, int position) {
        return ((ListView) activity.findViewById(R.id.listViewScore)).getAdapter().getItem(position).toString();
    }

    /** Answers the new-record dialog with a name and the given button. */
    private static void answerRecord(String name, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        click(dialog, button);
    }

    private static void back(ScoreActivity activity, Class<?> expected) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(expected.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newBestTimeTakesANameAndASlowerTimeAsksNothing() {
        ScoreActivity activity = scoresAfter(playLevelOne(10));
        answerRecord("Anna", DialogInterface.BUTTON_POSITIVE);
        // A row shows the level number, the name, then the time; 10 s reads "0 : 10 : ".
        assertTrue(row(activity, 0), row(activity, 0).startsWith("Level 1: Anna 0 : 10 : "));

        PlayActivity slower = playLevelOne(20);
        // Kept to prove that no new-record dialog opens after it.
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        activity = scoresAfter(slower);
        // 20 s does not beat the stored 10 s, so the result dialog is still the latest.
        assertSame(result, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(row(activity, 0).startsWith("Level 1: Anna 0 : 10 : "));
        back(activity, LevelActivity.class);
    }

    @Test
    public void longNameIsCutAndUnknownSavesTheTimeButAbortNothing() {
        ScoreActivity activity = scoresAfter(playLevelOne(10));
        // Abort stores nothing, so the row keeps "-" and a zero time.
        answerRecord("Anna", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Level 1: - 0 : 0 : 00", row(activity, 0));

        activity = scoresAfter(playLevelOne(30));
        // The neutral button stores the time under "Unknown", whatever the field holds.
        answerRecord("", DialogInterface.BUTTON_NEUTRAL);
        assertTrue(row(activity, 0).startsWith("Level 1: Unknown 0 : 30 : "));

        activity = scoresAfter(playLevelOne(5));
        // A long name keeps its first 20 characters followed by "...".
        answerRecord("Maximiliana Rosamunde Winterberg", DialogInterface.BUTTON_POSITIVE);
        assertTrue(row(activity, 0).startsWith("Level 1: Maximiliana Rosamund... 0 : 5 : "));
    }

    @Test
    public void startMenuListsEveryLevelOncePlayed() {
        playLevelOne(10);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnScore).performClick();
        ScoreActivity activity = Robolectric.buildActivity(ScoreActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // All eight levels are listed even though only level 1 was played; unplayed ones show "-".
        assertEquals(8, ((ListView) activity.findViewById(R.id.listViewScore)).getAdapter().getCount());
        assertEquals("Level 8: - 0 : 0 : 00", row(activity, 7));
        // Opened from the start menu, so back returns there.
        back(activity, StartActivity.class);
    }
}
