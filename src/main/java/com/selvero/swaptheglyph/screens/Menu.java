/*
 * Builds the main menu screen: a logo, a large play button and a row of three small buttons for
 * credits, music and help, laid out in the shared root table. One click listener is shared by all
 * four buttons and picks what to do by comparing the clicked actor. Play, help and credits switch
 * screens with a slice transition, while music flips and saves the audio setting and stays on the
 * menu. Except on WebGL, the back key opens an exit confirmation dialog. Preferences are flushed
 * whenever the screen is hidden or paused.
 */
package com.selvero.swaptheglyph.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.selvero.swaptheglyph.screens.transitions.Slice;
import com.selvero.swaptheglyph.utils.AudioManager;
import com.selvero.swaptheglyph.view.IconButton;
import com.selvero.swaptheglyph.view.ModalDialog;

public class Menu extends BaseScreen {

    /**
     * Stays null on WebGL, which is why every use of it is guarded by isNotWebGL().
     */
    private ModalDialog exitDialog;


    @Override
    public void create() {
        super.create();

        // create exit dialog
        if (isNotWebGL()) {
            exitDialog = new ModalDialog("Exit", skin) {
                @Override
                protected void result(Object object) {
                    // The object is the value passed with each button or key: true for "Exit" and
                    // ENTER, false for "Keep playing", BACK and BACKSPACE.
                    if ((boolean) object) {
                        Gdx.app.exit();
                    }
                }
            };

            exitDialog.text("Are you sure?").button("Keep playing", false);
            exitDialog.getButtonTable().row();
            exitDialog.button("Exit", true).key(Keys.ENTER, true).key(Keys.BACK, false).key(Keys.BACKSPACE, false);
        }

        // init the logo
        Image logo = new Image(skin, "ic_logoInGame");
        logo.setScaling(Scaling.fit);

        // init the buttons
        IconButton play = new IconButton(skin, "ic_play");
        IconButton help = new IconButton(skin, "ic_help");
        IconButton credits = new IconButton(skin, "ic_info");
        final IconButton music = new IconButton(skin, "ic_music_on", "ic_music_off", true);


        // init to on/off state depending on music
        if(!audio.isMusicActivated()){
            // Makes the button start in its "off" look when music was already disabled, so the
            // icon matches the saved setting.
            music.toggle();
        }

        // add the small buttons to a table
        Table miniTable = new Table();
        // uniform() gives the three mini buttons equal cells across the full-width row.
        miniTable.defaults().fill().expand().uniform();
        miniTable.add(credits);
        miniTable.add(music);
        miniTable.add(help);

        // create the layout
        root.defaults().expand().space(5);
        root.pad(10);
        root.add(logo).size(Value.percentHeight(0.4f, root)).padRight(60).padLeft(60).padTop(20);
        root.row();
        root.add(play).size(Value.percentHeight(0.2f, root)).padRight(60).padLeft(60);
        root.row();
        root.add(miniTable).size(Value.percentWidth(1, root), Value.percentHeight(0.15f, root)).expand().fill();

        // setup listeners
        ClickListener mButtonsListener = new ClickListener () {
            public void clicked (InputEvent event, float x, float y) {

                // The listener is attached to several buttons, so the listener actor, not the
                // event target, tells which button was clicked.
                BaseScreen next = getNextScreen(event.getListenerActor());

                if(next!= null){
                    // The transition's boolean argument is chosen at random on each click.
                    game.changeScreen(next,Slice.init(1f, MathUtils.randomBoolean(),0,10,Interpolation.sineOut));
                }


            }

            private BaseScreen getNextScreen(Actor listenerActor) {
                // Stays null for the music button, so that click changes no screen.
                BaseScreen next = null;

                if (listenerActor == play) {
                    next = levels;
                } else if (listenerActor == help) {
                    next = Menu.help;
                } else if (listenerActor == credits) {
                    next = Menu.credits;
                }else if(listenerActor == music){
                    System.out.println("Change music state");
                    music.toggle();
                    audio.changeMusicState();
                    audio.save();
                }

                return next;
            }

        };

        play.addListener(mButtonsListener);
        help.addListener(mButtonsListener);
        credits.addListener(mButtonsListener);
        music.addListener(mButtonsListener);


        // Maps the stored progress to a zero-based world index; with no saved value the default 1
        // gives (1 - 1) / NUM_LEVELS_PER_WORLD = 0.
        int numWorld = (prefs.getInteger("levels",1) - 1 ) / Levels.NUM_LEVELS_PER_WORLD;

        if(numWorld < Levels.NUM_WORLDS){
            // World 0 leaves the background as it is; other worlds are passed one-based, so index
            // 1 becomes setWorld(2, false). Indices at or past NUM_WORLDS are ignored.
            if(numWorld != 0) bg.setWorld(numWorld+1,false);
        }

    }


    @Override
    public void onBackPressed() {

        if (isNotWebGL()) {

            // Avoids showing the dialog again while it is already open.
            if (!exitDialog.isVisible())
                exitDialog.show(stage);
        }
    }


    @Override
    public void show() {
        super.show();
        audio.playMusic(AudioManager.M_SONG);
    }

    @Override
    public void hide() {
        prefs.flush();
        super.hide();
    }

    @Override
    public void pause() {
        prefs.flush();
    }

    private boolean isNotWebGL() {
        return Gdx.app.getType() != Application.ApplicationType.WebGL;
    }




}
