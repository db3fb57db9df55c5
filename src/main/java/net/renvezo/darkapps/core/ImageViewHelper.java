/*
 * Serves three roles through the same three untyped fields, and each method requires the fields to
 * hold the types it casts to. Built with an ImageView, it loads src, tint and tint mode from
 * attributes and reapplies a TintInfo kept in colorState. Built by inflateComplexColor, it carries
 * either a Shader parsed from a gradient element or a ColorStateList from a selector, with its
 * default colour. As an icon cache, target is a HashMap from resource id to tintable flag,
 * colorState a Set of tinted drawables and defaultColor the tint: tintIconDrawable fills both, and
 * updateTint later recolours the drawables it handed out.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;

public final class ImageViewHelper {

    public Object target;

    public Object colorState;

    public int defaultColor;

    public ImageViewHelper(ImageView imageView) {
        this.defaultColor = 0;
        this.target = imageView;
    }

    /**
     * Parses the root element of an XML colour resource: selector yields a ColorStateList result
     * with its default colour, gradient a Shader result, and any other tag throws
     * XmlPullParserException.
     */
    public static ImageViewHelper inflateComplexColor(Resources resources, int resId, Resources.Theme theme) throws IOException, XmlPullParserException {
        XmlResourceParser xml = resources.getXml(resId);
        AttributeSet asAttributeSet = Xml.asAttributeSet(xml);
        while (true) {
            // Skips events until START_TAG (2); reaching END_DOCUMENT (1) first means the resource
            // has no element.
            int next = xml.next();
            if (next == 2) {
                break;
            } else if (next == 1) {
                throw new XmlPullParserException("No start tag found");
            }
        }
        String name = xml.getName();
        name.getClass();
        if (!name.equals("gradient")) {
            if (!name.equals("selector")) {
                throw new XmlPullParserException(xml.getPositionDescription() + ": unsupported complex color tag " + name);
            }
            ColorStateList colorStateList = ColorStateListInflater.inflate(resources, xml, asAttributeSet, theme);
            // target stays null here, which is what lets isStateful report the list's own
            // statefulness.
            ImageViewHelper imageViewHelper = new ImageViewHelper(null, colorStateList, colorStateList.getDefaultColor());
            return imageViewHelper;
        }
        String name2 = xml.getName();
        if (name2.equals("gradient")) {
            TypedArray attributes = ResourceUtils.obtainAttributes(resources, theme, asAttributeSet, GradientStyleables.GRADIENT);
            // Each attribute is taken from the styled array only when the element itself names it
            // in the android namespace; otherwise it keeps 0, even if a style would supply a
            // value.
            float startX = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startX") != null
                    ? attributes.getFloat(8, 0.0f) : 0.0f;
            float startY = 0.0f;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startY") != null) {
                startY = attributes.getFloat(9, 0.0f);
            }
            float endX = 0.0f;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endX") != null) {
                endX = attributes.getFloat(10, 0.0f);
            }
            float endY = 0.0f;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endY") != null) {
                endY = attributes.getFloat(11, 0.0f);
            }
            float centerX = 0.0f;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX") != null) {
                centerX = attributes.getFloat(3, 0.0f);
            }
            float centerY = 0.0f;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY") != null) {
                centerY = attributes.getFloat(4, 0.0f);
            }
            int type = 0;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "type") != null) {
                type = attributes.getInt(2, 0);
            }
            int startColor = 0;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor") != null) {
                startColor = attributes.getColor(0, 0);
            }
            int centerColor = 0;
            // Kept as its own flag so that a centerColor of 0, which by value looks the same as an
            // absent one, still selects three default stops.
            boolean hasCenterColor = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null) {
                centerColor = attributes.getColor(7, 0);
            }
            int endColor = 0;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor") != null) {
                endColor = attributes.getColor(1, 0);
            }
            // Mapped when the shader is built: 1 to REPEAT, 2 to MIRROR, any other value to CLAMP.
            int tileMode = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode") != null ? attributes.getInt(6, 0) : 0;
            float gradientRadius = 0.0f;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "gradientRadius") != null) {
                gradientRadius = attributes.getFloat(5, 0.0f);
            }
            attributes.recycle();
            // Items sit one level below the gradient element; the loop ends at END_DOCUMENT or at
            // an END_TAG (3) shallower than that level, which is the gradient's own closing tag.
            int depth = xml.getDepth() + 1;
            ArrayList offsets = new ArrayList(20);
            ArrayList colors = new ArrayList(20);
            while (true) {
                int next2 = xml.next();
                if (next2 == 1) {
                    break;
                }
                int depth2 = xml.getDepth();
                if (depth2 < depth && next2 == 3) {
                    break;
                }
                // Only START_TAG events named item no deeper than the item level are read; deeper
                // nested elements and other names are passed over.
                if (next2 == 2 && depth2 <= depth && xml.getName().equals("item")) {
                    // Both color and offset are required on every item; a missing one aborts the
                    // whole parse rather than skipping that item.
                    TypedArray itemAttributes = ResourceUtils.obtainAttributes(resources, theme, asAttributeSet, GradientStyleables.GRADIENT_ITEM);
                    boolean hasValue = itemAttributes.hasValue(0);
                    boolean hasValue2 = itemAttributes.hasValue(1);
                    if (hasValue && hasValue2) {
                        int color = itemAttributes.getColor(0, 0);
                        float offset = itemAttributes.getFloat(1, 0.0f);
                        itemAttributes.recycle();
                        colors.add(Integer.valueOf(color));
                        offsets.add(Float.valueOf(offset));
                    } else {
                        throw new XmlPullParserException(xml.getPositionDescription() + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                    }
                }
            }
            ValuePair stops;
            // Any item at all replaces startColor, centerColor and endColor; for example items (A,
            // 0.2) and (B, 0.8) give colours [A, B] at positions [0.2, 0.8], in XML order.
            if (colors.size() > 0) {
                stops = new ValuePair((byte) 10);
                int size = colors.size();
                stops.first = new int[size];
                stops.second = new float[size];
                for (int index = 0; index < size; index++) {
                    ((int[]) stops.first)[index] = (Integer) colors.get(index);
                    ((float[]) stops.second)[index] = (Float) offsets.get(index);
                }
                VarHandle.storeStoreFence();
            } else {
                stops = null;
            }
            if (stops == null) {
                // Without items the attribute colours become stops: with centerColor, [start,
                // center, end] at [0, 0.5, 1]; without it, [start, end] at [0, 1], so an omitted
                // start or end colour is 0.
                if (hasCenterColor) {
                    ValuePair threeStops = new ValuePair((byte) 10);
                    threeStops.first = new int[]{startColor, centerColor, endColor};
                    threeStops.second = new float[]{0.0f, 0.5f, 1.0f};
                    VarHandle.storeStoreFence();
                    stops = threeStops;
                } else {
                    ValuePair twoStops = new ValuePair((byte) 10);
                    twoStops.first = new int[]{startColor, endColor};
                    twoStops.second = new float[]{0.0f, 1.0f};
                    VarHandle.storeStoreFence();
                    stops = twoStops;
                }
            }
            // type 1 builds a RadialGradient, 2 a SweepGradient and any other value, including the
            // default 0, a LinearGradient between the start and end points; the sweep gradient
            // takes no tile mode.
            if (type != 1) {
                if (type != 2) {
                    LinearGradient linearGradient = new LinearGradient(startX, startY, endX, endY, (int[]) stops.first, (float[]) stops.second, tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
                    return new ImageViewHelper(linearGradient, null, 0);
                }
                SweepGradient sweepGradient = new SweepGradient(centerX, centerY, (int[]) stops.first, (float[]) stops.second);
                return new ImageViewHelper(sweepGradient, null, 0);
            } else if (gradientRadius > 0.0f) {
                RadialGradient radialGradient = new RadialGradient(centerX, centerY, gradientRadius, (int[]) stops.first, (float[]) stops.second, tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
                return new ImageViewHelper(radialGradient, null, 0);
            } else {
                throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
            }
        } else {
            throw new XmlPullParserException(xml.getPositionDescription() + ": invalid gradient color tag " + name2);
        }
    }

    // Checks whether an icon resource is a vector drawable whose fill and stroke colours can all be tinted.
    public static boolean isTintableIcon(Resources resources, int resId) {
        // The top byte of the id is checked first; ids whose top byte is 0 or 255 return false
        // without any resource lookup.
        int packageId = resId >>> 24;
        if (packageId == 0 || packageId == 255) {
            return false;
        }
        boolean result = false;
        try {
            String resourceEntryName = resources.getResourceEntryName(resId);
            resourceEntryName.getClass();
            // Only entry names starting with ic_ or abc_ic_, or exactly svg_arrow_down, are
            // scanned, and a name in which StringUtils.contains finds qr is skipped; everything
            // else returns false.
            if (resourceEntryName.startsWith("ic_") || resourceEntryName.startsWith("abc_ic_") || resourceEntryName.equals("svg_arrow_down")) {
                if (!StringUtils.contains(resourceEntryName, "qr", false)) {
                    XmlResourceParser xml = resources.getXml(resId);
                    try {
                        int eventType = xml.getEventType();
                        boolean hasTintableColor = false;
                        boolean isVector = false;
                        boolean rejected = false;
                        // Scans start tags until END_DOCUMENT; the first start tag must be vector
                        // or the scan stops with isVector false, and after that every element's
                        // attributes are checked, the vector's own included.
                        scan:
                        while (true) {
                            if (eventType == 1) {
                                break;
                            } else if (eventType == 2) {
                                if (ObjectUtils.areEqual(xml.getName(), "vector")) {
                                    isVector = true;
                                }
                                if (!isVector) {
                                    break;
                                }
                                int attributeCount = xml.getAttributeCount();
                                int attributeIndex = 0;
                                while (true) {
                                    if (attributeIndex >= attributeCount) {
                                        break;
                                    }
                                    String attributeName = xml.getAttributeName(attributeIndex);
                                    if (ObjectUtils.areEqual(attributeName, "fillColor") || ObjectUtils.areEqual(attributeName, "strokeColor")) {
                                        // A fill or stroke given as a resource reference has a
                                        // non-zero resource value and rejects the whole icon.
                                        if (xml.getAttributeResourceValue(attributeIndex, 0) != 0) {
                                            rejected = true;
                                            break scan;
                                        }
                                        int attributeIntValue = xml.getAttributeIntValue(attributeIndex, 0);
                                        // Colours with a zero alpha byte, such as 0x00FFFFFF, are
                                        // ignored; any other must pass
                                        // CompatUtils.isTintableColor, and a single failure
                                        // rejects the icon.
                                        if ((attributeIntValue >>> 24) != 0) {
                                            if (!CompatUtils.isTintableColor(attributeIntValue)) {
                                                rejected = true;
                                                break scan;
                                            }
                                            hasTintableColor = true;
                                        }
                                    }
                                    attributeIndex++;
                                }
                                eventType = xml.next();
                            } else {
                                eventType = xml.next();
                            }
                        }
                        // True needs a vector root, no rejected colour and at least one
                        // non-transparent fill or stroke; a vector whose colours are all
                        // transparent or absent returns false.
                        if (!rejected && isVector && hasTintableColor) {
                            result = true;
                        }
                        CompatUtils.closeFinally(xml, null);
                        return result;
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            CompatUtils.closeFinally(xml, th);
                            throw th2;
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
        return false;
    }

    /**
     * Reapplies the TintInfo held in colorState to the ImageView's current drawable using the
     * view's drawable state; with no drawable or no tint info it does nothing.
     */
    public final void applyImageTint() {
        Drawable drawable = ((ImageView) this.target).getDrawable();
        if (drawable != null) {
            Rect rect = DrawableUtils.EMPTY_RECT;
            TintInfo tintInfo = (TintInfo) this.colorState;
            if (tintInfo != null) {
                int[] drawableState = ((ImageView) this.target).getDrawableState();
                PorterDuff.Mode mode = DrawableManager.DEFAULT_TINT_MODE;
                TintHelper.applyTint(drawable, tintInfo, drawableState);
            }
        }
    }

    /**
     * Recolours a drawable only if tintIconDrawable added it to the Set: true sets a fixed colour,
     * false restores defaultColor. Null drawables are ignored, a null colorState throws
     * NullPointerException, and the shared lock on this keeps Set reads and adds from
     * interleaving.
     */
    public final synchronized void updateTint(Drawable drawable, boolean z) {
        if (drawable != null) {
            Set set = (Set) this.colorState;
            set.getClass();
            if (set.contains(drawable)) {
                drawable.setTint(z ? -15260889 : this.defaultColor);
            }
        }
    }

    /**
     * True only for a selector result, where target is null and the ColorStateList changes with
     * state; gradient results always give false. target must be a Shader or null, or the cast
     * throws.
     */
    public final boolean isStateful() {
        if (((Shader) this.target) == null) {
            ColorStateList colorStateList = (ColorStateList) this.colorState;
            if (colorStateList != null && colorStateList.isStateful()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the ImageView's styled attributes, records them through ViewAttributeSaver, then fills
     * in the drawable and image tint from them; the styled attributes are recycled in finally even
     * if a step throws.
     */
    public final void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        AttributeSet attributeSet2 = attributeSet;
        ImageView imageView = (ImageView) this.target;
        Context context = imageView.getContext();
        int[] iArr = ViewStyleables.IMAGE_VIEW;
        StyledAttributes attributes = StyledAttributes.obtain(defStyleAttr, 0, context, attributeSet2, iArr);
        TypedArray typedArray = (TypedArray) attributes.array;
        Context context2 = imageView.getContext();
        TypedArray typedArray2 = (TypedArray) attributes.array;
        WeakHashMap weakHashMap = ViewRegistry.views;
        ViewAttributeSaver.save(imageView, context2, iArr, attributeSet2, typedArray2, defStyleAttr, 0);
        try {
            Drawable drawable = imageView.getDrawable();
            // The resource at index 1 is loaded only when the view has no drawable yet; -1 means
            // the attribute is absent, and a null load leaves the view unchanged.
            if (drawable == null) {
                int resourceId = typedArray.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = CompatUtils.getDrawable(imageView.getContext(), resourceId);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                Rect rect = DrawableUtils.EMPTY_RECT;
            }
            // Tint list (index 2) and tint mode (index 3) are applied only when set; the mode's
            // raw int goes to DrawableUtils.parseTintMode with a null fallback.
            if (typedArray.hasValue(2)) {
                imageView.setImageTintList(attributes.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                imageView.setImageTintMode(DrawableUtils.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Caches isTintableIcon per resource id in the HashMap, so each resource's XML is scanned at
     * most once: a first call for an id that is not tintable stores false, and later calls return
     * the drawable at once.
     */
    public final synchronized Drawable tintIconDrawable(Resources resources, int resId, Drawable drawable) {
        if (drawable != null) {
            HashMap cache = (HashMap) this.target;
            Integer key = resId;
            Object tintable = cache.get(key);
            if (tintable == null) {
                tintable = isTintableIcon(resources, resId);
                cache.put(key, tintable);
            }
            if ((Boolean) tintable) {
                // A drawable without a constant state cannot be copied and comes back unchanged
                // and untinted.
                Drawable.ConstantState constantState = drawable.getConstantState();
                if (constantState == null) {
                    return drawable;
                }
                // Tints a mutated copy rather than the shared drawable, and records it in the Set
                // so updateTint can recolour it later.
                Drawable tinted = constantState.newDrawable(resources).mutate();
                tinted.setTint(this.defaultColor);
                Set tintedDrawables = (Set) this.colorState;
                tintedDrawables.add(tinted);
                return tinted;
            }
        }
        return drawable;
    }

    /**
     * Result of inflateComplexColor: a shader for gradients, or a colour list with its default
     * colour for selectors.
     */
    public ImageViewHelper(Shader shader, ColorStateList colorStateList, int i) {
        this.target = shader;
        this.colorState = colorStateList;
        this.defaultColor = i;
    }

    /**
     * Leaves target and colorState null and defaultColor 0; the icon-cache methods need a HashMap
     * and a Set assigned first.
     */
    public ImageViewHelper() {
    }
}
