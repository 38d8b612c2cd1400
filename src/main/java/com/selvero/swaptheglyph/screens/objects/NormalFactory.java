package com.selvero.swaptheglyph.screens.objects;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Makes the seven plain glyphs, which only differ in type and face.
 */
public class NormalFactory {

    /**
     * Names a glyph's drawables: face, 3D layer, face again, then the frames shown while it is
     * cleared.
     */
    static String[] animation(String face) {
        return new String[]{face, "glyphs/3d", face, "glyphs/clear_1", "glyphs/clear_2"};
    }

    public static Glyph createNormalA(Skin skin) {
        return new Glyph(skin, Glyph.Type.NORMAL_A, animation("glyphs/normal_a"));
    }

    public static Glyph createNormalB(Skin skin) {
        return new Glyph(skin, Glyph.Type.NORMAL_B, animation("glyphs/normal_b"));
    }

    public static Glyph createNormalC(Skin skin) {
        return new Glyph(skin, Glyph.Type.NORMAL_C, animation("glyphs/normal_c"));
    }

    public static Glyph createNormalD(Skin skin) {
        return new Glyph(skin, Glyph.Type.NORMAL_D, animation("glyphs/normal_d"));
    }

    public static Glyph createNormalE(Skin skin) {
        return new Glyph(skin, Glyph.Type.NORMAL_E, animation("glyphs/normal_e"));
    }

    public static Glyph createNormalF(Skin skin) {
        return new Glyph(skin, Glyph.Type.NORMAL_F, animation("glyphs/normal_f"));
    }

    public static Glyph createNormalG(Skin skin) {
        return new Glyph(skin, Glyph.Type.NORMAL_G, animation("glyphs/normal_g"));
    }
}
