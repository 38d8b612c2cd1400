/*
 * Shows the moves remaining as "left/total" beside a moves icon and notifies the timeout listener
 * when none are left, using TimerWidget's clock, initialValue, listener and pulse in place of a
 * timer.
 */
package com.selvero.swaptheglyph.view;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;

public class MovesWidget extends TimerWidget {

    private Label moves;

    private int movesLeft;

    public MovesWidget(Skin skin) {
        moves = new Label("", skin);

        add(moves);

        clock = new Image(skin, "ic_moves");
        clock.setScaling(Scaling.fit);
        add(clock).size(40);
    }

    /**
     * Only the icon's actions advance; super.act is not called.
     */
    @Override
    public void act(float delta) {
        clock.act(delta);
    }

    public void setMoves(int moves) {
        movesLeft = moves;

        this.moves.setText(movesLeft + "/" + initialValue);
    }

    public void checkMoves() {
        // Fires only when the count is exactly zero, e.g. after the tenth decrease from 10.
        if (movesLeft == 0) {
            if (onTimeoutListener != null) {
                onTimeoutListener.onTimeout(this);
            }
        }
    }

    @Override
    public void setInitialValue(int nMoves) {
        initialValue = nMoves;

        setMoves(initialValue);
    }

    @Override
    public void layout() {
        super.layout();

        // Centres the icon's origin once layout has sized it, so any scaling or rotation happens
        // around its middle.
        clock.setOrigin(clock.getWidth() * 0.5f, clock.getHeight() * 0.5f);
    }

    /**
     * Moves used so far: 10 total with 7 left gives 3.
     */
    public int getLevelMoves() {
        return initialValue - movesLeft;
    }

    public void decreaseMovesLeft() {
        setMoves(movesLeft - 1);
    }

    public void increaseMovesLeftBy(int moves) {
        // Raising both totals keeps the used count unchanged: 7/10 becomes 10/13, still 3 used.
        initialValue += moves;
        setMoves(movesLeft + moves);

        pulse();
    }
}
