/*
 * A horizontal divider: thickness pixels high, drawing its drawable in the divider colour between
 * the start and end insets.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The drawable is not created here, so it must be assigned before the view draws or its colour is
 * set.
 */
public final class DividerView extends View {
    public DividerDrawable drawable;
    public int thickness;
    public int insetStart;
    public int insetEnd;

    public DividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDividerColor(int color) {
        drawable.setColor(color);
        invalidate();
    }

    public void setDividerInsetStart(int inset) {
        insetStart = inset;
        invalidate();
    }

    public void setDividerInsetEnd(int inset) {
        insetEnd = inset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always thickness, whatever the parent asks for; the width comes from the
        // parent's spec, with zero as the fallback.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), thickness);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // Right to left swaps the insets: with width 100, start 16 and end 8, the bounds run 16 to
        // 92, or 8 to 84 in right to left.
        drawable.setBounds(rtl ? insetEnd : insetStart, 0, getWidth() - (rtl ? insetStart : insetEnd), thickness);
        drawable.draw(canvas);
    }
}
