/*
 * Turns one font file into bitmap fonts on demand. getFont caches one BitmapFont per pixel size
 * and creates the FreeType generator only when the first size is needed. dispose releases every
 * cached font and the generator, so later calls start over.
 */
package com.obmebex.gdx.text;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * A TrueType font rendered through FreeType, one bitmap font per size on first use.
 */
public class TextFont {

    public static final int DEFAULT_SIZE = 32;

    private final FileHandle file;
    private final java.util.Map<Integer, BitmapFont> fonts = new java.util.HashMap<>();
    private FreeTypeFontGenerator generator;

    public TextFont(FileHandle file) {
        this.file = file;
    }

    public FileHandle getFile() {
        return file;
    }

    public BitmapFont getFont() {
        return getFont(DEFAULT_SIZE);
    }

    /**
     * A size already generated returns the same object; getFont(32) twice generates once, and
     * getFont(24) then adds a second entry.
     */
    public BitmapFont getFont(int size) {
        BitmapFont font = fonts.get(size);
        if (font == null) {
            if (generator == null) {
                generator = new FreeTypeFontGenerator(file);
            }
            FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
            parameter.size = size;
            font = generator.generateFont(parameter);
            fonts.put(size, font);
        }
        return font;
    }

    public void dispose() {
        for (BitmapFont font : fonts.values()) {
            font.dispose();
        }
        fonts.clear();
        if (generator != null) {
            generator.dispose();
            generator = null;
        }
    }
}
