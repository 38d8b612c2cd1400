/*
 * Runs one level of a match-three puzzle on an 8-row by 7-column board of glyphs, with a countdown
 * timer, a move counter and pause, timeout and result dialogs. Board state is static and shared:
 * the glyphs array, the group that draws them, the two widgets and the pause, gameOver and
 * canTouch flags. setWorldLevel reads a level file into the array and group, and gestureAdapter,
 * attached to every glyph, turns drags into swaps. After a move, intentarChequearReglasDelJuego
 * waits until every glyph is fixed, marks runs of three, then decides win, loss or continue.
 * create must run before setWorldLevel, since it builds the widgets and dialogs those static
 * methods use.
 */
package com.selvero.swaptheglyph.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.selvero.swaptheglyph.screens.objects.Explosive;
import com.selvero.swaptheglyph.screens.objects.Freezer;
import com.selvero.swaptheglyph.screens.objects.Glyph;
import com.selvero.swaptheglyph.screens.objects.Glyph.Type;
import com.selvero.swaptheglyph.screens.objects.NormalFactory;
import com.selvero.swaptheglyph.screens.objects.ProStep;
import com.selvero.swaptheglyph.screens.objects.ProTime;
import com.selvero.swaptheglyph.utils.AudioManager;
import com.selvero.swaptheglyph.utils.Prefs;
import com.selvero.swaptheglyph.view.IconButton;
import com.selvero.swaptheglyph.view.ModalDialog;
import com.selvero.swaptheglyph.view.MovesWidget;
import com.selvero.swaptheglyph.view.TimerWidget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class Play extends BaseScreen {
	public static int[][] zIndexes;
	/**
	 * Holds only Glyph actors, because drawChildren casts every child to Glyph. setWorldLevel
	 * clears it and refills it each time a level loads.
	 */
	public static Group glyphGroup;
	/**
	 * Indexed [i][j]: i is the row with 0 at the bottom, j the column, and null marks an empty
	 * cell. Each glyph's own getI/getJ is kept equal to its cell; muestraEstadoArray flags any
	 * glyph where they differ.
	 */
	public static Glyph[][] glyphs;
	public static final int ROWS = 8;
	public static final int COLS = 7;
	/**
	 * Gates every gesture in gestureAdapter; setWorldLevel sets it to true when a level loads.
	 */
	public static boolean canTouch = false;
	
	private static int level = 1;
	private static int world;
	/**
	 * While true, the timer and the glyph group stop acting, so countdown and glyph animations
	 * freeze together.
	 */
	private static boolean pause;
	/**
	 * Set when the level is won or lost. It blocks gestures and makes compruebaNivelCompletado do
	 * nothing. setWorldLevel clears it.
	 */
	private static boolean gameOver;
	private static Label levelWorld;
	private static TimerWidget timerWidget;
	private static MovesWidget movesWidget;
	private static ModalDialog result;
	private static ModalDialog pauseMenu;
	private static ModalDialog timeoutMenu;
	/**
	 * Set by frozenEffect; the next committed move thaws the whole board and clears it again.
	 */
	private static boolean hayFichasCongeladas = false;
	
	private static Label descWL, descSteps, descTime;
	private Image bottomBar;
	public static boolean log = false; // Para mostrar mensajes de log o no...

	/**
	 * Builds the layout. The top row holds three cells: pause button, timer and moves. Below them
	 * go the board, spanning all three columns, and a bottom bar with the world-level label.
	 */
	@Override
	public void create() {
		super.create();
		
		previousScreen = levels;
		
		
		
		// The dialogs are built first because the timer override and the timeout listener read
		// their visibility. makePauseMenu also adds the pause button as the first cell of the top
		// row.
		makePauseMenu();
		makeTimeoutMenu();
		makeWinLosePopUp();
		
		// The countdown only advances while no pause is active and neither the result nor the
		// timeout dialog is showing.
		timerWidget = new TimerWidget(skin) {
			public void act(float delta) {
				if (!pause && !result.isVisible() && !timeoutMenu.isVisible()) {
					super.act(delta);
				}
			}
		};
		// One listener serves both widgets, told apart by identity. Checking timeoutMenu first
		// makes the first expiry win: if time and moves run out together, only one title is shown.
		TimerWidget.TimeoutListener timeoutListener = new TimerWidget.TimeoutListener() {
			@Override
			public void onTimeout(TimerWidget widget) {
				if (!timeoutMenu.isVisible()) {
					if (widget == timerWidget) {
						gameOver = true;
						showTimeoutMenu("Timeout");
					} else if (widget == movesWidget) {
						gameOver = true;
						showTimeoutMenu("Out of moves");
					}
				}
			}
		};
		timerWidget.setTimeoutListener(timeoutListener);
		
		movesWidget = new MovesWidget(skin);
		movesWidget.setTimeoutListener(timeoutListener);
		
		// expandX on the timer cell takes the spare width, pushing the moves widget to the right
		// edge.
		root.add(timerWidget).left().expandX();
		root.add(movesWidget).right();
		root.row();
		
		// Drawing runs in two passes: draw3d for every visible glyph, then the normal drawing.
		// Every glyph's 3D layer therefore sits beneath every glyph face, not just beneath its
		// own.
		glyphGroup = new Group() {
			@Override
			public void act(float delta) {
				if (!pause) {
					super.act(delta);
				}
			}
			
			@Override
			protected void drawChildren(Batch batch, float parentAlpha) {
				SnapshotArray<Actor> children = getChildren();
				// begin/end gives a snapshot, so the child list can change during drawing without
				// breaking this loop.
				Actor[] actors = children.begin();
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child.isVisible()) {
						((Glyph) child).draw3d(batch, parentAlpha);
					}
				}
				// Flushing here sends the whole 3D pass before the normal pass starts.
				batch.flush();
				children.end();
				super.drawChildren(batch, parentAlpha);
			}
		};
		glyphs = new Glyph[ROWS][COLS];
		// colspan(3) matches the three cells of the top row.
		root.add(glyphGroup).colspan(3).fill().expand();
		root.row();

		bottomBar = new Image(skin, "ic_ground");
		levelWorld = new Label("", skin);
		levelWorld.setAlignment(Align.center);
		levelWorld.setColor(Color.ORANGE);

		Stack bottomStack = new Stack();
		bottomStack.add(bottomBar);
		bottomStack.add(levelWorld);

		root.add(bottomStack).colspan(3).fillX().expandX().bottom();
	}

	/**
	 * Fills the result dialog and works out stars from the timer's remaining ratio. It stores the
	 * best star count, unlocks the next level and shows the dialog. Example: ratio 0.30 gives 2
	 * stars, 0.35 exactly also gives 2 (the test is strict) and 0.25 gives 1.
	 */
	private static void setUpPopUp() {
		descWL.setText("WORLD: " + world + "-" + level);
		
		descSteps.setText("STEPS: " + movesWidget.getLevelMoves());
		
		descTime.setText("TIME: " + timerWidget.getLevelTime());

		float ratioTime = timerWidget.getRatioForStars();
		int currStars;
		if (ratioTime > 0.35f) {
			currStars = 3;
		} else if (ratioTime > 0.25f) {
			currStars = 2;
		} else {
			currStars = 1;
		}
		
		// Stars are only raised, so replaying a level with a worse result keeps the earlier best.
		int prevStars = prefs.getInteger(Prefs.stars(world, level), 0);
		if (currStars > prevStars) {
			prefs.putInteger(Prefs.stars(world, level), currStars);
		}
		
		// "levels" holds how many levels are unlocked, counted by global index
		// (world-1)*NUM_LEVELS_PER_WORLD + level. The next level is unlocked only when its index
		// is exactly one past that count, so winning an older level unlocks nothing.
		int currentUnlockedLevels = prefs.getInteger("levels", 1);
		if (currentUnlockedLevels < Levels.TOTAL_LEVELS) {
			int lvls = level;
			int worlds = world;
			// After the last level of a world, the next level is level 1 of the following world.
			// Example with 10 levels per world: winning 1-10 gives index 11, saved only if the
			// count is 10. On the last world nothing is unlocked.
			if (lvls == Levels.NUM_LEVELS_PER_WORLD) {
				lvls = 1;
				if (worlds < Levels.NUM_WORLDS) {
					worlds++;
					if ((worlds-1) * Levels.NUM_LEVELS_PER_WORLD + lvls == currentUnlockedLevels + 1) {
						prefs.putInteger("levels", currentUnlockedLevels + 1);
					}
				}
			} else {
				lvls++;
				if ((worlds-1) * Levels.NUM_LEVELS_PER_WORLD + lvls == currentUnlockedLevels + 1) {
						prefs.putInteger("levels", currentUnlockedLevels + 1);
				}
			}
		}

		// The writes above are not flushed here; setWorldLevel, hide and pause flush prefs.
		showResult(currStars + "/" + Levels.MAX_STARS + " stars");
	}

	/**
	 * Builds the result dialog: three labels filled by setUpPopUp, then menu, retry and continue
	 * buttons that share one listener.
	 */
	private void makeWinLosePopUp() {
		result = new ModalDialog("Result", skin);
		descWL = new Label("", skin);
		
		descSteps = new Label("", skin);
		
		descTime = new Label("", skin);
		
		descWL.scaleBy(0.5f);
		descSteps.scaleBy(0.5f);
		descTime.scaleBy(0.5f);

		Table t = result.getContentTable();
		t.add(descWL);
		t.row();
		t.add(descSteps);
		t.row();
		t.add(descTime);
		t.row().padTop(Value.percentHeight(0.1f, t));

		final IconButton menu = new IconButton(skin, "ic_menu");
		final IconButton again = new IconButton(skin, "ic_retry");
		final IconButton continuar = new IconButton(skin, "ic_play");

		ClickListener dialogListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The pressed button is identified by comparing the listener actor with the three
				// final buttons.
				Actor a = event.getListenerActor();
				if (a == continuar) {

					// Continue moves past the last level of a world into level 1 of the next world
					// and switches the background. On the last world it shows a final dialog
					// instead, and its OK goes back.
					if (level == Levels.NUM_LEVELS_PER_WORLD) {
						level = 1;
						if (world == Levels.NUM_WORLDS) {
							 new ModalDialog("You win\nthe game!", skin) {
								 protected void result(Object object) {
									 if ((Boolean) object) {
										 hideWithoutAnimation();
										 Play.this.onBackPressed();
									 }
								 }
							 }.button("OK", true).key(Keys.ENTER, true).show(stage);

							result.hide();
							return;
						}
						world++;
						bg.setWorld(world,false);
						// The background is paused while this screen is shown (see show), so it is
						// stepped once by hand with a fixed delta of 0.25.
						bg.act(0.25f);

					} else {
						level++;
					}
					// The next level is loaded, and the flags reset, before the dialog hides.
					setWorldLevel(world, level);
					result.hide();
				} else if (a == again) {
					setWorldLevel(world, level);
					result.hide();
				} else if (a == menu) {
					onBackPressed();
				}
			}
		};
		menu.addListener(dialogListener);
		again.addListener(dialogListener);
		continuar.addListener(dialogListener);

		// The buttons are square, each a fifth of the stage width.
		float size = stage.getWidth() * 0.2f;
		t = result.getButtonTable();
		t.defaults().size(size);
		t.add(menu);
		t.add(again);
		t.add(continuar);
	}

	/**
	 * Builds the pause dialog with continue, restart and exit buttons, and adds the pause button
	 * to the top row. Only Continue clears the pause flag; restart clears it through
	 * setWorldLevel.
	 */
	private void makePauseMenu() {
		pauseMenu = new ModalDialog("Game Paused", skin);

		final TextButton resume = new TextButton("Continue", skin);
		final TextButton restart = new TextButton("Restart", skin);
		final TextButton exit = new TextButton("Exit", skin);

		ClickListener dialogListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor a = event.getListenerActor();
				if (a == exit) {
					onBackPressed();
				} else if (a == resume) {
					pauseMenu.hide();
					pause = false;
				} else if (a == restart) {
					restartLevel();
				}
			}
		};
		resume.addListener(dialogListener);
		restart.addListener(dialogListener);
		exit.addListener(dialogListener);

		Table t = pauseMenu.getButtonTable();
		float w = stage.getWidth() * 0.7f;
		float h = stage.getHeight() * 0.2f;
		
		t.defaults().fill().expand();
		t.add(resume).width(w).height(h);
		t.row();
		t.add(restart).width(w).height(h);
		t.row();
		t.add(exit).width(w).height(h);

		IconButton pauseButton = new IconButton(skin, "ic_pause");
		// The button side is 10% of the root table's height.
		root.add(pauseButton).size(Value.percentHeight(0.1f, root));

		pauseButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				pauseMenu.setVisible(true);
				pauseMenu.show(stage);
				pause = true;
				// The base InputListener.touchDown returns false, so this listener gets no later
				// events for the touch.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	/**
	 * Static so that setUpPopUp, itself static, can call it. Plays the win sound each time.
	 */
	private static void showResult(String title) {
		result.setTitle(title);
		result.show(stage);
		audio.playSound(AudioManager.S_WIN);
	}

	/**
	 * The title is left empty here and set by showTimeoutMenu for each cause. The dialog has no
	 * continue, because the level is already over.
	 */
	private void makeTimeoutMenu() {
		timeoutMenu = new ModalDialog("", skin);

		final TextButton restart = new TextButton("Restart", skin);
		final TextButton exit = new TextButton("Exit", skin);

		ClickListener dialogListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor a = event.getListenerActor();
				if (a == exit) {
					onBackPressed();
				} else if (a == restart) {
					restartLevel();					
				}
			}
		};
		restart.addListener(dialogListener);
		exit.addListener(dialogListener);

		Table t = timeoutMenu.getButtonTable();
		float w = stage.getWidth() * 0.7f;
		float h = stage.getHeight() * 0.2f;
		
		t.defaults().fill().expand();
		t.add(restart).width(w).height(h);
		t.row();
		t.add(exit).width(w).height(h);
	}

	/**
	 * Suppressed while the pause menu or result dialog is showing. Callers set gameOver before
	 * calling, so the level stays over even when nothing is shown.
	 */
	private static void showTimeoutMenu(String title) {
		if (!pauseMenu.isVisible() && !result.isVisible()) {
			timeoutMenu.setTitle(title);
			timeoutMenu.show(stage);
			audio.playSound(AudioManager.S_LOSE);
		}
	}
	
	/**
	 * Reloads the level first, then closes whichever dialog is open. The result dialog closes
	 * without animation.
	 */
	private void restartLevel() {
		setWorldLevel(world, level);
		if (pauseMenu.isVisible()) pauseMenu.hide();
		if (timeoutMenu.isVisible()) timeoutMenu.hide();
		if (result.isVisible()) result.hideWithoutAnimation();
	}

	public static void setWorldLevel(int world, int level) {
		Play.world = world;
		Play.level = level;
		FileHandle selectedFile = Gdx.files.internal("data/maps/world" + world + "/" + level + ".level");
		if (!selectedFile.exists()) {
			if (log) {
				System.out.println("No existe el nivel " + level + " del mundo " + world + "...");
				System.out.println("Cargando el nivel 1 del mundo 1...");
			}
			selectedFile = Gdx.files.internal("data/maps/world1/1.level");
		}
		
		try {
			String[] nivel = selectedFile.readString().split("\n");

			// Removes the previous level's actors. Each array cell is rewritten by the loop below.
			glyphGroup.clear();
			
			// Cells are square, one seventh of the stage width; a 480-wide stage gives cells about
			// 68.57 wide.
			float width = stage.getWidth() / COLS;
			float initX = 0;
			float initY = 0;

			for (int i = 0; i < ROWS; i++) {
				String[] glifo = nivel[i].split(",");
				
				final int iReal = ROWS-i-1;
				
				for (int j = 0; j < COLS; j++) {
					Glyph.Type type = Glyph.Type.valueOf(glifo[j]);
					if (type != null) {
						Glyph gl = null;
						if (type == Glyph.Type.NORMAL_A) {
							gl = NormalFactory.createNormalA(skin);
						} else if (type == Glyph.Type.NORMAL_B) {
							gl = NormalFactory.createNormalB(skin);
						} else if (type == Glyph.Type.NORMAL_C) {
							gl = NormalFactory.createNormalC(skin);
						} else if (type == Glyph.Type.NORMAL_D) {
							gl = NormalFactory.createNormalD(skin);
						} else if (type == Glyph.Type.NORMAL_E) {
							gl = NormalFactory.createNormalE(skin);
						} else if (type == Glyph.Type.NORMAL_F) {
							gl = NormalFactory.createNormalF(skin);
						} else if (type == Glyph.Type.NORMAL_G) {
							gl = NormalFactory.createNormalG(skin);
						} else if (type == Glyph.Type.EXPLOSIVE) {
							gl = new Explosive(skin);
						} else if (type == Glyph.Type.PROSTEP) {
							gl = new ProStep(skin);
						} else if (type == Glyph.Type.PROTIME) {
							gl = new ProTime(skin);
						} else if (type == Glyph.Type.FREEZER) {
							gl = new Freezer(skin);
						}
						// Type names with no branch above leave gl null, so the cell is stored
						// empty.
						if (gl != null) {
							gl.addCaptureListener(gestureAdapter);
							float x = initX + j * width;
							float y = initY + iReal * width;
							
							gl.setScale(1.185f);
							gl.setBounds(x, y, width, width);
							// Keeps the glyph's own indices equal to the array cell it is stored
							// in.
							gl.setIJ(iReal, j);
							
							glyphs[iReal][j] = gl;
							glyphGroup.addActor(gl);
						} else {
							glyphs[iReal][j] = null;						
						}
					}
				}
			}
			// Index 8 is the line after the ROWS board lines: the first value is the time, the
			// second the moves.
			String[] metadata = nivel[8].split(",");
			timerWidget.setInitialValue(Integer.valueOf(metadata[0]));
			movesWidget.setInitialValue(Integer.valueOf(metadata[1]));
		} catch (Exception e) {
			if (log) Gdx.app.log("Nivel", world + " " + level, e);
			timerWidget.setInitialValue(25);
			movesWidget.setInitialValue(6);
		}
		
		// Resetting the flags makes a new or restarted level playable even after a game over or a
		// pause.
		canTouch = true;
		pause = false;
		gameOver = false;
		
		levelWorld.setText("World: " + world + "-" + level);

		// Writes stars and unlock changes made by setUpPopUp.
		prefs.flush();
	}

	/**
	 * Prints the board for debugging, top row first, only when log is set. "<>" marks a glyph
	 * whose stored indices differ from its cell. Each type name is padded with spaces to 9
	 * characters; a 6-letter name gets 3.
	 */
	public static void muestraEstadoArray() {
		
		if (log) {
			System.out.println("----------------------------------");
			String cad = "         ";
			for (int i = ROWS-1; i >= 0; i--) {
				for (int j = 0; j < COLS; j++) {
					Glyph gl = glyphs[i][j];
					
					Glyph.Type typeActual;
					if (gl == null)
						typeActual = Type.VACIO;
					else
						typeActual = gl.getType();
					
					if (gl != null) {
						if (i == gl.getI() && j == gl.getJ()) {
							System.out.print("   " + gl.getI() + ", " + gl.getJ());
						} else {
							System.out.print("<> " + gl.getI() + ", " + gl.getJ());
						}
					} else {
						System.out.print("       ");
					}
					System.out.print(typeActual
							+ cad.substring(cad.length() - (cad.length() - typeActual.toString().length())));
				}
				System.out.println();
			}
			System.out.println("----------------------------------");
		}
	}

	/**
	 * Recorre filas y columnas buscando al menos <b>3</b> elementos del
	 * mismo tipo adyacentes horizontal o verticalmente.
	 */
	public static void compruebaReglasDelJuego() {
			// Recorrido horizontal (por filas)
			Glyph.Type typeColsAnterior = Type.VACIO;
			// Horizontal pass. A run grows while the type repeats and each glyph is NORMAL; an
			// empty cell, a type change or a non-NORMAL glyph ends it. Example: row A A A B: at
			// j=3 the count is 3 from j=0, so checkColToDelete(3, 0, i, 2) marks columns 0 to 2.
			int iniColsCount = 0, colsCount = 0;
			for (int i = 0; i < ROWS; i++) {
				// Cada fila empieza una secuencia nueva
				typeColsAnterior = Type.VACIO;
				for (int j = 0; j < COLS; j++) {
					Glyph gl = glyphs[i][j];

					Glyph.Type typeActual;
					if (gl == null)
						typeActual = Type.VACIO;
					else
						typeActual = gl.getType();

					Glyph.State stateActual;
					if (gl == null)
						stateActual = Glyph.State.NORMAL;
					else
						stateActual = gl.getState();

					// A run is passed on for checking only when the previous cell held a glyph and
					// the current cell is NORMAL. The j > 0 test keeps counts from the previous
					// row from being checked at column 0.
					if (typeActual != typeColsAnterior || typeActual == Type.VACIO
							|| stateActual != Glyph.State.NORMAL) {
						if (typeColsAnterior != Type.VACIO // Para evitar Vacio
															// == Vacio
								&& stateActual == Glyph.State.NORMAL
								&& j > 0) {
							checkColToDelete(colsCount, iniColsCount, i, j - 1);
						}
						// Iniciamos la siguiente pareja
						iniColsCount = j;
						colsCount = 1;
					} else {
						colsCount++;
						// A run reaching the last column has no next cell to end it, so it is
						// checked here.
						if (j == COLS - 1) {
							checkColToDelete(colsCount, iniColsCount, i, j);
						}
					}
					typeColsAnterior = typeActual;
				}
			}

			// Recorrido vertical (por columnas)
			Glyph.Type typeRowsAnterior = Type.VACIO;
			// Vertical pass, same idea per column going upward. Here an empty previous cell
			// restarts the count. A run at the top row is checked only if the top cell holds a
			// glyph.
			int iniRowsCount = 0, rowsCount = 0;
			for (int j = 0; j < COLS; j++) {
				// Cada columna empieza una secuencia nueva
				typeRowsAnterior = Type.VACIO;
				for (int i = 0; i < ROWS; i++) {
					Glyph gl2 = glyphs[i][j];

					Glyph.Type typeActual;
					if (gl2 == null)
						typeActual = Type.VACIO;
					else
						typeActual = gl2.getType();

					Glyph.State stateActual;
					if (gl2 == null)
						stateActual = Glyph.State.NORMAL;
					else
						stateActual = gl2.getState();

					if (typeActual != typeRowsAnterior || typeRowsAnterior == Type.VACIO
							|| stateActual != Glyph.State.NORMAL) {
						if (typeRowsAnterior != Type.VACIO // Para evitar Vacio
															// == Vacio
								&& stateActual == Glyph.State.NORMAL
								&& i > 0) {
							checkRowToDelete(rowsCount, iniRowsCount, i - 1, j);
						}
						// Iniciamos la siguiente pareja
						iniRowsCount = i;
						rowsCount = 1;
					} else {
						rowsCount++;
						if (i == ROWS - 1 && typeActual != Type.VACIO) {
							checkRowToDelete(rowsCount, iniRowsCount, i, j);
						}
					}
					typeRowsAnterior = typeActual;
				}
			}
		
		// Once runs are marked, the end-of-level checks follow.
		compruebaNivelCompletado();
	}

	/**
	 * Runs only when every glyph is fixed and none is marked for deletion; otherwise it returns
	 * and a later call decides. It counts glyphs per type, in total and in NORMAL state. An empty
	 * board wins; otherwise too few glyphs, or no movable triple, loses. If neither applies, the
	 * moves widget decides.
	 */
	public static void compruebaNivelCompletado() {
		if (!gameOver) {
			for (int i = 0; i < ROWS; i++) {
				for (int j = 0; j < COLS; j++) {
					Glyph gl = glyphs[i][j];
					if (gl != null) {
						if (!gl.estaFijo() || gl.isToDelete()) {
							return;
						}
					}
				}
			}
			if (log) System.out.println("compruebaNivelCompletado");
			HashMap<Glyph.Type, Integer> paresTipos = new HashMap<Glyph.Type, Integer>();
			HashMap<Glyph.Type, Integer> paresTiposNoCongelados = new HashMap<Glyph.Type, Integer>();
			boolean nivelCompletado = true;
			for (int i = 0; i < ROWS; i++) {
				for (int j = 0; j < COLS; j++) {
					Glyph gl = glyphs[i][j];
					// Stays true only when every cell is null.
					nivelCompletado &= gl == null;
					if (gl != null) {
						Integer num = paresTipos.get(gl.getType());
						if (num == null)
							num = 0;
						num++;
						paresTipos.put(gl.getType(), num);
						if (gl.estaNormal()) {
							num = paresTiposNoCongelados.get(gl.getType());
							if (num == null)
								num = 0;
							num++;
							paresTiposNoCongelados.put(gl.getType(), num);
						}
					}
				}
			}

			// A win is ignored if the timeout menu is already up, so a loss shown first stands.
			if (nivelCompletado) {
				if (!timeoutMenu.isVisible()) {
					if (log) System.out.println("Nivel completado.");
					if (log) System.out.println("Cambiando a siguiente nivel...");
					gameOver = true;
					setUpPopUp();
					return;
				}
			}
			
			// True when some type has fewer than 3 glyphs left, since such a type can never form a
			// run.
			boolean finDelJuegoPiezas = false;
			Set<Map.Entry<Type, Integer>> set = paresTipos.entrySet();
			Iterator<Entry<Type, Integer>> it = set.iterator();
			Entry<Glyph.Type, Integer> e;
			// HashMap order is not fixed, but the result does not depend on it when EXPLOSIVE is
			// present. With 3 or more explosives the flag is reset to false and the loop stops,
			// whatever was seen before; with fewer it is set to true.
			while (it.hasNext()) {
				e = it.next();
				Integer num = e.getValue();
				Glyph.Type type = e.getKey();
				if (type != Glyph.Type.EXPLOSIVE) {
					if (num != null && num < 3) {
						finDelJuegoPiezas = true;
					}
				} else {
					if (num != null) {
						if (num < 3) {
							finDelJuegoPiezas = true;
						} else {
							finDelJuegoPiezas = false;
						}
						break;
					}
				}
			}
			if (finDelJuegoPiezas) {
				if (log) System.out.println("Fin del juego, no hay piezas suficientes para terminarlo.");
				gameOver = true;
				showTimeoutMenu("Insufficient\nglyphs");
				return;
			}
			
			// The game is stuck if no type has at least 3 NORMAL glyphs. A board whose glyphs are
			// all non-NORMAL leaves the map empty, so the result is "Out of moves".
			boolean finDelJuegoInmovil = true;
			it = paresTiposNoCongelados.entrySet().iterator();
			while (it.hasNext()) {
				Integer num = it.next().getValue();
				if (num != null && num >= 3) {
					finDelJuegoInmovil = false;
					break;
				}
			}
			if (finDelJuegoInmovil) {
				if (log) System.out.println("Fin del juego, no hay movimientos posibles.");
				gameOver = true;
				showTimeoutMenu("Out of moves");
				return;
			}
			for (int i = 0; i < ROWS; i++) {
				for (int j = 0; j < COLS; j++) {
					if (glyphs[i][j] == null || (glyphs[i][j].estaFijo() && !glyphs[i][j].isToDelete())) {
						continue;
					} else {
						if (log) System.out.println("i:" + i + "j:" + j + " no esta fijo. ");
						return;
					}
				}
			}
				
			// Reached only when the board has settled and neither end condition held.
			movesWidget.checkMoves();
		}
	}

	/**
	 * Si hay al menos 3 elementos seguidos, marca para borrar los glifos de la
	 * fila i desde iniCol hasta j.
	 * 
	 * @param colcount
	 *            numero de elementos seguidos del mismo tipo en la fila.
	 * @param iniCol
	 *            j donde empieza la secuencia.
	 * @param i
	 *            fila de la secuencia.
	 * @param j
	 *            j donde termina la secuencia.
	 */
	private static boolean checkColToDelete(int colcount, int iniCol, int i, int j) {
		// Marks row i from iniCol to j with the type of the glyph at the run's end. Example:
		// colcount 4, iniCol 2, j 5 marks columns 2 to 5. Returns true whenever the count is at
		// least 3; the callers ignore the result.
		boolean deleted = false;
		if (colcount >= 3) {
			Glyph gl = glyphs[i][j];
			if (gl != null) {
				if (log) System.out.println("checkColToDelete");
				for (int k = iniCol; k <= j; k++) {
					Type type = glyphs[i][j].getType();
					glyphs[i][k].toDelete(type);
				}
			}
			deleted = true;
		}
		return deleted;
	}

	/**
	 * Si hay al menos 3 elementos seguidos, marca para borrar los glifos de la
	 * columna j desde iniRow hasta i.
	 * 
	 * @param rowcount
	 *            numero de elementos seguidos del mismo tipo en la columna.
	 * @param iniRow
	 *            i donde empieza la secuencia.
	 * @param i
	 *            i donde termina la secuencia.
	 * @param j
	 *            columna de la secuencia.
	 */
	private static boolean checkRowToDelete(int rowcount, int iniRow, int i, int j) {
		// Marks column j from iniRow to i with the type of the glyph at the run's top. Example:
		// rowcount 3, iniRow 4, i 6 marks rows 4 to 6.
		boolean deleted = false;
		if (rowcount >= 3) {
			Glyph gl = glyphs[i][j];
			if (gl != null) {
				if (log) System.out.println("checkRowToDelete");
				Type type = glyphs[i][j].getType();
				for (int k = iniRow; k <= i; k++) {
					glyphs[k][j].toDelete(type);
				}
			}
			deleted = true;
		}
		return deleted;
	}
	
	/**
	 * Pauses the background while playing and clears the pause flag. Closes any dialog left open
	 * from a previous visit.
	 */
	@Override
	public void show() {
		super.show();
		bg.pause();
		pause = false;
		hideDialogsIfNeeded();
	}
	
	/**
	 * Saves prefs, restarts the background and closes dialogs before leaving.
	 */
	@Override
	public void hide() {
		prefs.flush();
		super.hide();
		bg.resume();
		hideDialogsIfNeeded();
	}
	
	/**
	 * Runs the rule check only when every glyph is fixed; otherwise the check waits for a later
	 * call. Unlike compruebaNivelCompletado, glyphs marked for deletion do not stop it here.
	 */
	public static void intentarChequearReglasDelJuego() {
		for (int i = 0; i < ROWS; i++) {
			for (int j = 0; j < COLS; j++) {
				if (glyphs[i][j] == null) {
					continue;
				} else if (!glyphs[i][j].estaFijo()) {
					if (log) System.out.println("i:" + i + "j:" + j + " no esta fijo. ");
					return;
				}
			}
		}
		compruebaReglasDelJuego();
	}
	
	/**
	 * On an app pause, saves prefs and freezes play.
	 */
	@Override
	public void pause() {
		prefs.flush();
		pause = true;
	}
	
	/**
	 * On resume the pause menu is shown, so play restarts only after Continue clears the flag.
	 */
	@Override
	public void resume() {
		pauseMenu.show(stage);
	}

	/**
	 * One listener instance is attached as a capture listener to every glyph. It keeps the state
	 * of one drag in fields, and only pointer 0 is handled. The flow: touchDown records where the
	 * drag started, touchDragged picks a direction and neighbour and moves both glyphs, and
	 * touchUp commits the swap or reverts it. Side codes: 1 left, 2 right, 3 up, 4 down.
	 */
	public static final InputListener gestureAdapter = new InputListener() {

		private static final int ladoArr = 3;
		private static final int ladoAbj = 4;
		private static final int ladoIzq = 1;
		private static final int ladoDer = 2;
		private static final int movHorizontal = 1;
		private static final int movVertical = 2;

		// ori is the touch point in the glyph's own coordinates at touch-down. actorOri is the
		// glyph's position then, and actor2Ori the neighbour's.
		private float oriX, actorOriX, actor2OriX, oriY, actorOriY, actor2OriY;
		private int movimiento = 0, lado = 0;
		private Glyph glifoTouch, glifoSwap;
		// Becomes true once a neighbour has been moved, which enables the check for a drag that
		// reverses direction.
		private boolean comprobarOrigen;

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Only the primary pointer and button start a drag. Returning true makes the glyph
			// receive the drag and up events, and toFront draws it above the others.
			if (pointer == 0 && canTouch && button == 0) {
				if (gameOver) {
					return false;
				} else {	
					oriX = x;
					oriY = y;
					
					lado = 0;
					movimiento = 0;
					
					glifoTouch = (Glyph) event.getListenerActor();
					
					actorOriX = glifoTouch.getX();
					actorOriY = glifoTouch.getY();
	
					glifoTouch.toFront();
					if (log) System.out.println("GlifoTouch: i:" + glifoTouch.getI() + ", j:" + glifoTouch.getJ());
					comprobarOrigen = false;
	
					muestraEstadoArray();
					
					return true;
				}
			} else {
				return false;
			}
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			// x and y are local to the moving glyph. Moving it by x - oriX keeps the touched point
			// under the finger: a finger 10 px right of that point moves the glyph 10 px right.
			if (pointer == 0 && canTouch && !gameOver) {
				float difX = oriX - x;
				float difY = oriY - y;
				float tmp;
	
				// A drag that has crossed back past its start on the opposite side puts both
				// glyphs back and clears the direction, so it can be chosen again. Example: side
				// left, glyph X now greater than its start.
				if (movimiento != 0 && comprobarOrigen) {
					if (lado == ladoArr) {// Arriba
						if (glifoTouch.getY() < actorOriY) {
							if (glifoSwap != null) {
								glifoSwap.setPosition(actor2OriX, actor2OriY);
							}
							glifoTouch.setPosition(actorOriX, actorOriY);
							movimiento = 0;
						}
					} else if (lado == ladoAbj) {// abajo
						if (glifoTouch.getY() > actorOriY) {
							if (glifoSwap != null) {
								glifoSwap.setPosition(actor2OriX, actor2OriY);
							}
							glifoTouch.setPosition(actorOriX, actorOriY);
							movimiento = 0;
						}
					} else if (lado == ladoIzq) {// izquierda
						if (glifoTouch.getX() > actorOriX) {
							if (glifoSwap != null) {
								glifoSwap.setPosition(actor2OriX, actor2OriY);
							}
							glifoTouch.setPosition(actorOriX, actorOriY);
							movimiento = 0;
						}
					} else if (lado == ladoDer) {// derecha
						if (glifoTouch.getX() < actorOriX) {
							if (glifoSwap != null) {
								glifoSwap.setPosition(actor2OriX, actor2OriY);
							}
							glifoTouch.setPosition(actorOriX, actorOriY);
							movimiento = 0;
						}
					}
				}
	
				// The direction comes from the larger axis of motion; equal motion on both axes
				// picks nothing. A glyph that is not NORMAL cannot move. Left, right and down may
				// move into an empty cell, but up needs a glyph above.
				if (movimiento == 0) {
					if (!glifoTouch.estaNormal()) {
						if (log)System.out.println("No se puede mover");
						return;
					}
					difX = Math.abs(difX);
					difY = Math.abs(difY);
					if (difX > difY) { // horizontal
						tmp = oriX - x;
						if (tmp > 0) { // izquierda
							if (glifoTouch.getJ() > 0) {
								movimiento = movHorizontal;
								lado = ladoIzq;
								actualizaGlifoCercano(lado, glifoTouch.getI(), glifoTouch.getJ());
							}
						} else if (tmp < 0) { // derecha
							if (glifoTouch.getJ() < COLS - 1) {
								movimiento = movHorizontal;
								lado = ladoDer;
								actualizaGlifoCercano(lado, glifoTouch.getI(), glifoTouch.getJ());
							}
						}
					} else if (difY > difX) { // vertical
						tmp = oriY - y;
						if (tmp > 0) { // abajo
							if (glifoTouch.getI() > 0) {
								movimiento = movVertical;
								lado = ladoAbj;
								actualizaGlifoCercano(lado, glifoTouch.getI(), glifoTouch.getJ());
							}
						} else if (tmp < 0) { // arriba
							if (glifoTouch.getI() < ROWS - 1) {
								if (glyphs[glifoTouch.getI()+1][glifoTouch.getJ()] != null) {
									movimiento = movVertical;
									lado = ladoArr;
									actualizaGlifoCercano(lado, glifoTouch.getI(), glifoTouch.getJ());
								}
							}
						}
					}
				} else if (movimiento == movHorizontal) { // movHorizontal

					// Motion is applied only while the glyph stays within one width of its start;
					// otherwise the event is ignored. The neighbour moves by the same amount the
					// other way.
					if (glifoTouch.getX() - difX >= actorOriX - glifoTouch.getWidth()
							&& glifoTouch.getX() - difX <= actorOriX + glifoTouch.getWidth()) {
						// Glyph que se mueve con el touch down
						glifoTouch.moveBy(-difX, 0);
						// Para que no se salga de los limites del gestureGroup
						// por arriba o por abajo
						glifoTouch.setY(actorOriY);
						// si esta dentro del group, se anima el glyph a su lado
						// derecho o izquierdo para hacer el cambio
						if (glifoSwap != null) {
							// Si hay glyph tmb se ajusta en el vertical para
							// que no se salga de el fila
							glifoSwap.moveBy(difX, 0);
							glifoSwap.setY(actor2OriY);

							comprobarOrigen = true;
						}
					}
				} else if (movimiento == movVertical) {
					// The same clamp vertically, with the glyph kept in its column.
					if (glifoTouch.getY() - difY >= actorOriY - glifoTouch.getHeight()
							&& glifoTouch.getY() - difY <= actorOriY + glifoTouch.getHeight()) {
						glifoTouch.moveBy(0, -difY);
						//Ajustamos el lado en el horizontal para que no salga de los bordes
						glifoTouch.setX(actorOriX);
						// si esta dentro del group, se anima el glyph de
						// arriba o de abajo para hacer el cambio
						if (glifoSwap != null) {
							// Si hay glyph tmb se ajusta en el horizontal para
							// que no se salga de la columna
							glifoSwap.moveBy(0, difY);
							glifoSwap.setX(actor2OriX);

							comprobarOrigen = true;
						}
					}
				}
			}
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// A move commits when the glyph has passed its start by at least its origin offset on
			// the chosen axis. Example: with originX 34, dragging right needs X of at least start
			// + 34.
			if (pointer == 0 && canTouch && button == 0) {
				if (gameOver) {
					return;
				} else {

					if (movimiento == movHorizontal) {
						if (lado == ladoDer) { // swap derecho
							decideComoActuar(glifoTouch.getX() >= actorOriX + glifoTouch.getOriginX());
						} else if (lado == ladoIzq) { // swap izquierdo
							decideComoActuar(glifoTouch.getX() <= actorOriX - glifoTouch.getOriginX());
						}
					} else if (movimiento == movVertical) {
						if (lado == ladoArr) { // swap arriba
							decideComoActuar(glifoTouch.getY() >= actorOriY + glifoTouch.getOriginY());
						} else if (lado == ladoAbj) { // swap abajo
							decideComoActuar(glifoTouch.getY() <= actorOriY - glifoTouch.getOriginY());
						}
					}
				}
			}
		}

		// On commit with a neighbour, both glyphs snap to their new cells and are swapped in the
		// array, and one move is spent. Into an empty cell, the glyph snaps and shifts one cell in
		// the array, and one move is spent. Without commit, everything returns to its start.
		private void decideComoActuar(boolean condicionPrimerIf) {
			if (condicionPrimerIf) {
				if (glifoSwap != null) {
					ajustaPos();
					intercambia();
					cambioRealizado();
					intentarChequearReglasDelJuego();
				} else {
					ajustaPosVacio();
					if (lado == ladoAbj) {
						intercambiaVacio(-1, 0);
						cambioRealizado();
					} else if (lado == ladoArr) {
						intercambiaVacio(+1, 0);
						cambioRealizado();
					} else if (lado == ladoIzq) {
						intercambiaVacio(0, -1);
						cambioRealizado();
					} else if (lado == ladoDer) {
						intercambiaVacio(0, +1);
						cambioRealizado();
					}
					if (glifoTouch.getI() == 0) {
						intentarChequearReglasDelJuego();
					}
				}
			} else {
				if (glifoSwap != null) {
					reinicia();
				} else {
					reiniciaVacio();
				}
			}
		}

		// Each committed move spends one move, including moves into an empty cell.
		private void cambioRealizado() {
			movesWidget.decreaseMovesLeft();
		}

		// Finds the neighbour on the chosen side, which may be null for an empty cell. It records
		// the neighbour's position so a cancelled drag can restore it.
		private void actualizaGlifoCercano(int lado, int i, int j) {
			if (lado == ladoArr && i + 1 < ROWS) {
				glifoSwap = glyphs[i + 1][j];
			} else if (lado == ladoAbj && i - 1 >= 0) {
				glifoSwap = glyphs[i - 1][j];
			} else if (lado == ladoIzq && j - 1 >= 0) {
				glifoSwap = glyphs[i][j - 1];
			} else if (lado == ladoDer && j + 1 < COLS) {
				glifoSwap = glyphs[i][j + 1];
			} else {
				glifoSwap = null;
			}

			if (glifoSwap != null) {
				actor2OriX = glifoSwap.getX();
				actor2OriY = glifoSwap.getY();
			}
		}

		/** Hace el intercambio en el array y en la vista. */
		private void intercambia() {
			// Cambio en el array principal
			glyphs[glifoSwap.getI()][glifoSwap.getJ()] = glifoTouch;
			// Both writes use the indices the glyphs still hold, so each glyph lands in the
			// other's former cell.
			glyphs[glifoTouch.getI()][glifoTouch.getJ()] = glifoSwap;
			// Actualizamos las posiciones de los glifos
			Glyph.intercambia(glifoTouch, glifoSwap);
			// Algun deshielo si ya se movio
			compruebaDescongelaFichasCongeladas();
			// Se comprueban las fichas terminen el nivel si es asi
			intentarChequearReglasDelJuego();
		}

		// The first committed move after a freeze thaws every glyph on the board at once, then
		// clears the flag.
		private void compruebaDescongelaFichasCongeladas() {
			if (hayFichasCongeladas) {
				//Cada vez que se mueve alguna ficha, se descongela todo el mapa
				for (int i = 0; i < ROWS; i++) {
					for (int j = 0; j < COLS; j++) {
						Glyph gl = glyphs[i][j];
						if (gl != null) gl.descongelar();
					}
				}
				hayFichasCongeladas = false;
			}
		}

		/** Intercambio de una ficha con un VACIO */
		private void intercambiaVacio(int moreI, int moreJ) {
			// Clears the old cell, shifts the glyph's indices and stores it in the new cell.
			// Example: a glyph at (3,2) moved down with (-1,0) ends at (2,2), and (3,2) becomes
			// null.
			glyphs[glifoTouch.getI()][glifoTouch.getJ()] = null;
			glifoTouch.setIJ(glifoTouch.getI() + moreI, glifoTouch.getJ() + moreJ);
			glyphs[glifoTouch.getI()][glifoTouch.getJ()] = glifoTouch;
			compruebaDescongelaFichasCongeladas();
			intentarChequearReglasDelJuego();
		}

		/** Ajusta el <moreX,moreY> de ambos glifos para que no se queden mal. */
		private void ajustaPos() {
			// Snaps both glyphs to exactly one cell from where they started, dropping any offset
			// left from a partial drag. The touched glyph's size is used for both because all
			// cells are equal.
			if (lado == ladoAbj) {// Para abajo
				glifoTouch.setPosition(actorOriX, actorOriY - glifoTouch.getHeight());
				glifoSwap.setPosition(actor2OriX, actor2OriY + glifoTouch.getHeight());
			} else if (lado == ladoArr) { // para arriba
				glifoTouch.setPosition(actorOriX, actorOriY + glifoTouch.getHeight());
				glifoSwap.setPosition(actor2OriX, actor2OriY - glifoTouch.getHeight());
			} else if (lado == ladoIzq) { // para izquierda
				glifoTouch.setPosition(actorOriX - glifoTouch.getWidth(), actorOriY);
				glifoSwap.setPosition(actor2OriX + glifoTouch.getWidth(), actor2OriY);
			} else if (lado == ladoDer) { // para derecha
				glifoTouch.setPosition(actorOriX + glifoTouch.getWidth(), actorOriY);
				glifoSwap.setPosition(actor2OriX - glifoTouch.getWidth(), actor2OriY);
			}
		}

		/** Ajusta el <moreX,moreY> del glifo tocado para que no se quede mal. */
		private void ajustaPosVacio() {
			// Same snap for the touched glyph alone, used when the target cell is empty.
			if (lado == ladoAbj) {// Para abajo
				glifoTouch.setPosition(actorOriX, actorOriY - glifoTouch.getHeight());
			} else if (lado == ladoArr) { // para arriba
				glifoTouch.setPosition(actorOriX, actorOriY + glifoTouch.getHeight());
			} else if (lado == ladoIzq) { // para izquierda
				glifoTouch.setPosition(actorOriX - glifoTouch.getWidth(), actorOriY);
			} else if (lado == ladoDer) { // para derecha
				glifoTouch.setPosition(actorOriX + glifoTouch.getWidth(), actorOriY);
			}
		}

		/** Reposiciona los glyphs. */
		private void reinicia() {
			// Cancels a drag: both glyphs go back to where they were at touch-down.
			glifoTouch.setPosition(actorOriX, actorOriY);
			glifoSwap.setPosition(actor2OriX, actor2OriY);
		}

		/** Reposiciona los glyphs. */
		private void reiniciaVacio() {
			glifoTouch.setPosition(actorOriX, actorOriY);
		}
	};

	/**
	 * Marks glyphs in the four straight lines from (i,j) with the EXPLOSIVE type, stopping at the
	 * first empty cell or the edge. The cell at (i,j) itself is not marked here. Example: at
	 * (2,3), if columns 4 and 5 hold glyphs and 6 is empty, only 4 and 5 are marked on the right.
	 * The sound plays only if something was marked.
	 */
	public static void explosiveEffect(int i, int j) {
		boolean explosiveEffect = false;
		for (int k = j + 1; k < COLS; k++) {
			Glyph gl = glyphs[i][k];
			if (gl == null)
				break;
			gl.toDelete(Glyph.Type.EXPLOSIVE);
			explosiveEffect = true;
		}
		for (int k = j - 1; k >= 0; k--) {
			Glyph gl = glyphs[i][k];
			if (gl == null)
				break;
			gl.toDelete(Glyph.Type.EXPLOSIVE);
			explosiveEffect = true;
		}
		for (int k = i + 1; k < ROWS; k++) {
			Glyph gl = glyphs[k][j];
			if (gl == null)
				break;
			gl.toDelete(Glyph.Type.EXPLOSIVE);
			explosiveEffect = true;
		}
		for (int k = i - 1; k >= 0; k--) {
			Glyph gl = glyphs[k][j];
			if (gl == null)
				break;
			gl.toDelete(Glyph.Type.EXPLOSIVE);
			explosiveEffect = true;
		}
		if (explosiveEffect) audio.playSound(AudioManager.S_GLYPH_EXPLODE);
	}

	/**
	 * Dado un i,j recorre en las cuatro direcciones hasta el primer hueco y
	 * congela todos los elementos menos los freezer.
	 */
	public static void frozenEffect(int i, int j) {
		// Same four-way walk as explosiveEffect. Freezer glyphs are skipped but do not stop the
		// walk; every other glyph is frozen and the board is flagged for a later thaw.
		for (int k = j + 1; k < COLS; k++) {
			Glyph gl = glyphs[i][k];
			if (gl == null)
				break;
			if (gl.getType() != Glyph.Type.FREEZER) {
				hayFichasCongeladas = true;
				gl.congelar(skin);
			}
		}
		for (int k = j - 1; k >= 0; k--) {
			Glyph gl = glyphs[i][k];
			if (gl == null)
				break;
			if (gl.getType() != Glyph.Type.FREEZER) {
				hayFichasCongeladas = true;
				gl.congelar(skin);
			}
		}
		for (int k = i + 1; k < ROWS; k++) {
			Glyph gl = glyphs[k][j];
			if (gl == null)
				break;
			if (gl.getType() != Glyph.Type.FREEZER) {
				hayFichasCongeladas = true;
				gl.congelar(skin);
			}
		}
		for (int k = i - 1; k >= 0; k--) {
			Glyph gl = glyphs[k][j];
			if (gl == null)
				break;
			if (gl.getType() != Glyph.Type.FREEZER) {
				hayFichasCongeladas = true;
				gl.congelar(skin);
			}
		}
		if (hayFichasCongeladas) audio.playSound(AudioManager.S_GLYPH_FREEZE);
	}

	/**
	 * Aumenta el movesLeft en 1
	 */
	public static void aumentarMovimientos() {
		movesWidget.increaseMovesLeftBy(1);
	}
	
	/**
	 * Adds 5 to the timer, in the units TimerWidget counts.
	 */
	public static void aumentarTiempo() {
		timerWidget.increaseTimeoutBy(5);
	}

	/**
	 * Dialogs are closed before the base class handles back.
	 */
	@Override
	public void onBackPressed() {
		hideDialogsIfNeeded();
		super.onBackPressed();
	}
	
	/**
	 * Closing without animation removes the dialogs at once, before a level reload or screen
	 * change.
	 */
	private void hideDialogsIfNeeded() {
		if (result.isVisible()) result.hideWithoutAnimation();
		if (pauseMenu.isVisible()) pauseMenu.hideWithoutAnimation();
		if (timeoutMenu.isVisible()) timeoutMenu.hideWithoutAnimation();
	}
}
