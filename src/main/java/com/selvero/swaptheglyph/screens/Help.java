/*
 * Builds a scrollable how-to page once in create(): an orange centred title and the wrapped help
 * text sit in a table inside a ScrollPane. That pane fills the shared root table, over a dimmed
 * background drawable. Back returns to the menu through BaseScreen.onBackPressed.
 */
package com.selvero.swaptheglyph.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * How to play, laid out like the credits page.
 */
public class Help extends BaseScreen {

	public static final String helpTitle = "How to play";
	public static final String helpText = "Drag a glyph onto its neighbour to swap them, "
			+ "or into an empty cell to move it there. Each drag spends one move.\n\n"
			+ "Three or more alike in a row or column are cleared, and the glyphs above fall.\n\n"
			+ "Clear the whole board before the time or the moves run out. "
			+ "The more time is left, the more stars you earn.\n\n"
			+ "Special glyphs are cleared the same way, then:\n"
			+ "White explodes, clearing its row and column up to the first gap.\n"
			+ "Cyan freezes its row and column until your next move.\n"
			+ "Orange gives one more move.\n"
			+ "Magenta gives five more seconds.";

	@Override
	public void create() {
		super.create();

		// menu already exists here, because every screen is constructed before any create() runs.
		previousScreen = menu;

		// The leading newline leaves one blank line above the title.
		Label titleLabel = new Label("\n" + helpTitle, skin);
		titleLabel.setColor(Color.ORANGE);
		titleLabel.setAlignment(Align.center);

		Label textLabel = new Label(helpText, skin);
		// Wrapping lets the text take its width from the cell, so long paragraphs break instead of
		// widening the scroll pane.
		textLabel.setWrap(true);
		textLabel.setFontScale(0.9f);

		Table tableBody = new Table();
		tableBody.defaults().fill().expand().align(Align.center);
		tableBody.add(titleLabel); tableBody.row();
		tableBody.add(textLabel).padTop(20);

		ScrollPane scroll = new ScrollPane(tableBody);
		root.add(scroll).fill().expand();
		// Padding of 10 on the left and right only keeps the text off the screen edges.
		root.pad(0f, 10f, 0f, 10f);

		root.setBackground(skin.getDrawable("dialogDimMediumAlpha"));
	}
}
