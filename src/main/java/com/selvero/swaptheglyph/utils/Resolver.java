package com.selvero.swaptheglyph.utils;

/**
 * Served by the platform launcher: msg 1 opens the link chosen by data, msg 3 shares the game.
 */
public interface Resolver {
    void resolve(int msg, int data);
}
