/*
 * A special glyph that overrides deleteActionCompleted to call Play.aumentarMovimientos. It uses
 * the plain glyphs' drawable list with its own face.
 */
package com.selvero.swaptheglyph.screens.objects;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.selvero.swaptheglyph.screens.Play;

/**
 * Gives one more move when it is cleared.
 */
public class ProStep extends Glyph {

    public ProStep(Skin skin) {
        super(skin, Type.PROSTEP, NormalFactory.animation("glyphs/prostep"));
    }

    @Override
    protected void deleteActionCompleted() {
        Play.aumentarMovimientos();
    }
}
