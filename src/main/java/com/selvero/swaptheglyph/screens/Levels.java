/*
 * Level select screen: one horizontally paged table per world, each with arrow buttons, a title
 * and a 4×4 grid of level buttons. Turning pages by swipe or by arrow keeps the shared
 * background's world in step. show reads the unlocked count and star counts from prefs to turn
 * buttons on or off and pulse finished ones. Clicking an unlocked button sets the world and level
 * on Play and moves to it with a slice transition.
 */
package com.selvero.swaptheglyph.screens;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.selvero.swaptheglyph.screens.transitions.Slice;
import com.selvero.swaptheglyph.utils.Prefs;
import com.selvero.swaptheglyph.view.IconButton;
import com.selvero.swaptheglyph.view.LevelButton;
import com.selvero.swaptheglyph.view.PagedScrollPane;

public class Levels extends BaseScreen {
	/**
	 * Shared by every level button. Locked buttons (isOn false) ignore clicks, and the slide
	 * direction of the transition is random.
	 */
	public static final ClickListener levelListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			LevelButton button = (LevelButton)event.getListenerActor();
			if (button.isOn()) {
				System.out.println(button.getLevel() + " -> " + button.getLevel());
				Play.setWorldLevel(button.getWorld(), button.getLevel());
				game.changeScreen(play, Slice.init(1, MathUtils.randomBoolean(), 0, 10, Interpolation.sineOut));
			}
		}
	};

    /**
     * Three worlds of 16 give 48 levels, which is the size of the levels array.
     */
    public final static int NUM_LEVELS_PER_WORLD = 16;
    public final static int NUM_WORLDS = 3;
    public final static int TOTAL_LEVELS = NUM_LEVELS_PER_WORLD * NUM_WORLDS;
    public final static int MAX_STARS = 3;

	private Array<LevelButton> levels;
	private PagedScrollPane scroll;
	/**
	 * 4 × 4 = 16 cells, the same as NUM_LEVELS_PER_WORLD.
	 */
	private static final int COLS = 4, ROWS = 4;

	@Override
	public void create() {
		super.create();

		previousScreen = menu;
		
		// Filled in creation order: world 1 levels 1–16, then world 2, then world 3.
		levels = new Array<LevelButton>(TOTAL_LEVELS);

		scroll = new PagedScrollPane() {
			@Override
			public int scrollToPage() {
				// -1 means no page was chosen, and then the background is left as it is.
				int page = super.scrollToPage();
				if (page != -1) {
					// Pages count from 0, worlds from 1.
					int world = page + 1;
					if (world != bg.getWorld()) {
						bg.setWorld(world, true);
					}
				}
				return page;
			}

			@Override
			public void layout() {
				super.layout();
				// open on the page of the last unlocked world
				int numWorld = (prefs.getInteger("levels", 1) - 1) / NUM_LEVELS_PER_WORLD;
				if (numWorld != 0) {
					scrollToPage(numWorld);
				}
			}
		};

		ClickListener arrowListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor button = event.getListenerActor();
				// Only the left arrow has a user object, so a non-null value means go back a page.
				if (button.getUserObject() != null) {
					scroll.scrollTo(true);
					int world = bg.getWorld();
					// Keeps the world between 1 and NUM_WORLDS when at the first or last page.
					if (world > 1) {
						bg.setWorld(world - 1, true);
					}
				} else {
					scroll.scrollTo(false);
					int world = bg.getWorld();
					System.out.println("GOING TO: " + (world + 1) + ", from: " + world);
					if (world < NUM_WORLDS) {
						bg.setWorld(world + 1, true);
					}
				}
			}
		};

		scroll.setFlingTime(0.1f);
		scroll.setPageSpacing(20);
		// The page order matches world numbers, so page index + 1 is the world.
		scroll.addPages(
			crearTablaDeNivel(1, "Temple Ruins", arrowListener),
			crearTablaDeNivel(2, "Quetzal coatl", arrowListener),
			crearTablaDeNivel(3, "Hunab Ku", arrowListener)
		);
		
		root.add(scroll).fill().expand();

		// Only horizontal scrolling is allowed.
		scroll.setScrollingDisabled(false, true);
	}
	
	private Table crearTablaDeNivel(int world, String nombre, ClickListener arrowListener) {
		// Each grid cell is 20% of the stage width; the header row w + 2w + w fills the same four
		// columns as the grid.
		float w = stage.getWidth() * 0.2f;

		Table table = new Table();
		
		IconButton left = new IconButton(skin, "ic_play") {
			@Override
			public void layout() {
				super.layout();
				// Rotating inside layout, once the size is known, turns the play icon about its
				// center into a left arrow.
				setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
				setRotation(180);
			}				
		};
		left.addListener(arrowListener);
		// A non-null user object marks this as the left arrow for arrowListener.
		left.setUserObject(""); //left
		
		IconButton right = new IconButton(skin, "ic_play");
		right.addListener(arrowListener);

		table.add(left).size(w);
		
		Label title = new Label(nombre, skin);
		title.setFontScale(0.8f);
		title.setAlignment(Align.center);
		title.setWrap(true);
		table.add(title).colspan(2).width(2 * w);
		table.add(right).size(w);
		// Set after the header cells, so only the level cells that follow are made uniform.
		table.defaults().uniform();
		
		table.row();

		int level = 1;
		LevelButton levelButton;
		for (int i = 0; i < ROWS; i++) {
			for (int j = 0; j < COLS; j++) {
				levelButton = new LevelButton(skin, world, level);
				// This order makes the array index (world - 1) * 16 + level - 1.
				levels.add(levelButton); //PARA LA PAGINA UNIVERSAL
				table.add(levelButton).expand().fill().size(w).space(9); level++;
			}
			table.row();
		}

		return table;
	}
	
	@Override
	public void show() {
		// The saved count of unlocked levels; 1 when nothing is saved yet.
		int unlockedLevels = prefs.getInteger("levels", 1);
		
		LevelButton button;
		int length = levels.size;
		
		for (int i = 0; i < length; i++) {
			button = levels.get(i);
			// For example 18 unlocked levels turn on indices 0–17: all of world 1 plus levels 1
			// and 2 of world 2.
			if (i >= unlockedLevels) {
				if (button.isOn()) {
					button.setState(false);
				}
			} else {
				// Stars are stored under a key for each world and level, and default to 0.
				int numStars = prefs.getInteger(Prefs.stars(button.getWorld(), button.getLevel()), 0);
			
				if (!button.isOn()) {
					button.setState(true);
				}

				// When levelCompleted returns true, the button grows to 1.3 scale and back over
				// 0.5 seconds.
				if (button.levelCompleted(numStars)) {
					button.addAction(Actions.sequence(
						Actions.scaleTo(1.3f, 1.3f, 0.25f),
						Actions.scaleTo(1.0f, 1.0f, 0.25f)
					));
				}
			}
		}
		// The base show runs only after all button states are updated.
		super.show();
	}

}
