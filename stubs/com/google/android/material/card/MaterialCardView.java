/*
 * Stand-in for Material Components' MaterialCardView: a FrameLayout whose background is one
 * rounded shape carrying the card's colour, corner radius, stroke and elevation.
 */
package com.google.android.material.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialCardView extends FrameLayout {
    private final GradientDrawable shape = new GradientDrawable();
    private int strokeColor = 0xFF79747E;

    public MaterialCardView(Context context) {
        this(context, null);
    }

    public MaterialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape.setColor(0xFFFFFFFF);
        setBackground(shape);
        setClipToOutline(true);
    }

    public void setRadius(float radius) {
        shape.setCornerRadius(radius);
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    public void setStrokeWidth(int width) {
        shape.setStroke(width, strokeColor);
    }

    public void setCardBackgroundColor(int color) {
        shape.setColor(color);
    }
}
