/*
 * Drives the menu through GameTestBase helpers, with a player stood in for by simulated input.
 * start() boots the game from stored preferences, then clicks, key presses and frames() of
 * simulated time act on it, and the assertions read the current screen, stage actors, preferences
 * and the mocked music. Buttons are found by position among all IconButtons, so these tests rely
 * on the menu's layout order. Some tests call start() a second time to check what a restart keeps
 * through preferences.
 */
package com.selvero.swaptheglyph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.selvero.swaptheglyph.screens.BaseScreen;
import com.selvero.swaptheglyph.view.IconButton;
import org.junit.Test;

public class MenuTest extends GameTestBase {

    /** The menu's buttons in layout order: play, credits, music, help. */
    private static IconButton button(int index) {
        return all(IconButton.class).get(index);
    }

    @Test
    public void startShowsMenuOverTheLastUnlockedWorldWithItsMusic() {
        // Seventeen unlocked levels is one past a world of sixteen, so the last unlocked level is
        // world 2's first and the background shows world 2.
        prefs().putInteger("levels", 17);
        start();

        assertSame(BaseScreen.menu, game.getScreen());
        assertSame(BaseScreen.bg, stage().getActors().first());
        assertEquals(2, BaseScreen.bg.getWorld());
        verify(music).play();
    }

    @Test
    public void musicButtonTurnsMusicOffAndItStaysOffNextStart() {
        start();
        IconButton musicButton = button(2);
        click(musicButton);

        verify(music).stop();
        assertFalse(BaseScreen.audio.isMusicActivated());
        assertFalse(prefs().getBoolean("music", true));

        // Forgets the first run's stop() so that the never-play check below sees only the second
        // start.
        clearInvocations(music);
        start();
        assertFalse(BaseScreen.audio.isMusicActivated());
        verify(music, never()).play();
        // The icon starts on "off" again.
        assertSame(BaseScreen.skin.getDrawable("ic_music_off"), button(2).getDrawable());
    }

    @Test
    public void soundToggleAlsoStopsTheMusicThatSharesItsFlag() {
        start();
        // Called directly, not through a button: the music shares the sound flag, so this toggle
        // alone must stop it.
        BaseScreen.audio.changeSoundState();
        verify(music).stop();
        assertFalse(BaseScreen.audio.isMusicActivated());
    }

    @Test
    public void backAsksBeforeExitingKeepPlayingClosesAndExitQuits() {
        start();
        stage().keyDown(Keys.BACK);
        assertEquals("Exit", dialog());

        press("Keep playing");
        assertNull(dialog());

        stage().keyDown(Keys.ESCAPE);
        assertEquals("Exit", dialog());

        Application app = Gdx.app;
        // Gdx.app is swapped for a spy so exit() can be verified, and the finally puts the real
        // one back so later tests don't run against the spy.
        Gdx.app = spy(app);
        try {
            press("Exit");
            verify(Gdx.app).exit();
        } finally {
            Gdx.app = app;
        }
    }

    @Test
    public void eachMenuButtonOpensItsScreenAndBackReturns() {
        // Index 2 is the music toggle, which opens no screen, so it is skipped, and its slot below
        // is null to keep the indexes aligned.
        for (int k : new int[]{0, 1, 3}) {
            start();
            click(button(k));
            // Waits out the screen change before the current screen is read.
            frames(1.1f);
            assertSame(new BaseScreen[]{BaseScreen.levels, BaseScreen.credits, null, BaseScreen.help}[k], game.getScreen());

            stage().keyDown(Keys.ESCAPE);
            frames(1.1f);
            assertSame(BaseScreen.menu, game.getScreen());
        }
    }

    @Test
    public void creditsLinkOpensItsAddress() {
        start();
        click(button(1));
        frames(1.1f);
        // The label is clicked by its text, and the link is checked on Gdx.net, which must be a
        // mock for verify to work.
        click(label("Sound Cloud"));
        verify(Gdx.net).openURI("https://soundcloud.com/");
    }
}
