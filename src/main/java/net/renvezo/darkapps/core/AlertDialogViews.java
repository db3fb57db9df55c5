/*
 * Holds the parts of an alert dialog, its window, views, buttons, list adapter and handlers, and
 * provides resolveViewGroup to pick one container between a preferred view and a fallback.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

public final class AlertDialogViews {

    public Context context;

    public AlertDialogBase dialog;

    public Window window;

    public CharSequence title;

    public AlertController$RecycleListView listView;

    public Button positiveButton;

    public Button negativeButton;

    public Button neutralButton;

    public NestedScrollView scrollView;

    public Drawable icon;

    public ImageView iconView;

    public TextView titleView;

    public TextView messageView;

    public View customTitleView;

    public ListAdapter adapter;

    public int checkedItem;

    public int layoutResId;

    public boolean showTitle;

    public DialogHandler handler;

    public ButtonClickListener buttonListener;

    /**
     * When preferred is non-null, fallback is removed from its parent and preferred is returned,
     * inflated first if it is a ViewStub. When preferred is null, fallback is returned the same
     * way; both null gives null, and a non-stub that is not a ViewGroup throws ClassCastException.
     */
    public static ViewGroup resolveViewGroup(View preferred, View fallback) {
        if (preferred == null) {
            if (!(fallback instanceof ViewStub)) {
                return (ViewGroup) fallback;
            }
            return (ViewGroup) ((ViewStub) fallback).inflate();
        } else if (fallback != null) {
            ViewParent parent = fallback.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(fallback);
            }
        }
        if (!(preferred instanceof ViewStub)) {
            return (ViewGroup) preferred;
        }
        return (ViewGroup) ((ViewStub) preferred).inflate();
    }
}
