package com.selvero.swaptheglyph.view;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

/**
 * A clickable image. Being an Image, it draws its own rotation and scale and fits the size its
 * table cell gives it.
 */
public class IconButton extends Image {

    private Drawable on, off;
    private boolean isOn;

    public IconButton(Skin skin, String drawable) {
        this(skin, drawable, drawable, true);
    }

    /**
     * Two-state form: toggle() swaps between the on and off drawables, starting from isOn.
     */
    public IconButton(Skin skin, String on, String off, boolean isOn) {
        super(skin.getDrawable(isOn ? on : off), Scaling.fit);
        this.on = skin.getDrawable(on);
        this.off = skin.getDrawable(off);
        this.isOn = isOn;
    }

    public void toggle() {
        isOn = !isOn;
        setDrawable(isOn ? on : off);
    }
}
