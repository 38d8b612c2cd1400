package com.selvero.swaptheglyph.screens.objects;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.selvero.swaptheglyph.screens.Play;

/**
 * Freezes its four rays until the next move when it is cleared.
 */
public class Freezer extends Glyph {

    public Freezer(Skin skin) {
        super(skin, Type.FREEZER, NormalFactory.animation("glyphs/freezer"));
    }

    @Override
    protected void deleteActionCompleted() {
        Play.frozenEffect(i, j);
    }
}
