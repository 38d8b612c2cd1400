package com.selvero.swaptheglyph.view;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;

/**
 * Seconds left beside a clock; tells its listener once when they reach zero.
 */
public class TimerWidget extends Table {

    public interface TimeoutListener {
        void onTimeout(TimerWidget widget);
    }

    protected Image clock;
    protected TimeoutListener onTimeoutListener;
    protected int initialValue;

    /**
     * False while a pulse of the clock runs; animated ends the pulse.
     */
    protected boolean animationFinished = true;
    protected final Runnable animated = new Runnable() {
        @Override
        public void run() {
            animationFinished = true;
        }
    };

    private Label seconds;
    private float timeLeft;
    private boolean timedOut;

    protected TimerWidget() {
    }

    protected TimerWidget(Skin skin) {
        clock = new Image(skin, "ic_clock");
        clock.setScaling(Scaling.fit);
        add(clock).size(40);

        seconds = new Label("", skin);
        add(seconds);
    }

    public void setTimeoutListener(TimeoutListener listener) {
        onTimeoutListener = listener;
    }

    public void setInitialValue(int seconds) {
        initialValue = seconds;
        timeLeft = seconds;
        timedOut = false;
        showTimeLeft();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (!timedOut) {
            timeLeft = Math.max(timeLeft - delta, 0);
            showTimeLeft();
            if (timeLeft == 0) {
                timedOut = true;
                if (onTimeoutListener != null) {
                    onTimeoutListener.onTimeout(this);
                }
            }
        }
    }

    private void showTimeLeft() {
        seconds.setText(String.valueOf((int) Math.ceil(timeLeft)));
    }

    public void increaseTimeoutBy(int seconds) {
        // Like the moves, both totals rise, so the time used stays the same.
        initialValue += seconds;
        timeLeft += seconds;
        showTimeLeft();

        pulse();
    }

    /**
     * Swells and shakes the clock. A new pulse starts only when no earlier one is still running.
     */
    protected void pulse() {
        if (animationFinished) {
            animationFinished = false;

            clock.addAction(Actions.parallel(
                    Actions.sequence(
                            Actions.scaleTo(1.5f, 1.5f, 0.35f),
                            Actions.scaleTo(1, 1, 0.35f),
                            Actions.run(animated)),
                    Actions.sequence(
                            Actions.rotateBy(60, 0.17f),
                            Actions.rotateBy(-120, 0.34f),
                            Actions.rotateBy(60, 0.17f))));
        }
    }

    /**
     * Whole seconds used so far.
     */
    public int getLevelTime() {
        return (int) (initialValue - timeLeft);
    }

    /**
     * Time left over the level's whole time, from 1 at the start to 0 at the timeout.
     */
    public float getRatioForStars() {
        return timeLeft / initialValue;
    }

    @Override
    public void layout() {
        super.layout();

        clock.setOrigin(clock.getWidth() * 0.5f, clock.getHeight() * 0.5f);
    }
}
