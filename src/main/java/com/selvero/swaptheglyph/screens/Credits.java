/*
 * Credits screen: builds a column of colored headings and credit labels inside a scroll pane on a
 * dimmed backdrop. Back navigation returns to the menu. A single click listener on the four blue
 * source labels opens a fixed web address through libGDX, choosing it by which label was clicked.
 */
package com.selvero.swaptheglyph.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class Credits extends BaseScreen {

	public static final String dani = "Alex Moreno";
	public static final String cristian = "Sam Ortega";
	public static final String copyrightTitle = "Copyright 2014";
	public static final String musicaTitle = "Sounds & Music";
	public static final String arteTitle = "Art & Design";
	public static final String integrantesTitle = "Developer Team";
	
	@Override
	public void create() {
		super.create();
		
		// The back action from this screen leads to the menu.
		previousScreen = menu;
		
		// The leading newline leaves a blank line above each heading.
		Label descriptionTitleLabel = new Label("\n" + integrantesTitle, skin);
		descriptionTitleLabel.setColor(Color.ORANGE);
		Label descriptionTextLabel = new Label(dani + "\n" + cristian, skin);
		descriptionTextLabel.setWrap(true);

		Label artTitleLabel = new Label("\n" + arteTitle, skin);
		artTitleLabel.setColor(Color.YELLOW);

        Label taringaTextLabel = new Label("Taringa", skin);
        taringaTextLabel.setWrap(true);
        taringaTextLabel.setColor(Color.BLUE);

        Label googleTextLabel = new Label("Google Images", skin);
        googleTextLabel.setWrap(true);
        googleTextLabel.setColor(Color.BLUE);

		Label musicTitleLabel = new Label("\n" + musicaTitle, skin);
		musicTitleLabel.setColor(Color.ORANGE);

        Label soundCloudTextLabel = new Label("Sound Cloud", skin);
        soundCloudTextLabel.setColor(Color.BLUE);

        Label freeSoundTextLabel = new Label("Free Sound", skin);
        freeSoundTextLabel.setColor(Color.BLUE);


        // One listener serves all four labels. It compares the event's listener actor with each
        // label, and the labels it captures must stay effectively final.
        ClickListener showURL = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
                Actor listener = event.getListenerActor();

				// Stays empty if the actor matches none of the four labels.
				String URI = "";

				if(listener == soundCloudTextLabel){
					URI="https://soundcloud.com/";
				}else if(listener == freeSoundTextLabel){
					URI="https://www.freesound.org/";
				}else if(listener == googleTextLabel){
					URI="https://images.google.com";
				}else if(listener == taringaTextLabel){
					URI="http://www.taringa.net/";
				}

				Gdx.net.openURI(URI);
			}
		};
		
		soundCloudTextLabel.addListener(showURL);
		freeSoundTextLabel.addListener(showURL);
        googleTextLabel.addListener(showURL);
        taringaTextLabel.addListener(showURL);

		// The trailing newlines leave space at the bottom of the scrolled list.
		Label copyrightTitleLabel = new Label("\n" + copyrightTitle + "\n\n", skin);
		copyrightTitleLabel.setColor(Color.YELLOW);
		
		// Only body text is shrunk, so headings stay at full size.
		final float TEXT_SCALE = 0.75f;
		descriptionTextLabel.setFontScale(TEXT_SCALE);
		googleTextLabel.setFontScale(TEXT_SCALE);
		taringaTextLabel.setFontScale(TEXT_SCALE);
		soundCloudTextLabel.setFontScale(TEXT_SCALE);
		freeSoundTextLabel.setFontScale(TEXT_SCALE);

		Table tableBody = new Table();
		// These defaults apply to every cell added afterwards, so each label fills its row and
		// stays centered.
		tableBody.defaults().fill().expand().align(Align.center);

		tableBody.add(descriptionTitleLabel); tableBody.row();
		tableBody.add(descriptionTextLabel);  tableBody.row();
		tableBody.add(artTitleLabel); tableBody.row();
        tableBody.add(googleTextLabel); tableBody.row();
        tableBody.add(taringaTextLabel); tableBody.row();
        tableBody.add(musicTitleLabel); tableBody.row();
        tableBody.add(soundCloudTextLabel); tableBody.row();
        tableBody.add(freeSoundTextLabel); tableBody.row();
        tableBody.add(copyrightTitleLabel);

        // The scroll pane lets the list grow taller than the screen.
        ScrollPane scroll = new ScrollPane(tableBody);
        root.add(scroll).fill().expand();
		// Adds 10 units of padding on the left and right only.
		root.pad(0f, 10f, 0f, 10f);

		// Puts a dimmed backdrop drawable behind the credits.
		root.setBackground(skin.getDrawable("dialogDimMediumAlpha"));
	}
	
}
