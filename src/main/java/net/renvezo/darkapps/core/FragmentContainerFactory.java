/*
 * Acts as an inflation factory that handles FragmentContainerView and fragment tags, reading their
 * class, id and tag attributes and checking them against the fragment manager's store. Both
 * onCreateView overloads end in the four-argument version, which dereferences fragmentManager, so
 * that field must be set before inflation. Any other tag name returns null, which makes
 * LayoutInflater create the view in its usual way.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class FragmentContainerFactory implements LayoutInflater.Factory2 {
    public FragmentManagerImpl fragmentManager;

    @Nullable
    @Override public final View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Passes a null parent, which the fragment branch turns into parent id 0.
        return onCreateView(null, name, context, attrs);
    }

    @Override public final @Nullable View onCreateView(@Nullable View parent, String name, Context context, AttributeSet attrs) {
        FragmentManagerImpl fm = fragmentManager;
        FragmentStore store = fm.fragmentStore;
        FragmentFactory factory = fm.fragmentFactory;
        // The container is built with empty child and exit-animation lists and is marked as in
        // layout. The fragment class comes from the class attribute first and from styled
        // attribute 0 otherwise, and attribute 1 supplies a tag that is used only in the error
        // text.
        if (FragmentContainerView.class.getName().equals(name)) {
            FragmentContainerView container = new FragmentContainerView(Objects.requireNonNull(context), Objects.requireNonNull(attrs));
            container.children = new ArrayList<>();
            container.exitAnims = new ArrayList<>();
            container.inLayout = true;
            String className = attrs.getClassAttribute();
            TypedArray a = context.obtainStyledAttributes(attrs, FragmentAttrs.CONTAINER_ATTRS, 0, 0);
            if (className == null) {
                className = a.getString(0);
            }
            String containerName = a.getString(1);
            a.recycle();
            int id = container.getId();
            fm.checkStateLoss();
            if (className != null) {
                if (id != -1) {
                    context.getClassLoader();
                    factory.instantiate(className);
                    throw null;
                }
                // A class without a view id cannot be attached, so the error is logged with the
                // class and tag and no view is returned.
                StringBuilder sb = new StringBuilder();
                sb.append("FragmentContainerView must have an android:id to add Fragment ");
                sb.append(className);
                sb.append(containerName != null ? " with tag ".concat(containerName) : "");
                Logger.error(sb.toString());
                return null;
            }
            // With no class named, the container is returned only while the store has no active
            // fragments. Any active fragment leads to Logger.fail and null.
            Iterator it = store.getActiveFragments().iterator();
            if (!it.hasNext()) {
                // The fence orders the writes to the container's list fields before the view
                // leaves this method.
                VarHandle.storeStoreFence();
                return container;
            }
            it.next();
            Logger.fail();
            return null;
        }
        View result = null;
        if ("fragment".equals(name)) {
            String className = attrs.getAttributeValue(null, "class");
            TypedArray a = context.obtainStyledAttributes(attrs, FragmentAttrs.FRAGMENT_ATTRS);
            // The plain class attribute wins over styled attribute 0. Attribute 1 is the resource
            // id, which is -1 when absent, and attribute 2 is the tag.
            if (className == null) className = a.getString(0);
            int id = a.getResourceId(1, -1);
            String containerName = a.getString(2);
            a.recycle();
            if (className == null) return null;
            ClassLoader loader = context.getClassLoader();
            boolean isFragment = false;
            // A class that fails to load and a class that is not a Fragment are treated the same
            // way, and both end in null.
            try {
                Class<?>clazz = FragmentFactory.loadFragmentClass(loader, className);
                isFragment = Fragment.class.isAssignableFrom(clazz);
            } catch (ClassNotFoundException ignored) {
            }
            if (!isFragment) return null;

            // A missing parent yields 0 rather than -1, so the check below can throw only when a
            // parent exists without an id. For example, parent id -1 with no android:id and no tag
            // throws, while a null parent with the same attributes passes.
            int parentId = parent == null ? 0 : parent.getId();
            if (parentId == -1 && id == -1 && containerName == null) {
                StringBuilder sb = new StringBuilder();
                sb.append(attrs.getPositionDescription());
                sb.append(": Must specify unique android:id, android:tag, or have a parent with an id for ");
                sb.append(className);
                throw new IllegalArgumentException(sb.toString());
            }

            if (id != -1) {
                fm.checkStateLoss();
            }
            // When a tag is given, any non-null fragment in the added list (scanned from the end)
            // or in the active map ends the call with Logger.fail and null.
            if (containerName != null) {
                List<Fragment> added = store.added;
                ArrayList<Fragment> addedList = (ArrayList<Fragment>) added;
                for (int idx = addedList.size() - 1; idx >= 0; --idx) {
                    Fragment f = addedList.get(idx);
                    if (f == null) continue;
                    Logger.fail();
                    return null;
                }
                Map<String, Fragment> active = store.active;
                for (Fragment f : active.values()) {
                    if (f == null) continue;
                    Logger.fail();
                    return null;
                }
            }
            if (parentId != -1) {
                fm.checkStateLoss();
            }
            context.getClassLoader();
            factory.instantiate(className);
            throw null;
        }
        // Reached only for tag names other than the two handled ones, and always null.
        return result;
    }
}
