/*
 * Checks the Levels screen on the headless game. openLevels seeds the prefs, starts the game,
 * clicks the first IconButton and waits, then returns every LevelButton. The tests check the
 * buttons' unlocked state and stars, clicks on locked and unlocked levels, and that arrow clicks
 * and swipes each move exactly one page while the background's world follows.
 */
package com.selvero.swaptheglyph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.selvero.swaptheglyph.screens.BaseScreen;
import com.selvero.swaptheglyph.view.IconButton;
import com.selvero.swaptheglyph.view.LevelButton;
import com.selvero.swaptheglyph.view.PagedScrollPane;
import org.junit.Test;

public class LevelsTest extends GameTestBase {

    /** Opens Levels from the menu's play button, with levels 1 to 3 unlocked. */
    private static Array<LevelButton> openLevels() {
        // A "levels" value of 3 makes the first three buttons unlocked, as the first test checks.
        prefs().putInteger("levels", 3);
        // The same key Prefs.stars(1, 1) builds: world 1, level 1 gets 2 stars.
        prefs().putInteger("stars_1_1", 2);
        start();
        // The first IconButton found breadth first is taken to be the menu's play button.
        click(all(IconButton.class).first());
        // 1.1 seconds of frames let the screen change finish before the buttons are read.
        frames(1.1f);
        return all(LevelButton.class);
    }

    private static int starsShown(LevelButton button) {
        int stars = 0;
        for (Image image : all(Image.class)) {
            // Counts only images whose direct parent is this button, comparing the drawable by
            // identity with the skin's star-on drawable.
            if (image.getParent() == button && image.getDrawable() == BaseScreen.skin.getDrawable("ic_star_on")) stars++;
        }
        return stars;
    }

    @Test
    public void unlockedLevelsAreOnWithTheirStars() {
        Array<LevelButton> buttons = openLevels();

        // 48 buttons in all across the pages; only indices 0 to 2 may be on.
        assertEquals(48, buttons.size);
        for (int k = 0; k < buttons.size; k++) {
            assertEquals("level " + (k + 1), k < 3, buttons.get(k).isOn());
        }
        assertEquals(2, starsShown(buttons.get(0)));
        assertEquals(0, starsShown(buttons.get(1)));
        // No table on the stage may have debug lines switched on.
        assertFalse(all(Table.class).select(Table::getDebug).iterator().hasNext());
    }

    @Test
    public void lockedLevelIgnoresClicksAndUnlockedOneOpensPlayOnIt() {
        Array<LevelButton> buttons = openLevels();

        // Index 3 is level 4, which is locked, so the screen must stay on Levels.
        click(buttons.get(3));
        frames(1.1f);
        assertSame(BaseScreen.levels, game.getScreen());

        click(buttons.get(1));
        frames(1.1f);
        assertSame(BaseScreen.play, game.getScreen());
        // Index 1 is world 1, level 2.
        assertEquals("World: 1-2", label("World:").getText().toString());
    }

    @Test
    public void arrowsAndSwipesTurnOnePageAndTheWorld() {
        openLevels();
        PagedScrollPane pages = all(PagedScrollPane.class).first();
        // One page step is the pane width plus 20 of page spacing.
        float page = pages.getWidth() + 20;
        // Each page has its left arrow (marked by a user object) and then its right arrow.
        Array<IconButton> arrows = all(IconButton.class);
        // The left arrow stays turned once however often it is laid out.
        arrows.get(0).invalidate();
        arrows.get(0).validate();
        assertEquals(180, arrows.get(0).getRotation(), 0);

        // Index 1 is the first page's right arrow, so one page forward should mean world 2.
        click(arrows.get(1));
        frames(1);
        assertEquals(page, pages.getScrollX(), 1);
        assertEquals(2, BaseScreen.bg.getWorld());

        Vector2 from = at(pages, 0.8f, 0.5f);
        // A drag of 0.6 of a page goes past half a page, so scrollToPage rounds forward to page 2,
        // at twice the step.
        drag(from, new Vector2(from.x - page * 0.6f, from.y));
        frames(1);
        assertEquals(2 * page, pages.getScrollX(), 1);
        assertEquals(3, BaseScreen.bg.getWorld());

        // Index 4 is the third page's left arrow, since each page adds one left and one right
        // arrow. It returns to the second page and world 2.
        click(arrows.get(4));
        frames(1);
        assertEquals(page, pages.getScrollX(), 1);
        assertEquals(2, BaseScreen.bg.getWorld());
    }
}
