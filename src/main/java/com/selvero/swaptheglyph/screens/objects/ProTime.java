/*
 * A special glyph that overrides deleteActionCompleted to call Play.aumentarTiempo. It shares the
 * plain glyphs' drawable list, face aside.
 */
package com.selvero.swaptheglyph.screens.objects;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.selvero.swaptheglyph.screens.Play;

/**
 * Gives five more seconds when it is cleared.
 */
public class ProTime extends Glyph {

    public ProTime(Skin skin) {
        super(skin, Type.PROTIME, NormalFactory.animation("glyphs/protime"));
    }

    @Override
    protected void deleteActionCompleted() {
        Play.aumentarTiempo();
    }
}
