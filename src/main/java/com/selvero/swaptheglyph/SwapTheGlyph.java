/*
 * Builds the pieces every screen shares and stores them in BaseScreen's static fields, then draws
 * either the current screen alone or a Slice transition. The prefs, stage, skin, audio manager and
 * background exist before the five screens, and all five screens are constructed before any of
 * them runs create(). changeScreen freezes the outgoing screen into currentBuffer and switches
 * screens at once. While a transition is set, render draws the incoming screen into nextBuffer
 * each frame and lets Slice combine both pictures until progress reaches 1. changeScreen needs a
 * current screen, so it only works after create() has shown the menu.
 */
package com.selvero.swaptheglyph;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.selvero.swaptheglyph.screens.Background;
import com.selvero.swaptheglyph.screens.BaseScreen;
import com.selvero.swaptheglyph.screens.Credits;
import com.selvero.swaptheglyph.screens.Help;
import com.selvero.swaptheglyph.screens.Levels;
import com.selvero.swaptheglyph.screens.Menu;
import com.selvero.swaptheglyph.screens.Play;
import com.selvero.swaptheglyph.screens.transitions.Slice;
import com.selvero.swaptheglyph.utils.AudioManager;
import com.selvero.swaptheglyph.utils.Resolver;

/**
 * The game: builds the pieces every screen shares, then runs the current screen and the Slice
 * transitions between screens.
 */
public class SwapTheGlyph extends Game {
	private final Resolver resolver;

	private SpriteBatch batch;
	/**
	 * Both buffers are sized to the back buffer by fitToScreen. currentBuffer holds the still
	 * picture of the outgoing screen, and nextBuffer is redrawn from the incoming screen on each
	 * transition frame.
	 */
	private FrameBuffer currentBuffer, nextBuffer;
	/**
	 * Non-null only while a slice runs; when it is null, render falls through to the plain Game
	 * rendering.
	 */
	private Slice transition;
	/**
	 * Seconds since changeScreen, turned into the 0 to 1 progress passed to Slice.
	 */
	private float transitionTime;

	public SwapTheGlyph(Resolver resolver) {
		this.resolver = resolver;
	}

	@Override
	public void create() {
		BaseScreen.game = this;
		// AudioManager reads the saved music state in its constructor.
		BaseScreen.prefs = Gdx.app.getPreferences("SwapTheGlyph");
		// Portrait stage at least 480x800; Play sizes its cells from the stage width.
		BaseScreen.stage = new Stage(new ExtendViewport(480, 800));

		// The atlas has to come before the json, so the drawables the json names can be found in
		// it.
		BaseScreen.skin = new Skin(new TextureAtlas("data/skin/uiskin.atlas"));
		// Added before load so that styles in the json naming "default-font" can resolve it.
		BaseScreen.skin.add("default-font", new BitmapFont());
		BaseScreen.skin.load(Gdx.files.internal("data/skin/uiskin.json"));

		AssetManager assets = new AssetManager();
		BaseScreen.audio = new AudioManager();
		BaseScreen.audio.setAssetManager(assets);
		BaseScreen.audio.load(AudioManager.ALL);
		// Blocks until every queued audio asset is loaded, which postLoading then relies on.
		assets.finishLoading();
		BaseScreen.audio.postLoading();

		// Added to the stage first, so each screen's root table, added later in show(), draws over
		// it.
		BaseScreen.bg = new Background(BaseScreen.skin, BaseScreen.stage);
		BaseScreen.stage.addActor(BaseScreen.bg);

		BaseScreen.menu = new Menu();
		BaseScreen.levels = new Levels();
		BaseScreen.play = new Play();
		BaseScreen.help = new Help();
		BaseScreen.credits = new Credits();
		// The create() calls run only after all five constructors, because a screen's create() may
		// point previousScreen at another screen's static field.
		BaseScreen.menu.create();
		BaseScreen.levels.create();
		BaseScreen.play.create();
		BaseScreen.help.create();
		BaseScreen.credits.create();

		// Back (Android) and Escape reach the screen shown, also while a dialog has the focus.
		Gdx.input.setCatchKey(Keys.BACK, true);
		BaseScreen.stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
					((BaseScreen) getScreen()).onBackPressed();
					// Returning true marks the key as handled, so it goes no further.
					return true;
				}
				return false;
			}
		});
		Gdx.input.setInputProcessor(BaseScreen.stage);

		batch = new SpriteBatch();
		setScreen(BaseScreen.menu);
	}

	/**
	 * Shows next after the slice: the current screen is kept as a still picture while the next
	 * one, already shown and running, comes in over it.
	 */
	public void changeScreen(BaseScreen next, Slice slice) {
		// A buffer is reused only while the back buffer size is unchanged; otherwise it is
		// disposed and made again.
		currentBuffer = fitToScreen(currentBuffer);
		nextBuffer = fitToScreen(nextBuffer);
		currentBuffer.begin();
		// render(0) draws the outgoing screen once without advancing its actions. This must happen
		// before setScreen hides it and removes its root from the stage.
		getScreen().render(0);
		currentBuffer.end();

		setScreen(next);
		transition = slice;
		transitionTime = 0;
	}

	/**
	 * Returns buffer unchanged when it already matches the back buffer; otherwise it disposes it
	 * (if any) and returns a new RGB888 buffer with no depth.
	 */
	private FrameBuffer fitToScreen(FrameBuffer buffer) {
		int width = Gdx.graphics.getBackBufferWidth();
		int height = Gdx.graphics.getBackBufferHeight();
		if (buffer != null && buffer.getWidth() == width && buffer.getHeight() == height) {
			return buffer;
		}
		if (buffer != null) {
			buffer.dispose();
		}
		return new FrameBuffer(Pixmap.Format.RGB888, width, height, false);
	}

	@Override
	public void render() {
		if (transition == null) {
			super.render();
			return;
		}
		transitionTime += Gdx.graphics.getDeltaTime();
		// With a duration of 1 and frames of 1/60 s, progress is 0.5 after 30 frames, and Math.min
		// holds it at exactly 1 afterwards.
		float alpha = Math.min(transitionTime / transition.getDuration(), 1);

		nextBuffer.begin();
		// The incoming screen keeps acting and animating during the slice, but it is drawn into
		// nextBuffer rather than onto the screen.
		getScreen().render(Gdx.graphics.getDeltaTime());
		nextBuffer.end();

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Projection in buffer pixels, so Slice can place its strips in pixel coordinates.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, nextBuffer.getWidth(), nextBuffer.getHeight());
		batch.begin();
		transition.render(batch, currentBuffer.getColorBufferTexture(), nextBuffer.getColorBufferTexture(), alpha);
		batch.end();

		// alpha equals 1 exactly because of the clamp. Clearing transition here makes the next
		// frame use plain rendering.
		if (alpha == 1) {
			transition = null;
		}
	}
}
