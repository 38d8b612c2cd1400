package com.selvero.swaptheglyph.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A modal dialog whose isVisible() tells whether it is shown: hidden until show(), and hidden
 * again as soon as it is hidden, with or without the fade.
 */
public class ModalDialog extends Dialog {

    public ModalDialog(String title, Skin skin) {
        super(title, skin);
        setMovable(false);
        setVisible(false);
    }

    public void setTitle(String title) {
        getTitleLabel().setText(title);
    }

    @Override
    public Dialog show(Stage stage, Action action) {
        setVisible(true);
        return super.show(stage, action);
    }

    @Override
    public void hide(Action action) {
        setVisible(false);
        super.hide(action);
    }

    public void hideWithoutAnimation() {
        hide(null);
    }
}
