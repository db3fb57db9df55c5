/*
 * Resolves names inside a target app from a DexKitBridge, and also serves as a set of small
 * callbacks, with the byte kind choosing the behaviour of both interfaces. Kinds 0 to 2 forward
 * notifyListener to onStart, onEnd and onPause, and every other kind to onResume. In invoke, kind
 * 4 builds an ordered map whose keys look like "C:class", "M:class#method(params)" or
 * "F:class#field", filling values from four searches over classes, methods and field usages. Kinds
 * 5, 6 and any other kind act as Boolean predicates over MethodData, and kind 4 creates instances
 * of kinds 5, 6 and 7 to use as those predicates. A key whose search fails either keeps a null
 * value or is never added.
 */
package net.renvezo.darkapps.core;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.luckypray.dexkit.DexKitBridge;
import org.luckypray.dexkit.query.FindClass;
import org.luckypray.dexkit.query.matchers.ClassMatcher;
import org.luckypray.dexkit.result.ClassData;
import org.luckypray.dexkit.result.FieldData;
import org.luckypray.dexkit.result.FieldUsingType;
import org.luckypray.dexkit.result.MethodData;
import org.luckypray.dexkit.result.UsingFieldData;
import org.luckypray.dexkit.wrap.DexField;
import org.luckypray.dexkit.wrap.DexMethod;

public final class ProfileLookup implements ListenerNotifier, ObjectFunction {
    /**
     * Selects the branch in both switches: 0 to 2 only change notifyListener, 4 to 6 only change
     * invoke, and any other value falls to the default branch of each.
     */
    public final byte kind;

    public ProfileLookup(byte b) {
        this.kind = b;
    }

    @Override
    public final void notifyListener(StateListener listener, StateOwner owner) {
        // Any kind outside 0 to 2, including the kinds used by invoke, ends in onResume.
        switch (this.kind) {
            case 0:
                listener.onStart(owner);
                return;
            case 1:
                listener.onEnd(owner);
                return;
            case 2:
                listener.onPause();
                return;
            default:
                listener.onResume();
                return;
        }
    }

    // kind 4 resolves the target names from a DexKitBridge; 5, 6 and the rest are method predicates
    @Override
    public final Object invoke(Object obj) {
        // Stays false unless a predicate case below finds a match; only cases 5, 6 and the default
        // read it.
        boolean matches = false;
        switch (this.kind) {
            case 4: {
                DexKitBridge bridge = (DexKitBridge) obj;
                ApiProfiles profiles = ApiProfiles.INSTANCE;
                // Throws a NullPointerException when no bridge was passed, before any search runs.
                Objects.requireNonNull(bridge);
                Iterable classNames = ApiProfiles.classNames;
                // The starting capacity comes from the class-name count and is never below 16.
                int capacity = MapCapacity.capacityFor(CollectionSizes.sizeOrDefault(classNames));
                Map classKeys = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                for (Object className : classNames) {
                    // Each class key gets a "C:" prefix and starts with a null value; repeated
                    // names collapse into one entry, and LinkedHashMap keeps first-insertion
                    // order.
                    classKeys.put("C:" + (String) className, null);
                }
                // Copies the class keys, then appends the method and field keys; these stay null
                // unless the searches below fill them.
                LinkedHashMap resolved = new LinkedHashMap<>(classKeys);
                resolved.put("M:ag.b#t(androidx.compose.runtime.i,int)", null);
                resolved.put("F:androidx.compose.ui.graphics.z#g", null);

                // Each of the searches below starts from a class fetched through G by a fixed name
                // and is skipped when G yields null.
                ClassData feedbackActivity = bridge.getClassData("com.ugreen.iot.connect.ui.user.FeedbackWebViewActivity");
                String webViewClientName;
                if (feedbackActivity != null) {
                    // methods that call WebView.setWebViewClient(WebViewClient)
                    ArrayList activityMethods = feedbackActivity.getMethods();
                    ArrayList clientSetters = new ArrayList<>();
                    for (Object item : activityMethods) {
                        ArrayList invokes = ((MethodData) item).getInvokes();
                        // A method whose MethodData list is non-null but empty is skipped early.
                        if (invokes != null && invokes.isEmpty()) {
                            continue;
                        }
                        for (Object invoked : invokes) {
                            MethodData callee = (MethodData) invoked;
                            // A method qualifies when any entry in its list matches WebView,
                            // setWebViewClient, the single-element list [WebViewClient] and void;
                            // the break stops at the first hit, so each method is added only once.
                            if (Checks.areEqual(callee.toDexMethod().getClassName(), "android.webkit.WebView")
                                    && Checks.areEqual(callee.toDexMethod().getName(), "setWebViewClient")
                                    && Checks.areEqual(callee.toDexMethod().getParamTypeNames(), ColorUtils.listOf("android.webkit.WebViewClient"))
                                    && Checks.areEqual(callee.toDexMethod().getReturnTypeName(), "void")) {
                                clientSetters.add(item);
                                break;
                            }
                        }
                    }
                    ArrayList setterInvokes = new ArrayList<>();
                    for (Object item : clientSetters) {
                        // Pools the lists of all qualifying methods into one list, which can hold
                        // repeats; duplicates are removed later by class, not here.
                        ListUtils.addAllNonNull(setterInvokes, ((MethodData) item).getInvokes());
                    }
                    // constructors that take only the activity
                    ArrayList clientConstructors = new ArrayList<>();
                    for (Object item : setterInvokes) {
                        MethodData callee = (MethodData) item;
                        // Keeps only entries named <init> whose single parameter is
                        // FeedbackWebViewActivity.
                        if (Checks.areEqual(callee.toDexMethod().getName(), "<init>")
                                && Checks.areEqual(callee.toDexMethod().getParamTypeNames(), ColorUtils.listOf("com.ugreen.iot.connect.ui.user.FeedbackWebViewActivity"))) {
                            clientConstructors.add(item);
                        }
                    }
                    ArrayList clientClasses = new ArrayList<>();
                    for (Object item : clientConstructors) {
                        // Entries whose declared class is null are dropped.
                        ClassData declaring = ((MethodData) item).getDeclaredClass();
                        if (declaring != null) {
                            clientClasses.add(declaring);
                        }
                    }
                    HashSet seenClasses = new HashSet<>();
                    ArrayList distinctClasses = new ArrayList<>();
                    for (Object item : clientClasses) {
                        // Keeps the first ClassData for each distinct type name, in order, because
                        // HashSet.add returns false for a repeat.
                        if (seenClasses.add(((ClassData) item).toDexType().getTypeName())) {
                            distinctClasses.add(item);
                        }
                    }
                    // the only matching WebViewClient subclass, or null when none or several match
                    Object match = null;
                    boolean found = false;
                    for (Object item : distinctClasses) {
                        ClassData candidate = (ClassData) item;
                        ClassData superClass = candidate.getSuperClass();
                        // A candidate is skipped when it has no superclass data or its superclass
                        // is not WebViewClient; the null test keeps a missing superclass from
                        // throwing.
                        if (!Checks.areEqual(superClass != null ? superClass.toDexType().getTypeName() : null, "android.webkit.WebViewClient")) {
                            continue;
                        }
                        ArrayList candidateMethods = candidate.getMethods();
                        if (candidateMethods != null && candidateMethods.isEmpty()) {
                            continue;
                        }
                        boolean handlesFeedbackPage = false;
                        for (Object methodItem : candidateMethods) {
                            MethodData method = (MethodData) methodItem;
                            String methodName = method.toDexMethod().getName();
                            // Needs a void doUpdateVisitedHistory(WebView, String, boolean) whose
                            // using strings contain the string feedback-h5/feedback.
                            if (Checks.areEqual(methodName, "doUpdateVisitedHistory") && Checks.areEqual(method.toDexMethod().getReturnTypeName(), "void")
                                    && Checks.areEqual(method.toDexMethod().getParamTypeNames(),
                                    ArrayUtils.listOf(new String[]{"android.webkit.WebView", "java.lang.String", "boolean"}))
                                    && method.getUsingStrings().contains("feedback-h5/feedback")) {
                                handlesFeedbackPage = true;
                                break;
                            }
                        }
                        if (!handlesFeedbackPage) {
                            continue;
                        }
                        // A kind 7 instance is the predicate passed to b. The candidate must also
                        // have a public, non-static onPageFinished(WebView, String) that uses a
                        // field whose type names the activity; a null result skips the candidate.
                        if (candidate.getMethods().singleOrNull(new ProfileLookup((byte) 7)) == null) {
                            continue;
                        }
                        // This is the uniqueness rule: a second passing candidate clears match and
                        // ends the loop. For example, if A and B both pass, A sets match and B
                        // resets it to null, so two or more hits give null just as zero hits do.
                        if (found) {
                            match = null;
                            break;
                        }
                        match = item;
                        found = true;
                    }
                    ClassData client = (ClassData) match;
                    webViewClientName = client == null ? null : client.toDexType().getTypeName();
                } else {
                    webViewClientName = null;
                }
                // Written even when the value is null, so this key is always present in the
                // result.
                resolved.put("C:com.ugreen.iot.connect.ui.user.g0", webViewClientName);

                ClassData cardDrawable = bridge.getClassData("com.ugreen.uikit.drawable.UCardDrawable");
                // Read is kept in a local and compared again in the Icon search further down.
                FieldUsingType fieldUsingType = FieldUsingType.Read;
                if (cardDrawable != null) {
                    ClassData superClass = cardDrawable.getSuperClass();
                    if (Checks.areEqual(superClass != null ? superClass.toDexType().getTypeName() : null, "android.graphics.drawable.Drawable")) {
                        // The class key is filled as soon as the superclass test passes, even if
                        // the field search below finds nothing.
                        resolved.put("C:com.ugreen.uikit.drawable.UCardDrawable", cardDrawable.toDexType().getTypeName());
                        // Kinds 5 and 6 pick the instance methods draw(Canvas) and
                        // onBoundsChange(Rect); the field search needs both of them.
                        MethodData drawMethod = cardDrawable.getMethods().singleOrNull(new ProfileLookup((byte) 5));
                        MethodData boundsMethod = cardDrawable.getMethods().singleOrNull(new ProfileLookup((byte) 6));
                        if (drawMethod != null && boundsMethod != null) {
                            // own fields read in draw(Canvas)
                            Iterable drawUsages = drawMethod.getUsingFields();
                            ArrayList readUsages = new ArrayList<>();
                            for (Object item : drawUsages) {
                                UsingFieldData usage = (UsingFieldData) item;
                                // Keeps only reads of fields declared on the drawable itself, by
                                // comparing the field owner's class name with the class's own name.
                                if (usage.getUsingType() == fieldUsingType && Checks.areEqual(usage.getField().toDexField().getClassName(), cardDrawable.toDexType().getTypeName())) {
                                    readUsages.add(item);
                                }
                            }
                            ArrayList readDescriptors = new ArrayList<>(CollectionSizes.sizeOrDefault(readUsages));
                            for (Object item : readUsages) {
                                readDescriptors.add(((UsingFieldData) item).getField().getDescriptor());
                            }
                            // The set of d strings allows fast contains checks in the filter
                            // below.
                            Set readFields = CollectionUtils.toSet(readDescriptors);
                            // own fields written in onBoundsChange(Rect)
                            Iterable boundsUsages = boundsMethod.getUsingFields();
                            ArrayList writeUsages = new ArrayList<>();
                            for (Object item : boundsUsages) {
                                UsingFieldData usage = (UsingFieldData) item;
                                if (usage.getUsingType() == FieldUsingType.Write && Checks.areEqual(usage.getField().toDexField().getClassName(), cardDrawable.toDexType().getTypeName())) {
                                    writeUsages.add(item);
                                }
                            }
                            ArrayList writtenFields = new ArrayList<>(CollectionSizes.sizeOrDefault(writeUsages));
                            for (Object item : writeUsages) {
                                writtenFields.add(((UsingFieldData) item).getField());
                            }
                            // Removes repeated written fields by d, keeping the first FieldData
                            // for each.
                            HashSet seenFields = new HashSet<>();
                            ArrayList distinctFields = new ArrayList<>();
                            for (Object item : writtenFields) {
                                if (seenFields.add(((FieldData) item).getDescriptor())) {
                                    distinctFields.add(item);
                                }
                            }
                            // the only public mutable boolean instance field that is also read in draw
                            Object match = null;
                            boolean found = false;
                            for (Object item : distinctFields) {
                                FieldData field = (FieldData) item;
                                DexField dexField = field.toDexField();
                                int modifiers = field.getModifiers();
                                // A field passes only if it is boolean, public, not static, not
                                // final, and also read in draw. For example, a public boolean
                                // written in onBoundsChange but never read in draw is skipped.
                                if (!Checks.areEqual(dexField.getTypeName(), "boolean") || !Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)
                                        || Modifier.isFinal(modifiers) || !readFields.contains(field.getDescriptor())) {
                                    continue;
                                }
                                if (found) {
                                    match = null;
                                    break;
                                }
                                match = item;
                                found = true;
                            }
                            FieldData flagField = (FieldData) match;
                            if (flagField != null) {
                                // Written only on a unique match; otherwise this key never enters
                                // the map.
                                resolved.put("F:com.ugreen.uikit.drawable.UCardDrawable#k", flagField.toDexField().getName());
                            }
                        }
                    }
                }

                ClassData mineScreen = bridge.getClassData("com.ugreen.iot.connect.ui.screen.MineScreen");
                if (mineScreen != null) {
                    // instance methods returning void whose last parameter is an int
                    ArrayList screenMethods = mineScreen.getMethods();
                    ArrayList composables = new ArrayList<>();
                    for (Object item : screenMethods) {
                        MethodData method = (MethodData) item;
                        // Keeps void instance methods whose last parameter is int; an empty
                        // parameter list yields null and fails the test.
                        if (Checks.areEqual(method.toDexMethod().getReturnTypeName(), "void") && !Modifier.isStatic(method.getModifiers())) {
                            ArrayList params = method.toDexMethod().getParamTypeNames();
                            if (Checks.areEqual(params.isEmpty() ? null : params.get(params.size() - 1), "int")) {
                                composables.add(item);
                            }
                        }
                    }
                    // type of the parameter just before the trailing int
                    ArrayList precedingTypes = new ArrayList<>();
                    for (Object item : composables) {
                        ArrayList params = ((MethodData) item).toDexMethod().getParamTypeNames();
                        // count is the number of parameters before the trailing int, clamped at 0.
                        // For example, parameters (A, B, int) give count 2, the prefix [A, B], and
                        // B is recorded.
                        int count = params.size() - 1;
                        if (count < 0) {
                            count = 0;
                        }
                        if (count >= 0) {
                            List leading = EmptyList.INSTANCE;
                            // Takes the first count parameters: the whole list when count covers
                            // it, a one-element list for 1, and otherwise a copied prefix.
                            if (count != 0) {
                                if (count >= params.size()) {
                                    leading = CollectionUtils.toList(params);
                                } else if (count == 1) {
                                    leading = ColorUtils.listOf(CollectionUtils.first(params));
                                } else {
                                    ArrayList taken = new ArrayList<>(count);
                                    int added = 0;
                                    for (Object param : params) {
                                        taken.add(param);
                                        added++;
                                        if (added == count) {
                                            break;
                                        }
                                    }
                                    int takenSize = taken.size();
                                    if (takenSize != 0) {
                                        if (takenSize == 1) {
                                            leading = ColorUtils.listOf(taken.get(0));
                                        } else {
                                            leading = taken;
                                        }
                                    }
                                }
                            }
                            // The last element of the prefix is the parameter just before the
                            // trailing int; it is null when the method has only that int.
                            String precedingType = (String) (leading.isEmpty() ? null : leading.get(leading.size() - 1));
                            if (precedingType != null) {
                                precedingTypes.add(precedingType);
                            }
                            continue;
                        }
                        Failures.invalidCount(count, "Requested element count ");
                        return null;
                    }
                    ArrayList runtimeTypes = new ArrayList<>();
                    for (Object item : precedingTypes) {
                        // Only types under androidx.compose.runtime. are kept, and their set
                        // becomes the allowed first-parameter types below.
                        if (StringUtil.startsWith((String) item, "androidx.compose.runtime.")) {
                            runtimeTypes.add(item);
                        }
                    }
                    Set composerTypes = CollectionUtils.toSet(runtimeTypes);
                    // Gathers entries from the lists of every MineScreen method, not only the
                    // filtered ones, then removes repeats by d.
                    ArrayList allMethods = mineScreen.getMethods();
                    ArrayList screenInvokes = new ArrayList<>();
                    for (Object item : allMethods) {
                        ListUtils.addAllNonNull(screenInvokes, ((MethodData) item).getInvokes());
                    }
                    HashSet seenMethods = new HashSet<>();
                    ArrayList distinctInvokes = new ArrayList<>();
                    for (Object item : screenInvokes) {
                        if (seenMethods.add(((MethodData) item).getDescriptor())) {
                            distinctInvokes.add(item);
                        }
                    }
                    // the only public static (composer, int) -> long method that calls Resources.getColor(int, Theme)
                    Object match = null;
                    boolean found = false;
                    for (Object item : distinctInvokes) {
                        MethodData method = (MethodData) item;
                        DexMethod dexMethod = method.toDexMethod();
                        int modifiers = method.getModifiers();
                        ArrayList params = dexMethod.getParamTypeNames();
                        // Needs a long return type, exactly two parameters with the second an int
                        // and the first in composerTypes, and a public static method.
                        if (!Checks.areEqual(method.toDexMethod().getReturnTypeName(), "long") || (params.size() != 2 || !Checks.areEqual(params.get(1), "int")
                                || !composerTypes.contains(params.get(0)) || !Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers))) {
                            continue;
                        }
                        ArrayList calls = method.getInvokes();
                        if (calls != null && calls.isEmpty()) {
                            continue;
                        }
                        boolean readsColor = false;
                        for (Object callItem : calls) {
                            MethodData call = (MethodData) callItem;
                            // The method must call Resources.getColor(int, Theme) returning int;
                            // the break ends the scan at the first such call.
                            if (Checks.areEqual(call.toDexMethod().getClassName(), "android.content.res.Resources")
                                    && Checks.areEqual(call.toDexMethod().getName(), "getColor") && Checks.areEqual(call.toDexMethod().getParamTypeNames(),
                                    ArrayUtils.listOf(new String[]{"int", "android.content.res.Resources$Theme"}))
                                    && Checks.areEqual(call.toDexMethod().getReturnTypeName(), "int")) {
                                readsColor = true;
                                break;
                            }
                        }
                        if (!readsColor) {
                            continue;
                        }
                        // The same uniqueness rule as above: a second match resets the result to
                        // null.
                        if (found) {
                            match = null;
                            break;
                        }
                        match = item;
                        found = true;
                    }
                    MethodData colorMethod = (MethodData) match;
                    if (colorMethod != null) {
                        // One match fills three keys: the owner class, the composer type taken
                        // from parameter 0, and the method's name under the method key.
                        resolved.put("C:ag.b", colorMethod.toDexMethod().getClassName());
                        resolved.put("C:androidx.compose.runtime.i", colorMethod.toDexMethod().getParamTypeNames().get(0));
                        resolved.put("M:ag.b#t(androidx.compose.runtime.i,int)", colorMethod.toDexMethod().getName());
                    }
                }

                // Every class key started as null, so this value is non-null only when the
                // MineScreen search succeeded; otherwise the Icon search is skipped.
                String composerName = (String) resolved.get("C:androidx.compose.runtime.i");
                ClassData iconKt = bridge.getClassData("androidx.compose.material3.IconKt");
                if (iconKt != null && composerName != null) {
                    // static Icon overloads ending in (long, composer, int, int)
                    ArrayList iconMethods = iconKt.getMethods();
                    ArrayList iconOverloads = new ArrayList<>();
                    for (Object item : iconMethods) {
                        MethodData method = (MethodData) item;
                        ArrayList params = method.toDexMethod().getParamTypeNames();
                        // Keeps static void methods with exactly seven parameters, a String second
                        // and a third whose type starts with androidx.compose.ui.
                        if (Checks.areEqual(method.toDexMethod().getReturnTypeName(), "void") && Modifier.isStatic(method.getModifiers()) && params.size() == 7
                                && Checks.areEqual(params.get(1), "java.lang.String")
                                && StringUtil.startsWith((String) params.get(2), "androidx.compose.ui.")) {
                            int size = params.size();
                            List trailing;
                            // size is always 7 here, so the else branch runs and copies indices 3
                            // to 6, which must equal (long, composerName, int, int).
                            if (4 >= size) {
                                trailing = CollectionUtils.toList(params);
                            } else {
                                ArrayList lastFour = new ArrayList<>(4);
                                for (int i = size - 4; i < size; i++) {
                                    lastFour.add(params.get(i));
                                }
                                trailing = lastFour;
                            }
                            if (trailing.equals(ArrayUtils.listOf(new String[]{"long", composerName, "int", "int"}))) {
                                iconOverloads.add(item);
                            }
                        }
                    }
                    ArrayList iconUsages = new ArrayList<>();
                    for (Object item : iconOverloads) {
                        // Collects the field usages of every matching overload into one list.
                        ListUtils.addAllNonNull(iconUsages, ((MethodData) item).getUsingFields());
                    }
                    ArrayList readUsages = new ArrayList<>();
                    for (Object item : iconUsages) {
                        // Only reads count here; the owner of the field is checked in the filter
                        // below.
                        if (((UsingFieldData) item).getUsingType() == fieldUsingType) {
                            readUsages.add(item);
                        }
                    }
                    ArrayList readFields = new ArrayList<>(CollectionSizes.sizeOrDefault(readUsages));
                    for (Object item : readUsages) {
                        readFields.add(((UsingFieldData) item).getField());
                    }
                    HashSet seenFields = new HashSet<>();
                    ArrayList distinctFields = new ArrayList<>();
                    for (Object item : readFields) {
                        if (seenFields.add(((FieldData) item).getDescriptor())) {
                            distinctFields.add(item);
                        }
                    }
                    // the only static long field declared on a compose Color class
                    Object match = null;
                    boolean found = false;
                    for (Object item : distinctFields) {
                        FieldData field = (FieldData) item;
                        // Needs a static long field whose owner name starts with
                        // androidx.compose.ui.graphics. and whose owner ClassData passes
                        // isComposeColorClass.
                        if (!Checks.areEqual(field.toDexField().getTypeName(), "long") || !Modifier.isStatic(field.getModifiers())
                                || !StringUtil.startsWith(field.toDexField().getClassName(), "androidx.compose.ui.graphics.")
                                || !ApiProfiles.isComposeColorClass(field.getDeclaredClass())) {
                            continue;
                        }
                        if (found) {
                            match = null;
                            break;
                        }
                        match = item;
                        found = true;
                    }
                    FieldData colorField = (FieldData) match;
                    if (colorField != null) {
                        resolved.put("C:androidx.compose.ui.graphics.z", colorField.toDexField().getClassName());
                        resolved.put("F:androidx.compose.ui.graphics.z#g", colorField.toDexField().getName());
                        // A unique match returns early and skips the package search below.
                        return resolved;
                    }
                }

                // fallback: search the graphics package for the Color class
                FindClass findClass = new FindClass();
                findClass.searchPackages(ArrayJoiner.fromArray(new String[]{"androidx.compose.ui.graphics"}));
                ClassMatcher classMatcher = new ClassMatcher();
                classMatcher.usingStrings(ColorUtils.listOf("Color("));
                findClass.matcher(classMatcher);
                ClassData colorClass = bridge.findClass(findClass)
                        .singleOrNull(new BoundReference(profiles, ApiProfiles.class, "isComposeColorClass",
                        "isComposeColorClass(Lorg/luckypray/dexkit/result/ClassData;)Z", (byte) 4));
                if (colorClass != null) {
                    resolved.put("C:androidx.compose.ui.graphics.z", colorClass.toDexType().getTypeName());
                }
                return resolved;
            }
            case 5: {
                MethodData method = (MethodData) obj;
                Objects.requireNonNull(method);
                // True for a non-static void draw(Canvas); kind 4 uses this to locate the
                // drawable's draw method.
                if (Checks.areEqual(method.toDexMethod().getName(), "draw") && Checks.areEqual(method.toDexMethod().getReturnTypeName(), "void") && Checks.areEqual(method.toDexMethod().getParamTypeNames(), ColorUtils.listOf("android.graphics.Canvas")) && !Modifier.isStatic(method.getModifiers())) {
                    matches = true;
                }
                return matches;
            }
            case 6: {
                MethodData method = (MethodData) obj;
                Objects.requireNonNull(method);
                // True for a non-static void onBoundsChange(Rect), which supplies the written
                // fields in kind 4.
                if (Checks.areEqual(method.toDexMethod().getName(), "onBoundsChange") && Checks.areEqual(method.toDexMethod().getReturnTypeName(), "void") && Checks.areEqual(method.toDexMethod().getParamTypeNames(), ColorUtils.listOf("android.graphics.Rect")) && !Modifier.isStatic(method.getModifiers())) {
                    matches = true;
                }
                return matches;
            }
            default: {
                MethodData method = (MethodData) obj;
                Objects.requireNonNull(method);
                // Kind 7 and every other unhandled kind end here. The result is true for a public,
                // non-static void onPageFinished(WebView, String) that uses a field whose type
                // equals the activity name.
                if (Checks.areEqual(method.toDexMethod().getName(), "onPageFinished") && Checks.areEqual(method.toDexMethod().getReturnTypeName(), "void") && Checks.areEqual(method.toDexMethod().getParamTypeNames(), ArrayUtils.listOf(new String[]{"android.webkit.WebView", "java.lang.String"}))) {
                    int modifiers = method.getModifiers();
                    if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)) {
                        List usages = method.getUsingFields();
                        // A non-null empty list returns false without iterating.
                        if (usages == null || !usages.isEmpty()) {
                            Iterator iterator = usages.iterator();
                            while (iterator.hasNext()) {
                                if (Checks.areEqual(((UsingFieldData) iterator.next()).getField().toDexField().getTypeName(), "com.ugreen.iot.connect.ui.user.FeedbackWebViewActivity")) {
                                    matches = true;
                                    // Returns at the first matching usage; false comes back only
                                    // after every usage has been checked.
                                    return matches;
                                }
                            }
                        }
                    }
                }
                return matches;
            }
        }
    }
}
