package com.selvero.swaptheglyph.utils;

/**
 * Preference keys shared by the screens.
 */
public class Prefs {

    /**
     * Key of the best stars earned on a level, for example "stars_2_5" for world 2 level 5.
     */
    public static String stars(int world, int level) {
        return "stars_" + world + "_" + level;
    }
}
