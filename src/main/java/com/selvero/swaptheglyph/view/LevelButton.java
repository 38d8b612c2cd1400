package com.selvero.swaptheglyph.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.selvero.swaptheglyph.screens.Levels;

/**
 * A level's button on the Levels pages: its number over a locked or unlocked background, and a
 * row of the stars earned. Starts locked with no stars.
 */
public class LevelButton extends Table {

    private final int world, level;
    private boolean on;
    private int stars;

    private final Drawable unlocked, locked, starOn, starOff;
    private final Label number;
    private final Image[] starImages = new Image[Levels.MAX_STARS];

    public LevelButton(Skin skin, int world, int level) {
        this.world = world;
        this.level = level;

        unlocked = skin.getDrawable("ic_level_on");
        locked = skin.getDrawable("ic_level_off");
        starOn = skin.getDrawable("ic_star_on");
        starOff = skin.getDrawable("ic_star_off");

        number = new Label(String.valueOf(level), skin);
        add(number).colspan(Levels.MAX_STARS).expand();
        row();
        for (int k = 0; k < Levels.MAX_STARS; k++) {
            starImages[k] = new Image(starOff, Scaling.fit);
            add(starImages[k]).size(18).padBottom(6);
        }

        setState(false);
        // Scaled by the pulse of Levels.show, around its middle.
        setTransform(true);
        setTouchable(Touchable.enabled);
        addListener(Levels.levelListener);
    }

    public boolean isOn() {
        return on;
    }

    public void setState(boolean on) {
        this.on = on;
        setBackground(on ? unlocked : locked);
        number.setColor(on ? Color.BLACK : Color.WHITE);
    }

    public int getWorld() {
        return world;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Shows stars of Levels.MAX_STARS earned; true when they are more than shown before.
     */
    public boolean levelCompleted(int stars) {
        for (int k = 0; k < starImages.length; k++) {
            starImages[k].setDrawable(k < stars ? starOn : starOff);
        }
        boolean more = stars > this.stars;
        this.stars = stars;
        return more;
    }

    @Override
    public void layout() {
        super.layout();
        setOrigin(Align.center);
    }
}
