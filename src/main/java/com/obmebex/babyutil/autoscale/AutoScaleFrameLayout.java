/*
 * Maps each registered child's rectangle from a design coordinate space onto the layout's pixels.
 * It uses one uniform scale that fits the whole design and splits the leftover space evenly on
 * both sides. The setters store values and request a new pass. onMeasure then sizes the registered
 * children exactly, and onLayout places them with the same scale; other children keep
 * FrameLayout's own placement.
 */
package com.obmebex.babyutil.autoscale;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Lays its children out at bounds given in a design size, scaled uniformly to fit the layout and
 * centred in it.
 */
public class AutoScaleFrameLayout extends FrameLayout {

    /**
     * Starts at 1 so the scale division is defined before setDesignSize is called.
     */
    private int designWidth = 1;

    private int designHeight = 1;

    private final Map<View, Rect> childBounds = new HashMap<>();

    public AutoScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDesignSize(int width, int height) {
        designWidth = width;
        designHeight = height;
        requestLayout();
    }

    public void setChildBounds(View child, Rect bounds) {
        childBounds.put(child, bounds);
        requestLayout();
    }

    /**
     * The smaller of the two ratios keeps the whole design inside both dimensions.
     */
    private float getScale(int width, int height) {
        return Math.min(width / (float) designWidth, height / (float) designHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float scale = getScale(getMeasuredWidth(), getMeasuredHeight());
        for (Map.Entry<View, Rect> entry : childBounds.entrySet()) {
            Rect r = entry.getValue();
            entry.getKey().measure(
                    MeasureSpec.makeMeasureSpec(Math.round(r.width() * scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(r.height() * scale), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        float scale = getScale(width, height);
        // E.g. layout 1000x500 and design 1200x800 give scale min(0.83, 0.625) = 0.625, so the
        // design covers 750x500, offsetX is 125 and offsetY is 0; a bound (0,0,400,400) becomes
        // (125,0,375,250).
        float offsetX = (width - designWidth * scale) / 2;
        float offsetY = (height - designHeight * scale) / 2;
        for (Map.Entry<View, Rect> entry : childBounds.entrySet()) {
            Rect r = entry.getValue();
            entry.getKey().layout(Math.round(offsetX + r.left * scale), Math.round(offsetY + r.top * scale),
                    Math.round(offsetX + r.right * scale), Math.round(offsetY + r.bottom * scale));
        }
    }
}
