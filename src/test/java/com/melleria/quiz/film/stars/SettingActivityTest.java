/*
 * Checks the settings screen against the database: the default boxes and their icons, saving the
 * boxes on Ready or back, and the dialog that clears best times. Each check reads a freshly opened
 * QuizDatabase, so it sees what the activity stored.
 */
package com.melleria.quiz.film.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.melleria.quiz.film.stars.PlayActivityTest.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.melleria.database.QuizDatabase;
import com.melleria.database.ScoreEntry;
import com.melleria.model.Setting;
import com.melleria.model.SortKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Returned open; callers do not close it.
     */
    private static QuizDatabase database() {
        QuizDatabase database = new QuizDatabase(RuntimeEnvironment.getApplication());
        database.open();
        return database;
    }

    /**
     * The left compound drawable shows the box's on or off icon.
     */
    private static int icon(CheckBox box) {
        return shadowOf(box.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void defaultsAreShownAndReadyOrBackSavesTheBoxes() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox vibration = (CheckBox) activity.findViewById(R.id.checkboxVibration);
        CheckBox sound = (CheckBox) activity.findViewById(R.id.checkboxTon);
        CheckBox time = (CheckBox) activity.findViewById(R.id.checkboxTime);
        // Defaults: vibration and sound off, time on.
        assertFalse(vibration.isChecked());
        assertFalse(sound.isChecked());
        assertTrue(time.isChecked());
        assertEquals(R.drawable.pic_vibr_off, icon(vibration));
        assertEquals(R.drawable.pic_time_on, icon(time));
        assertEquals(0, database().getSetting(Setting.VIBRATION));
        assertEquals(1, database().getSetting(Setting.TIME));

        // Each click toggles its box and swaps the icon at once.
        vibration.performClick();
        time.performClick();
        assertEquals(R.drawable.pic_vibr_on, icon(vibration));
        assertEquals(R.drawable.pic_time_off, icon(time));
        // Ready saves the boxes, returns to StartActivity and finishes.
        activity.findViewById(R.id.btnReady).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(1, database().getSetting(Setting.VIBRATION));
        assertEquals(0, database().getSetting(Setting.TIME));

        // A new screen reads the saved values back.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CheckBox) activity.findViewById(R.id.checkboxVibration)).isChecked());
        activity.findViewById(R.id.checkboxTon).performClick();
        // Back also saves: the sound box ticked here is stored as 1.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, database().getSetting(Setting.TON));
        assertTrue(activity.isFinishing());
    }

    /** Rebuilds the level rows once more, gives every level a best time, opens the clear dialog and returns it. */
    private static AlertDialog openClearDialog() {
        new CLevel(RuntimeEnvironment.getApplication(), 1);
        QuizDatabase database = database();
        database.resetLevelRows();
        // Each level gets 1000 ms times its id, so level 8 holds 8000 under Player8.
        for (int id = 1; id <= 8; id++) database.updateLevelScore(id, "Player" + id, 1000L * id);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.btnClearDBDialog).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void clearingAllLevelsResetsEveryBestTime() {
        AlertDialog dialog = openClearDialog();
        // Ticks the first item, which clears every level.
        shadowOf(dialog).clickOnItem(0);
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // With null, all eight rows come back, sorted by ID.
        List entries = database().getLevelEntries(null, SortKey.ID);
        assertEquals(8, entries.size());
        for (Object entry : entries) {
            assertEquals("-", ((ScoreEntry) entry).getName());
            assertEquals(0, ((ScoreEntry) entry).getScore());
        }
        assertEquals("The best times are cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void okWithNothingTickedKeepsTimesAndAbortSaysSo() {
        // OK with no item ticked clears nothing, so level 8 keeps Player8 and 8000.
        click(openClearDialog(), DialogInterface.BUTTON_POSITIVE);
        List entries = database().getLevelEntries(null, SortKey.ID);
        assertEquals("Player8", ((ScoreEntry) entries.get(7)).getName());
        assertEquals(8000, ((ScoreEntry) entries.get(7)).getScore());

        click(openClearDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Abort changes nothing and only shows a toast.
        assertEquals("Abort", ShadowToast.getTextOfLatestToast());
    }
}
