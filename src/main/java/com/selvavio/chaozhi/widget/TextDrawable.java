/*
 * Draws a fixed-size label: a rounded rectangle filled with one colour, optionally outlined, with
 * multi-line text centred inside. The Builder collects sizes, colours and spacing, and
 * buildRoundRect copies them, with the text, fill colour and radius given to that call, into three
 * Paints that draw() reuses on every frame. Alpha and colour filters always go to all three paints
 * together.
 */
package com.selvavio.chaozhi.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A tag drawn as text in a rounded rectangle: a fill colour, an optional border, and the text
 * centred, one line per "\n" with the extra line spacing between lines. Its intrinsic size is the
 * configured width and height.
 */
public class TextDrawable extends Drawable {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;
    private final int borderThickness;
    private final int lineSpacingExtra;
    private final float radius;

    /**
     * Every setting is copied out of the builder here, so changing the builder later leaves
     * drawables already built unchanged, and one builder can build many.
     */
    private TextDrawable(Builder builder, String text, int color, int radius) {
        this.text = text;
        this.width = builder.width;
        this.height = builder.height;
        this.borderThickness = builder.borderThickness;
        this.lineSpacingExtra = builder.lineSpacingExtra;
        this.radius = radius;
        fillPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(builder.borderThickness);
        borderPaint.setColor(builder.borderColor);
        textPaint.setColor(builder.textColor);
        textPaint.setTextSize(builder.fontSize);
        // With CENTER alignment the x passed to drawText is the middle of the line, so drawing
        // each line at exactCenterX centres it.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF rect = new RectF(bounds);
        // The border is stroked inside the bounds, half its thickness in from each edge.
        rect.inset(borderThickness / 2f, borderThickness / 2f);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        // A stroke width of 0 would still draw a one-pixel hairline, so the border pass is skipped
        // when no thickness was set.
        if (borderThickness > 0) {
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
        // text must not be null. split drops trailing empty lines, so "a\n" draws one line, and
        // empty text draws one empty line.
        String[] lines = text.split("\n");
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float blockHeight = lines.length * lineHeight + (lines.length - 1) * lineSpacingExtra;
        // The block is centred vertically, and the first baseline sits -ascent below its top.
        // Example: bounds 100 high, ascent -20, descent 5, spacing 10, two lines: lineHeight 25,
        // blockHeight 60, first baseline 50 - 30 + 20 = 40, second 75, so the text spans 20 to 80.
        float baseline = bounds.exactCenterY() - blockHeight / 2 - metrics.ascent;
        for (String line : lines) {
            canvas.drawText(line, bounds.exactCenterX(), baseline, textPaint);
            baseline += lineHeight + lineSpacingExtra;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        // Paint.setAlpha replaces the alpha of the colours set in the constructor, so a
        // translucent fill or text colour loses its own alpha once this is called.
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Collects the size, border, text colour, font size and line spacing between beginConfig and
     * endConfig, then builds the drawable.
     */
    public static final class Builder {
        private int width;
        private int height;
        private int borderThickness;
        private int borderColor = Color.TRANSPARENT;
        private int textColor = Color.WHITE;
        private int fontSize;
        private int lineSpacingExtra;

        private Builder() {
        }

        /**
         * Returns the builder unchanged, as endConfig does; neither affects the result. Values
         * never set stay 0, with a transparent border and white text.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder withBorder(int thickness, int color) {
            this.borderThickness = thickness;
            this.borderColor = color;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder withLineSpacingExtra(int extra) {
            this.lineSpacingExtra = extra;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(this, text, color, radius);
        }
    }
}
