/*
 * Plays levels end to end. open() boots the game and switches to Play on a chosen world and level,
 * and drag() moves a glyph by whole or fractional cells and waits for clears and falls. row(),
 * moves() and secondsLeft() then read the board and widgets back as text and numbers. Play.glyphs
 * is static state indexed [row][column] with row 0 at the bottom, since what is cleared there is
 * refilled from row 1. The boards come from the level files, and the first level's board loads
 * where none exists.
 */
package com.selvero.swaptheglyph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.selvero.swaptheglyph.screens.BaseScreen;
import com.selvero.swaptheglyph.screens.Play;
import com.selvero.swaptheglyph.screens.objects.Glyph;
import com.selvero.swaptheglyph.screens.transitions.Slice;
import com.selvero.swaptheglyph.view.IconButton;
import com.selvero.swaptheglyph.view.ModalDialog;
import com.selvero.swaptheglyph.view.MovesWidget;
import com.selvero.swaptheglyph.view.TimerWidget;
import org.junit.Test;

public class PlayTest extends GameTestBase {

    /** Opens Play on a level the way Levels does. */
    private static void open(int world, int level) {
        start();
        Play.setWorldLevel(world, level);
        // The frames after the change let the transition end, so Play is the active screen before
        // a test reads it.
        game.changeScreen(BaseScreen.play, Slice.init(1, true, 0, 10, Interpolation.sineOut));
        frames(1.1f);
    }

    /** Drags the glyph at row i, column j by di rows and dj columns of cells, then lets it settle. */
    private static void drag(int i, int j, float di, float dj) {
        Glyph glyph = Play.glyphs[i][j];
        // at() takes fractions of the glyph's size, so 0.5 is its centre; for example, drag(0, 2,
        // 0, 1) goes from (0.5, 0.5) to (1.5, 0.5), one cell to the right.
        drag(at(glyph, 0.5f, 0.5f), at(glyph, 0.5f + dj, 0.5f + di));
        // 1.5 s covers the swap, the clears and the falls, so the board is read only after it
        // settles.
        frames(1.5f);
    }

    /** One letter a type: A to G for the normal ones, x explosive, s ProStep, t ProTime, f freezer. */
    private static String row(int i) {
        StringBuilder types = new StringBuilder();
        for (Glyph glyph : Play.glyphs[i]) {
            // The letters follow the order of Glyph.Type's constants, so ordinal 7 gives 'x' and
            // reordering the enum changes every expected string; an empty cell reads as a dot.
            types.append(glyph == null ? '.' : "ABCDEFGxstf".charAt(glyph.getType().ordinal()));
        }
        return types.toString();
    }

    private static String moves() {
        for (Label label : all(Label.class)) {
            if (label.getParent() instanceof MovesWidget) return label.getText().toString();
        }
        return null;
    }

    private static int secondsLeft() {
        for (Label label : all(Label.class)) {
            // Labels inside a MovesWidget are skipped so that only the seconds label is parsed.
            if (label.getParent() instanceof TimerWidget && !(label.getParent() instanceof MovesWidget)) {
                return Integer.parseInt(label.getText().toString());
            }
        }
        return -1;
    }

    private static void icon(String drawable) {
        for (IconButton button : all(IconButton.class)) {
            // Buttons are matched by drawable identity from the skin; every match is clicked, and
            // none means nothing happens.
            if (button.getDrawable() == BaseScreen.skin.getDrawable(drawable)) click(button);
        }
    }

    /** Plays world 1 level 1 through in its three moves. */
    private static void win() {
        // Swapping columns 2 and 3 gives AAABBBD, clearing both triples to leave .CCDC.D; moving
        // column 3 right gives .CCCD.D, its C triple clears and the D above falls in, giving
        // ...DD.D; moving column 6 left into the gap lines up DDD.
        drag(0, 2, 0, 1);
        drag(0, 3, 0, 1);
        drag(0, 6, 0, -1);
    }

    @Test
    public void levelFileLoadsWithItsTimeAndMoves() {
        open(1, 1);
        assertEquals("AABABBD", row(0));
        assertEquals(".CCDC..", row(1));
        assertEquals("...D...", row(2));
        assertEquals(".......", row(3));
        assertEquals("5/5", moves());
        assertEquals(29, secondsLeft());
        assertEquals("World: 1-1", label("World:").getText().toString());
        // No table is left in debug layout mode.
        assertFalse(all(Table.class).select(Table::getDebug).iterator().hasNext());
    }

    @Test
    public void missingLevelFileLoadsTheFirstLevel() {
        // World 2 has no level 9 file, so world 1-1's board loads while the label keeps the
        // numbers that were asked for.
        open(2, 9);
        assertEquals("AABABBD", row(0));
        assertEquals("World: 2-9", label("World:").getText().toString());
    }

    @Test
    public void lineOfThreeIsClearedForAMoveAndWhatStoodAboveFalls() {
        open(1, 1);
        drag(0, 2, 0, 1);
        assertEquals(".CCDC.D", row(0));
        assertEquals("...D...", row(1));
        assertEquals(".......", row(2));
        assertEquals("4/5", moves());
    }

    @Test
    public void clearedGlyphShowsEachClearFrameForATenthOfASecond() {
        open(1, 1);
        Glyph glyph = Play.glyphs[0][0];
        // Drags by hand, with no settle frames, so that the clear animation can be caught as it
        // starts.
        drag(at(Play.glyphs[0][2], 0.5f, 0.5f), at(Play.glyphs[0][2], 1.5f, 0.5f));
        // Renders frame by frame until the A at column 0 is marked, capped at 120 frames so the
        // loop always ends.
        for (int k = 0; k < 120 && !glyph.isToDelete(); k++) {
            game.render();
        }
        // 0.15 s is past one tenth and short of two, so the clear animation is on its second
        // frame.
        frames(0.15f);
        assertSame(BaseScreen.skin.getDrawable("glyphs/clear_1"), glyph.getDrawable());
    }

    @Test
    public void newGlyphsGlyphCanBeMarkedForClearing() {
        start();
        // Built outside any level to check that a NEWGLYPHS glyph takes a clear mark.
        Glyph glyph = new Glyph(BaseScreen.skin, Glyph.Type.NEWGLYPHS, new String[]{"glyphs/normal_a", "glyphs/3d"});
        glyph.toDelete(Glyph.Type.EXPLOSIVE);
        assertTrue(glyph.isToDelete());
    }

    @Test
    public void dragShortOfHalfACellPutsBothBack() {
        open(1, 1);
        Glyph glyph = Play.glyphs[0][2];
        float x = glyph.getX();
        // 0.4 of a cell is short of half, so both glyphs return to their places and no move is
        // spent.
        drag(0, 2, 0, 0.4f);
        assertSame(glyph, Play.glyphs[0][2]);
        assertEquals(x, glyph.getX(), 0.01f);
        assertEquals(x + glyph.getWidth(), Play.glyphs[0][3].getX(), 0.01f);
        assertEquals("5/5", moves());
    }

    @Test
    public void freezerFreezesItsRaysUntilTheNextMoveAndProStepAddsAMove() {
        open(2, 1);
        // Moves the glyph at row 1, column 2 down a row; afterwards only the first three columns
        // of rows 0 and 1 fail estaNormal().
        drag(1, 2, -1, 0);
        assertEquals("DDC.ssB", row(0));
        assertEquals("CCD.BBs", row(1));
        for (int j = 0; j < 7; j++) {
            assertEquals(j < 3, Play.glyphs[0][j] != null && !Play.glyphs[0][j].estaNormal());
            assertEquals(j < 3, Play.glyphs[1][j] != null && !Play.glyphs[1][j].estaNormal());
        }
        assertEquals("2/3", moves());

        // The next move releases those glyphs, and the ProStep clear raises both counts, from 2/3
        // to 4/6.
        drag(1, 6, -1, 0);
        assertEquals("DDC....", row(0));
        assertTrue(Play.glyphs[0][0].estaNormal() && Play.glyphs[1][2].estaNormal());
        assertEquals("4/6", moves());
    }

    @Test
    public void proTimeAddsFiveSecondsAndExplosiveClearsItsRays() {
        open(3, 1);
        drag(1, 6, -1, 0);
        // 20 s, less 2.7 s played, plus 5 s for each of the three.
        assertEquals(33, secondsLeft());

        // The explosive empties both rows, which wins the level with all three stars.
        drag(1, 2, -1, 0);
        assertEquals(".......", row(0));
        assertEquals(".......", row(1));
        assertEquals("3/3 stars", dialog());
    }

    @Test
    public void clearingTheBoardShowsStarsUnlocksTheNextLevelAndKeepsTheBest() {
        open(1, 1);
        win();
        assertEquals("3/3 stars", dialog());
        assertEquals("STEPS: 3", label("STEPS").getText().toString());
        assertEquals(3, prefs().getInteger("stars_1_1", 0));
        assertEquals(2, prefs().getInteger("levels", 1));

        // Retry replays the same level; after 20 s of waiting the same three moves earn one star,
        // while the stored best stays 3 and the unlocked count doesn't drop.
        icon("ic_retry");
        assertNull(dialog());
        frames(20);
        win();
        assertEquals("1/3 stars", dialog());
        assertEquals(3, prefs().getInteger("stars_1_1", 0));
        assertEquals(2, prefs().getInteger("levels", 1));

        // Continue moves on to level 1-2 with its own board.
        icon("ic_play");
        assertEquals("World: 1-2", label("World:").getText().toString());
        assertEquals("ABCD...", row(0));
    }

    @Test
    public void continueAfterLevel16OpensTheNextWorldAndAfterWorld3EndsTheGame() {
        // Level 16 must be unlocked to play world 1's last level, and winning it raises the count
        // to 17.
        prefs().putInteger("levels", 16);
        open(1, 16);
        win();
        assertEquals(17, prefs().getInteger("levels", 1));
        icon("ic_play");
        assertEquals("World: 2-1", label("World:").getText().toString());
        assertEquals("ffC.ssB", row(0));
        assertEquals(2, BaseScreen.bg.getWorld());

        // The last level of world 3: continuing from it ends the game instead of opening another
        // level.
        open(3, 16);
        win();
        icon("ic_play");
        assertEquals("You win\nthe game!", dialog());
    }

    @Test
    public void runningOutOfMovesOrOfAKindOfGlyphLoses() {
        open(1, 2);
        // Four drags in row 3 spend all four of level 1-2's moves without clearing the board.
        for (int k = 0; k < 4; k++) {
            drag(3, 0, 0, 1);
        }
        assertEquals("0/4", moves());
        assertEquals("Out of moves", dialog());

        // World 9 has no level file, so this is world 1-1's board, and the move that is harmless
        // there ends this game.
        open(9, 1);
        drag(0, 2, 0, 1);
        assertEquals("Insufficient\nglyphs", dialog());
    }

    @Test
    public void timeRunningOutOpensTimeoutOnceAndBackLeaves() {
        open(1, 1);
        // 29 s of frames run the timer out.
        frames(29);
        assertEquals("Timeout", dialog());

        // The visible dialog is closed without animation, and the 2 s that follow check that
        // Timeout doesn't open again.
        all(ModalDialog.class).select(Actor::isVisible).iterator().next().hideWithoutAnimation();
        frames(2);
        assertNull(dialog());

        stage().keyDown(Keys.BACK);
        frames(1.1f);
        assertSame(BaseScreen.levels, game.getScreen());
    }

    @Test
    public void pauseStopsTheTimerUntilContinue() {
        open(1, 1);
        icon("ic_pause");
        assertEquals("Game Paused", dialog());
        int left = secondsLeft();
        frames(3);
        assertEquals(left, secondsLeft());

        press("Continue");
        assertNull(dialog());
        frames(3);
        assertEquals(left - 3, secondsLeft(), 1);

        // Pausing the app itself brings up the pause dialog on resume, and the timer holds again.
        game.pause();
        game.resume();
        assertEquals("Game Paused", dialog());
        left = secondsLeft();
        frames(3);
        assertEquals(left, secondsLeft());
    }
}
