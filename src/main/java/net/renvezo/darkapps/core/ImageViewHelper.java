/*
 * An icon cache kept in three untyped fields: target is a HashMap from resource id to tintable
 * flag, colorState a Set of tinted drawables and defaultColor the tint. tintIconDrawable fills
 * both, and updateTint later recolours the drawables it handed out.
 */
package net.renvezo.darkapps.core;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

import net.renvezo.darkapps.DarkPalette;

public final class ImageViewHelper {

    public Object target;

    public Object colorState;

    public int defaultColor;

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
            Objects.requireNonNull(resourceEntryName);
            // Only entry names starting with ic_ or abc_ic_, or exactly svg_arrow_down, are
            // scanned, and a name in which StringUtils.contains finds qr is skipped; everything
            // else returns false.
            if (resourceEntryName.startsWith("ic_") || resourceEntryName.startsWith("abc_ic_") || resourceEntryName.equals("svg_arrow_down")) {
                if (!StringUtil.contains(resourceEntryName, "qr", false)) {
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
                                if (Checks.areEqual(xml.getName(), "vector")) {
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
                                    if (Checks.areEqual(attributeName, "fillColor") || Checks.areEqual(attributeName, "strokeColor")) {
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
                                            if (!DarkPalette.neutral(attributeIntValue)) {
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
                        Checks.closeFinally(xml, null);
                        return result;
                    } catch (Throwable th) {
                        Checks.closeFinally(xml, th);
                        throw th;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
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
            Objects.requireNonNull(set);
            if (set.contains(drawable)) {
                drawable.setTint(z ? -15260889 : this.defaultColor);
            }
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
     * Leaves target and colorState null and defaultColor 0; the icon-cache methods need a HashMap
     * and a Set assigned first.
     */
    public ImageViewHelper() {
    }
}
