/*
 * Recursively darkens an Android view tree. darkenView handles one view: it darkens its background
 * drawables through darkenDrawable, decides whether the nearest opaque background is light, and
 * recolors image, text and web content before descending into the children. darkenDrawable walks
 * container drawables recursively and recolors plain color and gradient drawables. The two
 * drawable sets live across calls, so each drawable is visited and mutated at most once while it
 * stays in them. The Povo and Sesame theme objects, when non-null, add fixed colors for views
 * matched by resource entry name, and parents are processed before children, so the background
 * search reads ancestor colors that are already darkened.
 */
package net.renvezo.darkapps;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.renvezo.darkapps.core.Checks;
import net.renvezo.darkapps.core.HookContext;
import net.renvezo.darkapps.core.DrawableListener;
import net.renvezo.darkapps.core.ImageViewHelper;
import net.renvezo.darkapps.core.LuminanceUtils;
import net.renvezo.darkapps.core.ViewTintInfo;
import net.renvezo.darkapps.core.DrawableFieldInfo;

public final class NativeAppearance {
    // Dark mode state
    public boolean darkModeEnabled;

    // Drawable processing
    public Set mutatedDrawables;
    /**
     * Drawables already walked by darkenDrawable. A failed add ends the call, which also stops
     * loops among nested drawables; the set above it ensures each drawable is mutated only on its
     * first visit.
     */
    public Set visitedDrawables;
    /**
     * Optional; when non-null it sees each drawable on its first visit, after mutation and before
     * any recoloring.
     */
    public DrawableListener drawableListener;
    /**
     * Called with every WebView reached, without a null check, so it must be set before darkenView
     * meets a WebView.
     */
    public HookContext webDarkener;
    /**
     * Receives image and compound drawables together with the light flag computed in darkenView.
     */
    public ImageViewHelper drawableTinter;

    // Vendor theme modules
    public PovoAppearance povoTheme;
    /**
     * When set, text on a non-light background uses the UGREEN_FOREGROUND role instead of plain
     * darkening.
     */
    public boolean greenAccent;
    /**
     * Only whether this is null matters here: non-null enables the Sesame fixed colors in
     * darkenView.
     */
    public SesameAppearance sesameTheme;

    /**
     * Null or already visited drawables return at once. A drawable is mutated before any change so
     * that shared constant state is not altered for other users of the same resource. The listener
     * runs next, then the Povo reflection step, then recoloring by type, where only the first
     * matching instanceof branch applies.
     */
    public final void darkenDrawable(Drawable drawable) throws IllegalAccessException, InvocationTargetException {
        if (drawable == null || !visitedDrawables.add(drawable)) return;
        if (mutatedDrawables.add(drawable)) {
            drawable.mutate();
        }
        if (drawableListener != null) {
            drawableListener.onDrawable(drawable);
        }
        // PovoTheme: Drawable color state list
        if (povoTheme != null) {
            DrawableFieldInfo dinfo = (DrawableFieldInfo) PovoAppearance.drawableFieldMap.get(drawable.getClass());
            // EMPTY marks a class with no cached tint field; a constant state is also required
            // because the field is read from it rather than from the drawable.
            if (dinfo != DrawableFieldInfo.EMPTY && drawable.getConstantState() != null) {
                Field tint = dinfo.tintField;
                Method setter = dinfo.tintSetter;
                var b = (ColorStateList) tint.get(drawable.getConstantState());
                var to = ColorLists.map(b, false);
                // The setter runs only when darken returns a different list object.
                if (to != b) {
                    setter.invoke(drawable, to);
                }
            }
        }
        if (drawable instanceof ColorDrawable) {
            var cd = (ColorDrawable) drawable;
            int c = cd.getColor();
            var to = DarkPalette.background(c);
            if (to != c) cd.setColor(to);
        } else if (drawable instanceof GradientDrawable) {
            var cd = (GradientDrawable) drawable;
            if (cd.getColor() != null) {
                var b = cd.getColor();
                var to = ColorLists.map(b, false);
                if (to != b) cd.setColor(to);
            }
            // Each gradient stop is darkened in place, and setColors runs only if at least one
            // stop changed; for example, stops {a, b} where only b maps to a new value still lead
            // to one call.
            int[] colors = cd.getColors();
            if (colors != null) {
                boolean changed = false;
                int length = colors.length;
                for (int i = 0; i < length; ++i) {
                    int color = colors[i];
                    int to = DarkPalette.background(color);
                    changed |= to != color;
                    colors[i] = to;
                }
                if (changed) {
                    cd.setColors(colors);
                }
            }
        } else if (drawable instanceof LayerDrawable) {
            var ld = (LayerDrawable) drawable;
            int count = ld.getNumberOfLayers();
            // Each layer goes through the full recursion, so nested layers and state lists are
            // reached too.
            for (int i = 0; i < count; ++i) {
                darkenDrawable(ld.getDrawable(i));
            }
        } else if (drawable instanceof StateListDrawable) {
            var sld = (StateListDrawable) drawable;
            int count = sld.getStateCount();
            for (int i = 0; i < count; ++i) {
                darkenDrawable(sld.getStateDrawable(i));
            }
        } else if (drawable instanceof InsetDrawable) {
            // Inset drawables and other wrappers just forward to their single inner drawable.
            var id = (InsetDrawable) drawable;
            darkenDrawable(id.getDrawable());
        } else if (drawable instanceof DrawableWrapper) {
            var dw = (DrawableWrapper) drawable;
            darkenDrawable(dw.getDrawable());
        }
    }

    /**
     * Callers must set both drawable sets and drawableTinter. Steps run in a fixed order: theme
     * overrides, background darkening, the light test, content recoloring, and children last, so
     * each child's light test sees its ancestors' final colors.
     */
    public final void darkenView(View view) throws IllegalAccessException, InvocationTargetException {
        if (view == null) return;
        if (povoTheme != null) {
            // For the profile_list view, climbs ancestors until one is named help_root_container,
            // and the child directly below it gets a fixed background color. If no such ancestor
            // exists, the loop stops at the root without changing anything.
            if (Checks.areEqual(PovoAppearance.entryName(view), "profile_list")) {
                // PovoTheme: Dark scope override
                for (View child = view; ; ) {
                    var grand = child.getParent();
                    View parent;
                    if (grand instanceof View) {
                        parent = (View) grand;
                    } else {
                        parent = null;
                    }
                    if (parent == null) break;
                    if (Checks.areEqual(PovoAppearance.entryName(parent), "help_root_container")) {
                        var b = child.getBackground();
                        var cd = b instanceof ColorDrawable ? (ColorDrawable) b : null;
                        if (cd != null && cd.getColor() != DarkPalette.BACKGROUND) {
                            cd.mutate();
                            cd.setColor(DarkPalette.BACKGROUND);
                        }
                        break;
                    }
                    child = parent;
                }
            } else if (PovoAppearance.isNavigationRow(view) && PovoAppearance.isInProfileList(view)) {
                // Navigation rows anywhere under profile_list get their own fixed background
                // color, and only when that background is a ColorDrawable.
                var b = view.getBackground();
                var cd = b instanceof ColorDrawable ? (ColorDrawable) b : null;
                if (cd != null && cd.getColor() != DarkPalette.CARD) {
                    cd.mutate();
                    cd.setColor(DarkPalette.CARD);
                }
            }
            // PovoTheme: View color scheme
            ViewTintInfo tinfo = (ViewTintInfo) PovoAppearance.viewTintMap.get(view.getClass());
            // Views whose class has cached tint accessors get their tint remapped with the CARD
            // role. Stroke changes need all three stroke accessors.
            if (tinfo != ViewTintInfo.EMPTY) {
                Method tget = tinfo.tintGetter, tset = tinfo.tintSetter, cset = tinfo.strokeColorSetter,
                        sset = tinfo.strokeWidthSetter, cget = tinfo.strokeColorGetter;
                var b = (ColorStateList) tget.invoke(view);
                var to = ColorLists.card(b);
                if (to != b) tset.invoke(view, to);
                if (cset != null && sset != null && cget != null) {
                    var c = (Integer) cget.invoke(view);
                    // Only a zero or neutral stroke color is replaced, so colored strokes keep
                    // their color.
                    if (c == 0 || DarkPalette.neutral(c)) {
                        if (c != DarkPalette.CARD_OUTLINE) cset.invoke(view, DarkPalette.CARD_OUTLINE);
                        // The stroke width is set once per view, as the density rounded and at
                        // least one pixel; for example, density 2.75 gives 3 and 0.75 gives 1.
                        if (povoTheme.processedViews.add(view)) {
                            var dm = view.getResources().getDisplayMetrics();
                            sset.invoke(view, Math.max(1, Math.round(dm.density)));
                        }
                    }
                }
            }
        }
        if (sesameTheme != null) {
            int id = view.getId();
            // The top byte of a resource id holds its package. Ids with 0x00 or 0xff there are
            // skipped before the name lookup; for example, 0x7f0a0012 gives 0x7f and is looked up.
            if (id != View.NO_ID && (id >>> 24) != 0x00 && (id >>> 24) != 0xff) {
                String name = null;
                try {
                    Resources res = view.getResources();
                    name = res.getResourceEntryName(id);
                } catch (Resources.NotFoundException e) {
                    // Ignore
                }
                if (Checks.areEqual(name, "appBarLayout")) {
                    var backgroundTint = view.getBackgroundTintList();
                    // A stateful list is always replaced, even when its default already matches,
                    // so the fixed color applies in every state.
                    if (backgroundTint == null || backgroundTint.isStateful() || backgroundTint.getDefaultColor() != DarkPalette.BACKGROUND) {
                        view.setBackgroundTintList(ColorStateList.valueOf(DarkPalette.BACKGROUND));
                    }
                } else if (Checks.areEqual(name, "searchEditText")) {
                    if (view instanceof TextView) {
                        var backgroundTint = view.getBackgroundTintList();
                        if (backgroundTint == null || backgroundTint.isStateful() || backgroundTint.getDefaultColor() != DarkPalette.SURFACE) {
                            view.setBackgroundTintList(ColorStateList.valueOf(DarkPalette.SURFACE));
                        }
                        var tv = (TextView) view;
                        if (tv.getCurrentHintTextColor() != DarkPalette.SECONDARY) {
                            tv.setHintTextColor(DarkPalette.SECONDARY);
                        }
                        var compoundTint = tv.getCompoundDrawableTintList();
                        if (compoundTint == null || compoundTint.isStateful() || compoundTint.getDefaultColor() != 0xffffffff) {
                            tv.setCompoundDrawableTintList(ColorStateList.valueOf(0xffffffff));
                        }
                    }
                }
            }
        }

        // Darken drawables that might be included in native views.
        darkenDrawable(view.getBackground());
        // The tint list is darkened separately because it is applied on top of the background
        // drawable.
        if (view.getBackgroundTintList() != null) {
            var b = view.getBackgroundTintList();
            var to = ColorLists.map(b, false);
            if (to != b) {
                view.setBackgroundTintList(to);
            }
        }
        // Whether the nearest opaque background within five levels is light.
        boolean light = false;
        View node = view;
        // Depth 0 is the view itself, so at most the view and four ancestors are checked. If none
        // of them has a color with alpha above 230, light stays false and the content is treated
        // as sitting on a dark background.
        for (int depth = 0; node != null && depth < 5; ++depth) {
            var tint = node.getBackgroundTintList();
            int tintColor;
            // The top byte of the state color is its alpha: 0xff gives 255 and decides the result,
            // while 0x80 gives 128 and the search moves on to the background.
            if (tint != null && (tintColor = tint.getColorForState(node.getDrawableState(), tint.getDefaultColor())) >>> 24 > 230) {
                // Neutral colors never count as light, whatever their luminance.
                light = !DarkPalette.neutral(tintColor) && LuminanceUtils.luminance(tintColor) > 0.5;
                break;
            }
            Drawable background = node.getBackground();
            Integer bg = null;
            // With Povo active, a reflected tint list takes priority over the drawable's own
            // color, using the view accessor first and the background's constant-state field
            // second.
            if (povoTheme != null) {
                ViewTintInfo info = (ViewTintInfo) PovoAppearance.viewTintMap.get(node.getClass());
                ColorStateList list = null;
                if (info != ViewTintInfo.EMPTY) {
                    list = (ColorStateList) info.tintGetter.invoke(node);
                } else if (node.getBackground() != null) {
                    Drawable nodeBackground = node.getBackground();
                    DrawableFieldInfo dinfo = (DrawableFieldInfo) PovoAppearance.drawableFieldMap.get(nodeBackground.getClass());
                    if (dinfo != DrawableFieldInfo.EMPTY && nodeBackground.getConstantState() != null) {
                        list = (ColorStateList) dinfo.tintField.get(nodeBackground.getConstantState());
                    }
                }
                if (list != null) {
                    bg = list.getColorForState(node.getDrawableState(), list.getDefaultColor());
                }
            }
            // Without a reflected color, only ColorDrawable and GradientDrawable backgrounds give
            // a color; any other background is passed over and the walk goes up.
            if (bg == null) {
                if (background instanceof ColorDrawable) {
                    bg = ((ColorDrawable) background).getColor();
                } else if (background instanceof GradientDrawable) {
                    var gd = (GradientDrawable) background;
                    if (gd.getColor() != null) {
                        bg = gd.getColor().getDefaultColor();
                    }
                }
            }
            if (bg != null && bg >>> 24 > 230) {
                light = !DarkPalette.neutral(bg) && LuminanceUtils.luminance(bg) > 0.5;
                break;
            }
            var parent = node.getParent();
            node = parent instanceof View ? (View) parent : null;
        }
        if (view instanceof ImageView) {
            var iv = (ImageView) view;
            Drawable drawable = iv.getDrawable();
            // The image drawable goes to the tinter with the light flag, while the image tint list
            // is changed only on a non-light background.
            drawableTinter.updateTint(drawable, light);
            var b = iv.getImageTintList();
            // With Povo the ICON role is used; otherwise the list is plainly darkened with the
            // second flag set.
            if (b != null && !light) {
                var to = povoTheme == null ? ColorLists.map(b, true) :
                        ColorLists.icon(b);
                if (to != b) iv.setImageTintList(to);
            }
            if (povoTheme != null) {
                String ref = PovoAppearance.entryName(iv);
                // An icon is forced to a fixed color if its name is listed, if it is ivNavArrow
                // inside a navigation row, or if it is named icon and has a telcoDetail ancestor.
                boolean dark = PovoAppearance.darkIconIds.contains(ref);
                dark |= Checks.areEqual(ref, "ivNavArrow") && iv.getParent() instanceof View &&
                        PovoAppearance.isNavigationRow((View) iv.getParent());
                if (Checks.areEqual(ref, "icon")) {
                    for (View anc = iv; anc != null; ) {
                        if (Checks.areEqual(PovoAppearance.entryName(anc), "telcoDetail")) {
                            dark = true;
                            break;
                        }
                        var ancParent = anc.getParent();
                        if (ancParent instanceof View) {
                            anc = (View) ancParent;
                        } else {
                            anc = null;
                        }
                    }
                }
                if (dark) {
                    // Pre-rasterize PictureDrawable to a cached Bitmap.
                    drawable = iv.getDrawable();
                    if (drawable instanceof PictureDrawable) {
                        var pd = (PictureDrawable) drawable;
                        // The bitmap covers the larger of the view size and the intrinsic size. If
                        // either side is zero, unknown or above 512, the PictureDrawable is kept.
                        int w = Math.max(iv.getWidth(), pd.getIntrinsicWidth());
                        int h = Math.max(iv.getHeight(), pd.getIntrinsicHeight());
                        if (w > 0 && h > 0 && w <= 512 && h <= 512) {
                            // Pack width and height into a single key.
                            long size = ((long) w << 32) | h;
                            // Bitmaps are cached per drawable and then per size, so a new size
                            // adds an entry instead of replacing one.
                            Map cache = (Map) povoTheme.pictureBitmapCache.computeIfAbsent(drawable, key -> new HashMap<Long, Bitmap>());
                            var bitmap = (Bitmap) cache.get(size);
                            if (bitmap == null) {
                                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                                bitmap.setDensity(iv.getResources().getDisplayMetrics().densityDpi);
                                Picture picture = pd.getPicture();
                                if (picture != null) {
                                    var canvas = new Canvas(bitmap);
                                    canvas.drawPicture(picture, new Rect(0, 0, w, h));
                                    cache.put(size, bitmap);
                                } else {
                                    // Without a picture nothing is cached and the image stays as
                                    // it was.
                                    bitmap = null;
                                }
                            }
                            if (bitmap != null) {
                                // After this the view holds a BitmapDrawable, so later passes over
                                // it skip rasterizing.
                                iv.setImageDrawable(new BitmapDrawable(iv.getResources(), bitmap));
                            }
                        }
                    }
                    // The forced icon color follows the light flag, and it replaces any stateful
                    // tint list.
                    int iconColor = light ? 0xff172327 : 0xffffffff;
                    var tintList = iv.getImageTintList();
                    if (tintList == null || tintList.isStateful() || tintList.getDefaultColor() != iconColor) {
                        iv.setImageTintList(ColorStateList.valueOf(iconColor));
                    }
                }
            }
        }
        if (view instanceof TextView) {
            var tv = (TextView) view;
            var ds = tv.getCompoundDrawables();
            // Each of the four compound drawable slots goes to the tinter, empty slots included.
            for (var d : ds) {
                drawableTinter.updateTint(d, light);
            }
            // On a light background all three text color lists stay unchanged. Otherwise the main
            // text uses the green role or plain darkening, and hint and link colors are plainly
            // darkened.
            var b = tv.getTextColors();
            var to = light ? b :
                    greenAccent ? ColorLists.ugreenForeground(b) :
                            ColorLists.map(b, true);
            if (to != b) tv.setTextColor(to);
            b = tv.getHintTextColors();
            to = light ? b : ColorLists.map(b, true);
            if (to != b) tv.setHintTextColor(to);
            b = tv.getLinkTextColors();
            to = light ? b : ColorLists.map(b, true);
            if (to != b) tv.setLinkTextColor(to);
        }
        if (view instanceof WebView) {
            var wv = (WebView) view;
            // The WebView gets a fixed background, and algorithmic darkening is switched on if it
            // is off, never off.
            wv.setBackgroundColor(DarkPalette.BACKGROUND);
            if (!wv.getSettings().isAlgorithmicDarkeningAllowed()) {
                wv.getSettings().setAlgorithmicDarkeningAllowed(true);
            }
            webDarkener.onWebView(view);
        } else if (view instanceof ViewGroup) {
            // WebView is itself a ViewGroup, so the else-if keeps its internal children out of the
            // recursion, and other groups have each child processed after this view, depth first.
            var vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; ++i) {
                darkenView(vg.getChildAt(i));
            }
        }
    }
}
