/*
 * Draws a backdrop image 2.5 times the stage width that slowly pans back and forth across the
 * stage. It swaps among three world drawables, either at once or during a fade out and fade in.
 * pause and resume stop and restart both the panning and any running fades.
 */
package com.selvero.swaptheglyph.screens;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class Background extends Image {
	/**
	 * Signs that multiply speed to give the pan direction.
	 */
	static int LEFT = -1, RIGHT = 1;

	private int world = 1, dir;
	private boolean paused;
	private float width;
	private float speed;

	/**
	 * Shows the current world's drawable and returns true, so the action ends in one step; inside
	 * the fade sequence the swap happens while the image is hidden.
	 */
	private final Action changeWorld = new Action() {
		@Override
		public boolean act(float delta) {
			setDrawable(drawables[world - 1]);
			return true;
		}
	};

	private Drawable[] drawables = new Drawable[3];

	public Background(Skin skin, Stage stage) {
		super(skin, "bgs/ic_bg_w1");
        drawables[0] = skin.getDrawable("bgs/ic_bg_w1");
        drawables[1] = skin.getDrawable("bgs/ic_bg_w2");
        drawables[2] = skin.getDrawable("bgs/ic_bg_w3");

		setScaling(Scaling.fill);
		// For example a 480-wide stage gives a 1200-wide image.
		width = stage.getWidth() * 2.5f;
		dir = LEFT;
		// Speed is in pixels per second, picked once; with width 1200 it falls between 50 and
		// about 66.7.
		speed = MathUtils.random(width / 24f, width / 18f);
		setBounds(0, 0, width, stage.getHeight());
	}
	
	@Override
	public void act(float delta) {
		if (!paused) {
			// Running actions only here means fades freeze while paused.
			super.act(delta);
			
			if (dir == RIGHT) {
				// Turns back left once the left edge moves past x = 1.
				if (getX() > 1) {
					dir = LEFT;
				}
			} else if (dir == LEFT) {
				// Turns right once the image's right edge would pass the stage's right edge: x <
				// stageWidth - width - 1, which is -721 for 480 and 1200.
				if (getX() - getStage().getWidth() < -getWidth() - 1) {
					dir = RIGHT;
				}
			}
			
			setX(getX() + speed * dir * delta);
		}
	}
	
	/**
	 * world must be 1 to 3, because it indexes drawables[world - 1].
	 */
	public void setWorld(int world, boolean anim) {
		this.world = world;
		if (anim) {
			addAction(Actions.sequence(Actions.fadeOut(0.4f), changeWorld, Actions.fadeIn(0.4f)));
		} else {
			// Runs the swap at once, with no fade.
			changeWorld.act(0);
		}
	}
	
	public int getWorld() {
		return world;
	}

	public void pause() {
		paused = true;
	}
	
	public void resume() {
		paused = false;
	}
}
