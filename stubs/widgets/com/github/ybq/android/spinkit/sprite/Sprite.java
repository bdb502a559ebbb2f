/*
 * Stand-in for Android-SpinKit's Sprite (no registry serves that library): an indeterminate progress
 * drawable that draws its dots in a row or a ring. Only what Melvedex calls.
 */
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a still gray row or ring of equal circles, each sized to fit the bounds, unlike SpinKit's
 * Sprite, which animates its shapes.
 */
public abstract class Sprite extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dots;
    private final boolean ring;

    protected Sprite(int dots, boolean ring) {
        this.dots = dots;
        this.ring = ring;
        paint.setColor(Color.GRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width() / (ring ? 8f : 2f * dots), b.height() / 2f);
        for (int i = 0; i < dots; i++) {
            double a = 2 * Math.PI * i / dots;
            float x = ring ? b.exactCenterX() + (float) Math.cos(a) * (b.width() / 2f - r) : b.left + r * (2 * i + 1);
            float y = ring ? b.exactCenterY() + (float) Math.sin(a) * (b.height() / 2f - r) : b.exactCenterY();
            canvas.drawCircle(x, y, r, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
