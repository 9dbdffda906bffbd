/*
 * Checks the start menu: its version text, that Play, Score and Setting each open their screen and
 * finish the menu, that the store buttons open market links while the menu stays, and that back
 * closes it.
 */
package com.melleria.quiz.film.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void showsVersionAndOpensEachScreen() {
        StartActivity activity = start();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.txtViewVersion)).getText().toString());

        int[] buttons = {R.id.btnPlay, R.id.btnScore, R.id.btnSetting};
        Class<?>[] screens = {LevelActivity.class, ScoreActivity.class, SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh menu for each button, since every click finishes the menu it was made on.
            activity = start();
            activity.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
            // The score screen is told it came from the start menu, so its back button returns
            // there.
            if (screens[i] == ScoreActivity.class) assertEquals("StartActivity", next.getStringExtra("ActivityKey"));
        }
    }

    @Test
    public void storeLinksKeepTheMenuAndBackClosesIt() {
        StartActivity activity = start();
        activity.findViewById(R.id.btnMoreApps).performClick();
        // The store buttons use the market URI scheme.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        activity.findViewById(R.id.btnLike).performClick();
        Intent like = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertTrue(like.getDataString().startsWith("market://details?id="));
        // Unlike the screen buttons, the links leave the menu open.
        assertTrue(!activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
