package com.selvero.swaptheglyph.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.selvero.swaptheglyph.SwapTheGlyph;
import com.selvero.swaptheglyph.utils.Resolver;

/**
 * Stand-in for the phone: runs the game in a 480x800 desktop window. Its Resolver only reports
 * what the game asked of it, as there is no Android here to open links or share.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setTitle("Swap the Glyph");
		cfg.setWindowedMode(480, 800);
		new Lwjgl3Application(new SwapTheGlyph(new Resolver() {
			@Override
			public void resolve(int msg, int data) {
				System.out.println("resolve(" + msg + ", " + data + ")");
			}
		}), cfg);
	}
}
