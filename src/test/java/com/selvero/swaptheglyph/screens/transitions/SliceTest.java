/*
 * Checks what the Slice transition draws against a mocked Batch. The current screen is drawn once,
 * whole, and the next screen in ten vertical strips whose y positions show how far the transition
 * has gone. strips() captures the x and y of every strip draw, so a test can compare positions at
 * chosen alpha values.
 */
package com.selvero.swaptheglyph.screens.transitions;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class SliceTest {

    /** The y of each strip of the next screen drawn at progress alpha. */
    private static float[] strips(boolean up, float alpha) {
        Texture current = mock(Texture.class), next = mock(Texture.class);
        when(current.getWidth()).thenReturn(480);
        when(current.getHeight()).thenReturn(800);
        Batch batch = mock(Batch.class);
        // With a 480-wide texture and ten strips, each strip is 48 wide, so strip k sits at x =
        // 48k.
        Slice.init(1, up, 0, 10, Interpolation.linear).render(batch, current, next, alpha);

        verify(batch).draw(eq(current), eq(0f), eq(0f), eq(480f), eq(800f), eq(0), eq(0), eq(480), eq(800), eq(false), eq(true));
        ArgumentCaptor<Float> x = ArgumentCaptor.forClass(Float.class), y = ArgumentCaptor.forClass(Float.class);
        // Each strip samples its own column of the texture, so the source x is left open.
        verify(batch, times(10)).draw(eq(next), x.capture(), y.capture(), eq(48f), eq(800f),
                anyInt(), eq(0), eq(48), eq(800), eq(false), eq(true));
        float[] ys = new float[10];
        for (int k = 0; k < 10; k++) {
            assertEquals(48f * k, x.getAllValues().get(k), 0);
            ys[k] = y.getAllValues().get(k);
        }
        return ys;
    }

    @Test
    public void stripsComeInOneAfterAnotherFromTheChosenSide() {
        float[] start = strips(false, 0), middle = strips(false, 0.5f), end = strips(false, 1);
        for (int k = 0; k < 10; k++) {
            assertEquals(800, start[k], 0);
            assertEquals(0, end[k], 0);
        }
        // With linear interpolation the strips come in one after another: at alpha 0.5 the first
        // has landed at 0 while the last still waits at 800, off screen.
        assertEquals(0, middle[0], 0);
        assertEquals(800, middle[9], 0);
        // With up set, the strips start below the screen at -800 instead of above it.
        assertEquals(-800, strips(true, 0)[3], 0);
    }
}
