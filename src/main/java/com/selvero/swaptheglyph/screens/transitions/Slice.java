package com.selvero.swaptheglyph.screens.transitions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

/**
 * Screen change where the next screen comes in as vertical strips sliding over the current one,
 * each strip starting a little after the one on its left.
 */
public class Slice {
	private static final Slice instance = new Slice();

	private float duration;
	private boolean up;
	private int gap;
	private int slices;
	private Interpolation interpolation;

	/**
	 * up: the strips rise from below the screen, otherwise they drop from above. gap: pixels left
	 * between neighbouring strips while they move.
	 */
	public static Slice init(float duration, boolean up, int gap, int slices, Interpolation interpolation) {
		instance.duration = duration;
		instance.up = up;
		instance.gap = gap;
		instance.slices = slices;
		instance.interpolation = interpolation;
		return instance;
	}

	public float getDuration() {
		return duration;
	}

	/**
	 * Draws both frame buffer textures (stored upside down) for progress alpha, from 0 to 1.
	 */
	public void render(Batch batch, Texture current, Texture next, float alpha) {
		int width = current.getWidth();
		int height = current.getHeight();
		batch.draw(current, 0, 0, width, height, 0, 0, width, height, false, true);

		int sliceWidth = MathUtils.ceil(width / (float) slices);
		// Half of the time is spread as start delays, so the last strip starts halfway through.
		float delay = slices > 1 ? 0.5f / (slices - 1) : 0;
		for (int k = 0; k < slices; k++) {
			float progress = MathUtils.clamp((alpha - k * delay) * 2, 0, 1);
			float y = (1 - interpolation.apply(progress)) * height * (up ? -1 : 1);
			int x = k * sliceWidth;
			batch.draw(next, x, y, sliceWidth - gap, height, x, 0, sliceWidth - gap, height, false, true);
		}
	}
}
