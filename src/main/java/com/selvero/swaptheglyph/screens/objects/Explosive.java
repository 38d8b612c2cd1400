/*
 * A special glyph that overrides deleteActionCompleted to pass i and j to Play.explosiveEffect. It
 * uses the plain glyphs' drawable list with its own face.
 */
package com.selvero.swaptheglyph.screens.objects;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.selvero.swaptheglyph.screens.Play;

/**
 * Clears its four rays when it is cleared.
 */
public class Explosive extends Glyph {

    public Explosive(Skin skin) {
        super(skin, Type.EXPLOSIVE, NormalFactory.animation("glyphs/explosive"));
    }

    @Override
    protected void deleteActionCompleted() {
        Play.explosiveEffect(i, j);
    }
}
