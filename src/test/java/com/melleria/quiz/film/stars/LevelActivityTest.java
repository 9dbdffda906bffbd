/*
 * Checks the level choice: how many level buttons the stored lock opens, that a button starts
 * PlayActivity with its level number, and that back returns to the start menu.
 */
package com.melleria.quiz.film.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    /**
     * In level order, so index i is level i + 1.
     */
    private static final int[] BUTTONS = {R.id.btnLevel1, R.id.btnLevel2, R.id.btnLevel3, R.id.btnLevel4,
            R.id.btnLevel5, R.id.btnLevel6, R.id.btnLevel7, R.id.btnLevel8};

    /** Levels 1 to open are enabled with the unlocked icon, the rest disabled with the locked one. */
    private static void assertOpen(LevelActivity activity, int open) {
        for (int i = 0; i < BUTTONS.length; i++) {
            Button button = (Button) activity.findViewById(BUTTONS[i]);
            assertEquals("level " + (i + 1), i < open, button.isEnabled());
            // Index 0 of the compound drawables is the left one, which carries the lock icon.
            assertEquals(i < open ? R.drawable.pic_unlocked : R.drawable.pic_locked,
                    shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId());
        }
    }

    @Test
    public void freshInstallOpensOnlyLevelOneAndStartsIt() {
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();
        assertOpen(activity, 1);
        // On a fresh install, the info text names level 2 as the next goal.
        assertTrue(((TextView) activity.findViewById(R.id.txtViewInfo)).getText().toString().contains("level 2"));

        activity.findViewById(R.id.btnLevel1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("keyLevel", 0));
    }

    @Test
    public void lockThreeOpensThreeLevelsAndBackGoesToMenu() {
        // The lock is stored before the activity is built, so its onCreate reads 3.
        new CLevel(RuntimeEnvironment.getApplication()).setLevelLock(3);
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();
        assertOpen(activity, 3);

        activity.findViewById(R.id.btnLevel3).performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("keyLevel", 0));

        // Back must start StartActivity and finish this screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
