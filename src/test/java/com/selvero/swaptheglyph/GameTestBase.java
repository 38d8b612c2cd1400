package com.selvero.swaptheglyph;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.selvero.swaptheglyph.screens.BaseScreen;
import com.selvero.swaptheglyph.view.ModalDialog;
import java.nio.IntBuffer;
import org.junit.Before;

/**
 * Runs the game on libGDX's headless backend with a mocked GL (the machine has no GPU), in a
 * 480x800 window, started anew before each test from the prefs the test gives.
 */
public abstract class GameTestBase {
    protected static final float FRAME = 1 / 60f;
    protected static SwapTheGlyph game;
    /** The one music track the game loads, as the sound device gets it. */
    protected static final Music music = mock(Music.class);

    @Before
    public void boot() {
        if (game == null) {
            HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
            cfg.updatesPerSecond = -1;
            cfg.preferencesDirectory = ".prefs/swaptheglyph-test/";
            new HeadlessApplication(new ApplicationAdapter() {}, cfg);
            GL20 gl = mock(GL20.class);
            when(gl.glCreateShader(anyInt())).thenReturn(1);
            when(gl.glCreateProgram()).thenReturn(1);
            when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
            doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl)
                    .glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
            doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl)
                    .glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
            Gdx.gl = Gdx.gl20 = gl;
            Gdx.graphics = new MockGraphics() {
                public int getWidth() { return 480; }
                public int getHeight() { return 800; }
                public int getBackBufferWidth() { return 480; }
                public int getBackBufferHeight() { return 800; }
                public float getDeltaTime() { return FRAME; }
            };
            Gdx.audio = mock(Audio.class);
            when(Gdx.audio.newMusic(any())).thenReturn(music);
            when(Gdx.audio.newSound(any())).thenReturn(mock(Sound.class));
            Gdx.net = mock(Net.class);
            game = new SwapTheGlyph((msg, data) -> { });
        }
        prefs().clear();
        prefs().flush();
        clearInvocations(music, Gdx.net);
    }

    protected static Preferences prefs() {
        return Gdx.app.getPreferences("SwapTheGlyph");
    }

    /** Starts the game as the program does, from the prefs set so far, and draws it once. */
    protected static void start() {
        prefs().flush();
        game.create();
        game.render();
    }

    protected static void frames(float seconds) {
        for (float t = 0; t < seconds; t += FRAME) {
            game.render();
        }
    }

    /** Every actor of the type on the stage, breadth first. */
    protected static <T extends Actor> Array<T> all(Class<T> type) {
        Array<T> found = new Array<T>();
        Array<Actor> open = new Array<Actor>(stage().getActors());
        for (int k = 0; k < open.size; k++) {
            Actor actor = open.get(k);
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) open.addAll(((Group) actor).getChildren());
        }
        return found;
    }

    /** The first label on the stage whose text starts with start. */
    protected static Label label(String start) {
        for (Label label : all(Label.class)) {
            if (label.getText().toString().startsWith(start)) return label;
        }
        return null;
    }

    /** Title of the dialog shown, or null. */
    protected static String dialog() {
        for (ModalDialog dialog : all(ModalDialog.class)) {
            if (dialog.isVisible()) return dialog.getTitleLabel().getText().toString();
        }
        return null;
    }

    /** Clicks the text button of the dialog shown. */
    protected static void press(String text) {
        for (TextButton button : all(TextButton.class)) {
            if (button.getText().toString().equals(text) && button.getParent().getParent().isVisible()) click(button);
        }
    }

    protected static Stage stage() {
        return BaseScreen.stage;
    }

    /** Stage point at fx, fy of the actor's size from its lower left corner. */
    protected static Vector2 at(Actor actor, float fx, float fy) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() * fx, actor.getHeight() * fy));
    }

    protected static void click(Actor actor) {
        drag(at(actor, 0.5f, 0.5f), at(actor, 0.5f, 0.5f));
    }

    /** Presses at from, moves to to in steps a frame apart, and lifts there; y is up as on the stage. */
    protected static void drag(Vector2 from, Vector2 to) {
        stage().touchDown((int) from.x, 800 - (int) from.y, 0, 0);
        for (int k = 1; k <= 4; k++) {
            game.render();
            stage().touchDragged((int) (from.x + (to.x - from.x) * k / 4), 800 - (int) (from.y + (to.y - from.y) * k / 4), 0);
        }
        stage().touchUp((int) to.x, 800 - (int) to.y, 0, 0);
    }
}
