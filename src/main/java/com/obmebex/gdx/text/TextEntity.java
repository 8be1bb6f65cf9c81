/*
 * Draws text in a font size taken from a TextFont and measures it lazily. A cached GlyphLayout is
 * built on demand and sets the entity's size. Each setter that changes the text, size or colour
 * drops the cache, so the next size query or draw rebuilds it.
 */
package com.obmebex.gdx.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.obmebex.gdx.entity.Entity;

/**
 * A line or block of text in one font, size and colour, centred on its position.
 */
public class TextEntity extends Entity {

    private final TextFont font;
    private String text;
    private int fontSize;
    private final Color color = new Color();
    private GlyphLayout layout;

    public TextEntity(String text, int fontSize, Color color, TextFont font) {
        this.text = text;
        this.fontSize = fontSize;
        this.color.set(color);
        this.font = font;
    }

    public void setText(String text) {
        this.text = text;
        layout = null;
    }

    public String getText() {
        return text;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        layout = null;
    }

    public void setTextColor(Color color) {
        this.color.set(color);
        layout = null;
    }

    public void setColor(Color color) {
        setTextColor(color);
    }

    /**
     * With a target width of zero and no wrapping the text keeps its natural width, and the
     * layout's width and height become the entity's size.
     */
    private GlyphLayout layout() {
        if (layout == null) {
            BitmapFont bitmapFont = font.getFont(fontSize);
            layout = new GlyphLayout(bitmapFont, text, color, 0, Align.center, false);
            setSize(layout.width, layout.height);
        }
        return layout;
    }

    /**
     * Width and height go through layout() so that a size asked for before the first draw already
     * matches the current text.
     */
    @Override
    public float getWidth() {
        layout();
        return super.getWidth();
    }

    @Override
    public float getHeight() {
        layout();
        return super.getHeight();
    }

    @Override
    public synchronized void draw(Batch batch) {
        GlyphLayout glyphs = layout();
        BitmapFont bitmapFont = font.getFont(fontSize);
        // Fades the text with the entity by setting the font's alpha to the draw alpha; the font
        // object is the one TextFont returns for this size.
        bitmapFont.getColor().a = getDrawAlpha();
        // BitmapFont draws from the top of the text, so raising it by half the layout height
        // centres the block vertically on the draw y; centre alignment with zero width centres it
        // horizontally on x.
        bitmapFont.draw(batch, glyphs, getDrawX(), getDrawY() + glyphs.height / 2);
        super.draw(batch);
    }
}
