package com.selvero.swaptheglyph.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.selvero.swaptheglyph.SwapTheGlyph;
import com.selvero.swaptheglyph.screens.transitions.Slice;
import com.selvero.swaptheglyph.utils.AudioManager;

/**
 * Every screen shares one stage, skin, background and audio manager, filled once by
 * SwapTheGlyph.create(). A screen shows by putting its root table on the stage.
 */
public abstract class BaseScreen implements Screen {
	public static SwapTheGlyph game;
	public static Preferences prefs;
	public static Stage stage;
	public static Skin skin;
	public static AudioManager audio;
	public static Background bg;

	public static Menu menu;
	public static Levels levels;
	public static Play play;
	public static Help help;
	public static Credits credits;

	protected Table root;
	/**
	 * Where Back leads; null on the menu, which asks before exiting instead.
	 */
	protected BaseScreen previousScreen;

	/**
	 * Called once, after all five screens exist, so previousScreen can point at any of them.
	 */
	public void create() {
		root = new Table();
		root.setFillParent(true);
	}

	@Override
	public void show() {
		stage.addActor(root);
	}

	@Override
	public void hide() {
		root.remove();
	}

	public void onBackPressed() {
		game.changeScreen(previousScreen, Slice.init(1, MathUtils.randomBoolean(), 0, 10, Interpolation.sineOut));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.getViewport().apply();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
