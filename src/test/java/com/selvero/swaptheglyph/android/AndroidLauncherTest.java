/*
 * Starts the real AndroidLauncher under Robolectric and checks both what it hands to libGDX and
 * which intents its resolve(msg, data) starts. The @Before method gives each test a fresh
 * activity. Intents are read back from the activity's shadow in the order they were started.
 */
package com.selvero.swaptheglyph.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.badlogic.gdx.Gdx;
import com.selvero.swaptheglyph.SwapTheGlyph;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    private AndroidLauncher launcher;

    @Before
    public void launch() {
        // setup() runs the activity through creation and resume, so the game is already set up
        // when each test starts.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    @Test
    public void startsTheGame() {
        // initialize() ran: libGDX is set up around the game for this activity.
        assertEquals(launcher, Gdx.app);
        assertTrue(launcher.getApplicationListener() instanceof SwapTheGlyph);
    }

    @Test
    public void opensEachLinkWithoutHistory() {
        String[] links = {
                launcher.getString(R.string.facebook), launcher.getString(R.string.twitter),
                launcher.getString(R.string.randombot), launcher.getString(R.string.market)};
        // Message 1 with data 10 to 13 picks the links in the array's order; for example, data 11
        // opens the second string.
        for (int k = 0; k < links.length; k++) {
            launcher.resolve(1, 10 + k);
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[k], intent.getDataString());
            // The flags are compared whole, so any other flag on the intent fails the check.
            assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, intent.getFlags());
        }
    }

    @Test
    public void sharesThroughAChooser() {
        // Message 3 shares: the send intent arrives wrapped in the chooser as its extra intent.
        launcher.resolve(3, 0);
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Let's play Swap the Glyph!\nhttps://play.google.com/store/apps/details?id=com.selvero.swaptheglyph.android",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
