/*
 * Represents one glyph tile on the puzzle board and drives its own falling, deletion and drawing.
 * Each glyph keeps its row and column and writes itself into the shared static Play.glyphs grid as
 * it moves, so the grid and the glyph indices must be kept in step. On every frame act() checks
 * the cell below and starts a fall of one cell height. The action that ends the fall updates the
 * grid, chains further falls and may ask Play to check the game rules. Deletion plays the frames
 * from the animation array, then removes the glyph from the grid and the actor group. After a fall
 * or a deletion setUpInput() scans the whole board and turns touch input back on only when nothing
 * is left to fall or be deleted.
 */
package com.selvero.swaptheglyph.screens.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.selvero.swaptheglyph.screens.Play;

public class Glyph extends Image {


    public enum Type {
        NORMAL_A, NORMAL_B, NORMAL_C, NORMAL_D, NORMAL_E, NORMAL_F, NORMAL_G,
        EXPLOSIVE, PROSTEP, PROTIME, FREEZER, NEWGLYPHS, VACIO
    }

    public enum State {NORMAL, FROZEN}

    //time used to apply moveDown action
    private static float GRAVITY_TIME = 0.16f;
    /**
     * Falls that follow a glyph which is itself still falling take 0.05 s longer, so the upper
     * glyph trails slightly behind.
     */
    private static float GRAVITY_TIME_WITH_DELAY = GRAVITY_TIME + 0.05f;



    protected State state;
    protected Type type;

    /**
     * Row and column in Play.glyphs; row 0 is the bottom row, since falling decrements i.
     */
    protected int i, j;
    /**
     * Set once when deletion starts; other glyphs treat a marked glyph as an empty cell when
     * deciding whether the board has settled.
     */
    protected boolean toDelete = false;

    /**
     * Hides the 3D effect layer while the delete animation plays.
     */
    private boolean deleting;

    protected Drawable[] animation;
    protected Drawable efecto3d, frozen;
    protected float dtAnim;
    protected int animPos;


    /**
     * True from the start of a one-cell fall until gravedadYaAplicada finishes it.
     */
    protected boolean movPorGravedad;
    /**
     * Runs once the moveBy of a fall ends: clears the old cell, moves down one row and stores this
     * glyph there. It keeps falling if the cell below is empty or holds a glyph that is still
     * falling, and when row 0 is reached it asks Play to check the rules. Returning true lets the
     * enclosing sequence finish.
     */
    private final Action gravedadYaAplicada = new Action() {
        @Override
        public boolean act(float delta) {

            Play.glyphs[getI()][getJ()] = null;
            i--;
            Play.glyphs[getI()][getJ()] = Glyph.this;
            movPorGravedad = false;
            if (i > 0 && Play.glyphs[getI() - 1][getJ()] != null) {
                if (Play.glyphs[i - 1][j].movPorGravedad)
                    moveDownAction(GRAVITY_TIME);
            } else if (i == 0) {//si ha terminado de caer chequeamos tablero
                Play.intentarChequearReglasDelJuego();
            }

            // check if has another empty space right under him, and apply the animation another time

            if (i > 0 && Play.glyphs[i - 1][j] == null) {
                moveDownAction(GRAVITY_TIME);
            }

            setUpInput();

            return true;
        }
    };

    /**
     * Second step of deletion: frees the grid cell, clears this actor's actions and listeners,
     * removes it from the glyph group, checks for level completion, then tries to re-enable input
     * and calls the subclass hook.
     */
    private final Action toDeleteAction = new Action() {
        @Override
        public boolean act(float delta) {
            Play.glyphs[i][j] = null;
            clear();
            Play.glyphGroup.removeActor(Glyph.this);

            Play.compruebaNivelCompletado();


            setUpInput();
            deleteActionCompleted();
            return false;
        }
    };

    /**
     * Steps through the delete frames every 0.1 s; because cont starts at 2 and is incremented
     * before drawing, the first frame shown is animation[3]. With 5 drawables it shows [3] at 0.1
     * s and [4] at 0.2 s, then ends at 0.3 s when cont reaches 5. The counters are never reset, so
     * this runs once per glyph.
     */
    private final Action deleteAnimation = new Action() {

        private int cont = 2;

        private float deltaSum = 0;

        @Override
        public boolean act(float delta) {

            deltaSum += delta;

            if (deltaSum > 0.1f) {

                deltaSum = 0;
                cont++;

                if (cont == animation.length) {
                    return true;
                } else {
                    setDrawable(animation[cont]);
                }
            }

            return false;
        }
    };

    /**
     * The animation array holds skin drawable names: index 0 is the base image, index 1 the 3D
     * effect layer and later entries the delete frames, so at least two entries are needed.
     */
    public Glyph(Skin skin, Type type,
                 String[] animation) {

        super(skin, animation[0]);

        this.efecto3d = skin.getDrawable(animation[1]);

        setScaling(Scaling.fit);

        this.type = type;

        this.state = State.NORMAL;

        this.animation = new Drawable[animation.length];
        for (int k = 0; k < animation.length; k++) {
            this.animation[k] = skin.getDrawable(animation[k]);
        }

        this.frozen = skin.getDrawable("ic_frozen");

        this.dtAnim = 0;

        this.animPos = 0;

        this.movPorGravedad = false;

        this.deleting = false;

    }

    public void draw3d(Batch batch, float alpha){
        if(!deleting) {
            Color color = getColor();
            // Tints the batch with the actor colour, so after toDelete() sets the type colour the
            // effect layer takes it too.
            batch.setColor(color.r, color.g, color.b, color.a * alpha);
            drawImage(efecto3d, batch, alpha);
        }
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (state == State.FROZEN) {
            drawImage(frozen, batch, parentAlpha);
        }
    }

    /**
     * Repeats Image's own drawing for an extra drawable, so overlays line up with the base image.
     * The transform path is used only for a TransformDrawable that is scaled or rotated. The batch
     * colour is left as the caller set it.
     */
    public void drawImage(Drawable drawable, Batch batch, float parentAlpha) {

        float x = getX();
        float y = getY();
        float scaleX = getScaleX();
        float scaleY = getScaleY();

        if (drawable instanceof TransformDrawable) {
            float rotation = getRotation();
            if (scaleX != 1 || scaleY != 1 || rotation != 0) {
                ((TransformDrawable) drawable).draw(batch, x + getImageX(), y + getImageY(), getOriginX() - getImageX(), getOriginY() - getImageY(), getImageWidth(),
                        getImageHeight(), scaleX, scaleY, rotation);
                return;
            }
        }
        if (drawable != null) drawable.draw(batch, x + getImageX(), y + getImageY(), getImageWidth() * scaleX, getImageHeight() * scaleY);

    }



    @Override
    public void act(float delta) {
        super.act(delta);

        dtAnim += delta;
        // Wraps the timer so it stays between 0 and 1 second.
        if(dtAnim > 1f) {
            dtAnim = 0;
        }


        // Glyphs in row 0, or already falling, skip the gravity check.
        if (i > 0 && !movPorGravedad) {
            if (Play.glyphs[i - 1][j] != null && Play.glyphs[i - 1][j].movPorGravedad) {

                moveDownAction(GRAVITY_TIME_WITH_DELAY);

            } else if (Play.glyphs[i - 1][j] == null) {
                moveDownAction(GRAVITY_TIME);
            }
        }
    }

    private void moveDownAction(float t){
        // Blocks touching for the whole board until setUpInput() finds the board settled again.
        removeInputProcessor();

        movPorGravedad = true;
        if (Play.log) System.out.println("gravity checked.");


        // Moves down by exactly one cell height, which is assumed to equal this glyph's height.
        addAction(Actions.sequence(Actions.moveBy(0, -getHeight(), t), gravedadYaAplicada));

    }


    protected void deleteActionCompleted() {

    }

    @Override
    public void layout() {
        super.layout();
        // Centres the origin so scaling and rotation in drawImage pivot around the middle.
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    public void setIJ(int i, int j) {
        this.i = i;
        this.j = j;

    }

    public int getI() {
        return i;
    }

    public int getJ() {
        return j;
    }


    /**
     * Swaps only the stored indices; the grid contents and actor positions are not changed here.
     */
    public static void intercambia(Glyph a, Glyph b) {
        if (Play.log) {
            System.out.println("en funcion intercambio de glyph");
        }
        int aux_i = a.i;
        int aux_j = a.j;

        a.i = b.i;
        a.j = b.j;

        b.i = aux_i;
        b.j = aux_j;

        if (Play.log) {
            System.out.println("intercambiando: " + a.i + "," + a.j + " con " + b.i + "," + b.j);
        }

    }


    public boolean estaFijo() {
        return !movPorGravedad;
    }

    public boolean estaNormal() {
        return state == State.NORMAL;
    }

    public Type getType() {
        return type;
    }

    public boolean isToDelete() {
        return toDelete;
    }

    public void toDelete(Type srcType) {

        // Runs only once per glyph, and frozen glyphs are never deleted.
        if (!toDelete && state == State.NORMAL) {

            removeInputProcessor();

            if (Play.log) {
                System.out.println("toDelete en Glyph: i->" + i + ", j->" + j);
            }
            toDelete = true;
            deleting = true;
            setColor(getColorFromType());
            // The type colour is applied before the frames start, so they are drawn tinted.
            addAction(Actions.sequence(deleteAnimation, toDeleteAction));

        }

    }

    private Color getColorFromType() {
        Color ret = null;
        switch (type) {
            case NORMAL_A:
                ret = Color.GREEN;
                break;
            case NORMAL_B:
                ret = new Color(0.66f, 0.59f, 0.39f, 1);
                break;
            case NORMAL_C:
                ret = Color.RED;
                break;
            case NORMAL_D:
                ret = Color.BLUE;
                break;
            case NORMAL_E:
                ret = new Color(0.85f, 0.97f, 0.34f, 1);
                break;
            case NORMAL_F:
                ret = new Color(0.8f, 0.4f, 0.88f, 1);
                break;
            case NORMAL_G:
                ret = Color.GRAY;
                break;
            case EXPLOSIVE:
                ret = Color.WHITE;
                break;
            case PROSTEP:
                ret = Color.ORANGE;
                break;
            case PROTIME:
                ret = Color.GREEN;
                break;
            case FREEZER:
                ret = Color.BLUE;
                break;
            case NEWGLYPHS:
                ret = Color.WHITE;
                break;
            case VACIO:
                ret = Color.WHITE;
                break;
            default:
                ret = Color.WHITE;
                break;
        }

        return ret;
    }

    public void congelar(Skin skin) {
        state = State.FROZEN;
    }

    public void descongelar() {
        if (state == State.FROZEN) {
            state = State.NORMAL;
            if (Play.log) {
                System.out.println("en descongelar de glifo");
            }
        }
    }


    /**
     * Returns early on the first sign of an unsettled board: a live glyph above row 0 with an
     * empty or deleting cell below, or a deleting glyph in row 0. Touch is enabled only if the
     * full scan passes.
     */
    private void setUpInput() {

        for (int i = 0; i < Play.ROWS; ++i) { //for every ROW

            for (int j = 0; j < Play.COLS; ++j) { //for every COL in a row

                Glyph curr = Play.glyphs[i][j];

                if (i > 0 && curr != null && !curr.toDelete) {//FOUND glyph NOT deleted

                    Glyph gl = Play.glyphs[i - 1][j];

                    if (gl == null || gl.toDelete) {
                        //THIS current glyphs (that is not deleted and its not the first row)has an "empty place" under it, so we cant setup input
                        return;
                    }
                } else if (i == 0 && curr != null && curr.toDelete) {
                    //FOUND deleted glyph in INPUT ROW, we cant set up input
                    return;
                }


            }

        }


        addInputProcessor();

    }

    /**
     * canTouch = true;
     * chequea las reglas del juego
     */
    private void addInputProcessor() {

        Play.canTouch = true;
        if (Play.log) {
            System.out.println("Can touch " + i + "," + j + " -> " + Play.canTouch);
        }

        Play.intentarChequearReglasDelJuego();
    }

    /**
     * canTouch = false
     */
    private void removeInputProcessor() {
        // A glyph already marked for deletion no longer blocks input.
        if (!toDelete) {
            Play.canTouch = false;
            if (Play.log) {
                System.out.println("Can touch " + i + "," + j + " -> " + Play.canTouch);
            }
        }
    }

    public void actualizaIndex() {
        // Higher rows get smaller indices and are drawn first: i=0, j=3 gives (8-0-1)*8+3 = 59,
        // while i=7, j=3 gives 3.
        setZIndex((8 - getI() - 1) * 8 + getJ());
        if (Play.log) {
            System.out.println("SETTING Z INDEX---> " + getZIndex() + ", i, j: " + getI() + ", " + getJ());
        }
    }

    public State getState() {
        return state;
    }
}
