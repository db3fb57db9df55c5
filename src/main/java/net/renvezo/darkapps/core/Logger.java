/*
 * Single callback class whose byte kind, fixed at construction, selects what its insets listener
 * and apply method do; the static helpers beside it throw unconditionally. Kinds 13 and 18 take a
 * DexKitBridge and build a LinkedHashMap from symbolic keys such as "C:Md.g" to names found in the
 * scanned dex. Each search starts from FindClass queries built on literal strings, then narrows
 * the hits with fresh Logger instances of other kinds (14, 15 and 17 to 27) used as filters and
 * selectors. Smaller kinds test files and zip entries, or map Class objects through DexSymbols.
 * Instances hold no state besides kind.
 */
package net.renvezo.darkapps.core;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.lang.invoke.VarHandle;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;

import net.renvezo.darkapps.compat.DexSymbols;

import org.luckypray.dexkit.DexKitBridge;
import org.luckypray.dexkit.query.FindClass;
import org.luckypray.dexkit.query.StringMatcherList;
import org.luckypray.dexkit.query.enums.StringMatchType;
import org.luckypray.dexkit.query.matchers.ClassMatcher;
import org.luckypray.dexkit.query.matchers.base.StringMatcher;
import org.luckypray.dexkit.result.ClassData;
import org.luckypray.dexkit.result.ClassDataList;
import org.luckypray.dexkit.result.FieldData;
import org.luckypray.dexkit.result.FieldUsingType;
import org.luckypray.dexkit.result.MethodData;
import org.luckypray.dexkit.result.MethodDataList;
import org.luckypray.dexkit.result.UsingFieldData;
import org.luckypray.dexkit.wrap.DexField;
import org.luckypray.dexkit.wrap.DexMethod;

// Shared implementation of several small callbacks; the behaviour is selected by kind.
public final class Logger implements StateDispatcher, InsetsListener, ObjectFunction, Callback {
    /**
     * Chosen at construction and switched on by apply and onApplyInsets; a kind with no case of
     * its own falls to the default branch.
     */
    public final byte kind;

	public Logger(byte kind) {
        this.kind = kind;
    }

	/** Logs message under the app's tag, as a warning or as an error. */
	public static void warn(String message) {
		Log.w("DarkAppTools", message);
	}

	public static void error(String message) {
		Log.e("DarkAppTools", message);
	}

	/**
	 * Throws unconditionally, so a call never returns normally.
	 */
	public static void throwClassCast() {
        throw new ClassCastException();
    }

	/**
	 * Builds the message and throws without testing v, e.g. prefix "count: " and v -5 give "count:
	 * -5 is less than zero.".
	 */
	public static void requireNonNegative(int v, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(v);
        sb.append(" is less than zero.");
        throw new IllegalArgumentException(sb.toString());
    }

	/**
	 * Like the helpers around it, throws unconditionally with the given message.
	 */
	public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

	public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

	/**
	 * Forwards loadStates to the adapter unchanged, whatever the kind.
	 */
	@Override
	public final void dispatch(StateReceiver adapter, ReceiverState loadStates) {
		adapter.receive(loadStates);
	}

	/**
	 * Pads v by the insets returned for a type mask and hands back the same snapshot object; kind
	 * 8 asks for mask 655, every other kind for 647.
	 */
	@Override
	public final InsetsSnapshot onApplyInsets(View v, InsetsSnapshot windowInsets) {
		switch (kind) {
			case 8: {
					Objects.requireNonNull(v);

					InsetValues systemBars = windowInsets.impl.getInsets(655);
					Objects.requireNonNull(systemBars);

					v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

					return windowInsets;
			}
			default: {
					InsetValues systemBars = windowInsets.impl.getInsets(647);
					Objects.requireNonNull(systemBars);
					Objects.requireNonNull(v);
					v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
					return windowInsets;
			}
		}
	}

	/**
	 * Casts o to whatever its case expects, so a wrong argument type throws ClassCastException;
	 * the predicate kinds return boxed Booleans.
	 */
	@Override
	public final Object apply(Object o) {
		switch (kind) {
			// Kinds 3 and 4 differ only in the null-check message, which for kind 3 names
			// "parameter type".
			case 3: {
				Class<?> parameterType = (Class<?>) o;
				return DexSymbols.mappedTypeName(Objects.requireNonNull(parameterType, "parameter type"));
			}
			case 4: {
				Class<?> type = (Class<?>) o;
				return DexSymbols.mappedTypeName(Objects.requireNonNull(type));
			}
			case 13: {
				DexKitBridge ctx = (DexKitBridge) o;
				Objects.requireNonNull(ctx);
				// Every profile class name becomes a key "C:" plus the name with a null value, so
				// entries that are never resolved remain in the returned map with null.
				Iterable<String> classNames = DefaultProfiles.classNames;
				// Capacity is sized from the name count but floored at 16.
				int capacity = MapCapacity.capacityFor(CollectionSizes.sizeOrDefault(classNames));
				Map<String, String> keys = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
				for (String className : classNames) {
					keys.put("C:" + className, null);
				}
				// The copy keeps insertion order, and the method and field keys added next are
				// also seeded with null, so every key exists even when the search finds nothing.
				Map<String, String> mapping = new LinkedHashMap<>(keys);
				mapping.put("M:Md.g#m(android.content.res.ColorStateList)", null);
				mapping.put("F:Md.g$b#c", null);
				FieldUsingType read = FieldUsingType.Read;

				// Shape drawable class, found through its shadow error messages.
				FindClass drawableQuery = new FindClass();
				ClassMatcher drawableMatcher = new ClassMatcher();
				drawableMatcher.usingStrings(
						MapValue.listOf(new String[]{"Compatibility shadow requested but can't be drawn for all operations in this shape.",
						"Invalid shadow bounds. Check that the treatments result in a valid path."}));
				drawableQuery.matcher(drawableMatcher);
				// The kind-14 Logger handed in here tests whether a class's direct superclass is
				// android.graphics.drawable.Drawable.
				ClassData shapeDrawable = ctx.findClass(drawableQuery).singleOrNull(new Logger((byte) 14));
				if (shapeDrawable != null) {
					// Work continues only when the class declares getConstantState returning
					// Drawable$ConstantState.
					boolean hasConstantState = false;
					ArrayList<MethodData> drawableMethods = shapeDrawable.getMethods();
					for (MethodData method : drawableMethods) {
						if (Checks.areEqual(method.toDexMethod().getName(), "getConstantState")
								&& DefaultProfiles.hasSignature(method, "android.graphics.drawable.Drawable$ConstantState")) {
							hasConstantState = true;
							break;
						}
					}
					if (hasConstantState) {
						ArrayList<MethodData> methods = shapeDrawable.getMethods();
						ArrayList<ValuePair> candidates = new ArrayList<>();
						for (MethodData method : methods) {
							ValuePair candidate = null;
							// A tint-setter candidate returns void, takes one ColorStateList, and
							// must call a method matching "onStateChange", "int[]" and "boolean"
							// on the drawable class itself.
							if (DefaultProfiles.hasSignature(method, "void", "android.content.res.ColorStateList")) {
								boolean callsOnStateChange = false;
								ArrayList<MethodData> calls = method.getInvokes();
								for (MethodData call : calls) {
									if (Checks.areEqual(call.toDexMethod().getClassName(), shapeDrawable.toDexType().getTypeName())
											&& Checks.areEqual(call.toDexMethod().getName(), "onStateChange")
											&& Checks.areEqual(call.toDexMethod().getParamTypeNames(), ColorUtils.listOf("int[]"))
											&& Checks.areEqual(call.toDexMethod().getReturnTypeName(), "boolean")) {
										callsOnStateChange = true;
										break;
									}
								}
								if (callsOnStateChange) {
									// The fields this setter writes are collected and deduplicated
									// by descriptor, keeping the first occurrence, before each one is
									// tested as the state field.
									List<UsingFieldData> usingFields = method.getUsingFields();
									ArrayList<UsingFieldData> writes = new ArrayList<>();
									for (UsingFieldData usage : usingFields) {
										if (usage.getUsingType() == FieldUsingType.Write) {
											writes.add(usage);
										}
									}
									ArrayList<FieldData> writtenFields = new ArrayList<>(CollectionSizes.sizeOrDefault(writes));
									for (UsingFieldData usage : writes) {
										writtenFields.add(usage.getField());
									}
									HashSet<Object> seen = new HashSet<>();
									ArrayList<FieldData> distinctFields = new ArrayList<>();
									for (FieldData field : writtenFields) {
										if (seen.add(field.getDescriptor())) {
											distinctFields.add(field);
										}
									}
									// Only a single matching state field is accepted.
									FieldData stateField = null;
									// A field passes when it is a public instance ColorStateList,
									// its holder's superclass is Drawable$ConstantState, the
									// setter also reads it, and the setter reads a drawable
									// instance field whose type name matches this field's class
									// name; a second passing field resets stateField to
									// null, so two matches give no candidate.
									boolean found = false;
									for (FieldData field : distinctFields) {
										DexField fieldSignature = field.toDexField();
										int modifiers = field.getModifiers();
										if (!Checks.areEqual(fieldSignature.getTypeName(), "android.content.res.ColorStateList")
												|| !Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)) {
											continue;
										}
										// holderSuperName stays null when either the holder or its
										// superclass is absent, and then fails the ConstantState
										// comparison.
										ClassData holder = field.getDeclaredClass();
										ClassData holderSuper;
										String holderSuperName;
										if (holder != null && (holderSuper = holder.getSuperClass()) != null) {
											holderSuperName = holderSuper.toDexType().getTypeName();
										} else {
											holderSuperName = null;
										}
										if (!Checks.areEqual(holderSuperName, "android.graphics.drawable.Drawable$ConstantState")) {
											continue;
										}
										boolean readsField = false;
										for (UsingFieldData usage : usingFields) {
											if (usage.getUsingType() == read && Checks.areEqual(usage.getField().getDescriptor(), field.getDescriptor())) {
												readsField = true;
												break;
											}
										}
										if (!readsField) {
											continue;
										}
										boolean readsState = false;
										for (UsingFieldData usage : usingFields) {
											FieldUsingType usingType = usage.getUsingType();
											FieldData used = usage.getField();
											if (usingType == read && Checks.areEqual(used.toDexField().getClassName(), shapeDrawable.toDexType().getTypeName())
													&& Checks.areEqual(used.toDexField().getTypeName(), field.toDexField().getClassName())
													&& !Modifier.isStatic(used.getModifiers())) {
												readsState = true;
												break;
											}
										}
										if (!readsState) {
											continue;
										}
										if (found) {
											stateField = null;
											break;
										}
										stateField = field;
										found = true;
									}
									// A setter with no passing field, or an ambiguous one, adds no
									// candidate.
									if (stateField != null) {
										candidate = new ValuePair(method, stateField);
									}
								}
							}
							if (candidate != null) {
								candidates.add(candidate);
							}
						}
						// ListUtils.elementOrNull decides from every collected candidate; a null
						// result leaves the four drawable keys at their null seeds.
						ValuePair match = (ValuePair) ListUtils.elementOrNull(candidates);
						if (match != null) {
							MethodData tintSetter = (MethodData) match.first;
							FieldData stateField = (FieldData) match.second;
							// Records the drawable class, the class holding the state field, and
							// the names of the setter and the field.
							mapping.put("C:Md.g", shapeDrawable.toDexType().getTypeName());
							mapping.put("C:Md.g$b", stateField.toDexField().getClassName());
							mapping.put("M:Md.g#m(android.content.res.ColorStateList)", tintSetter.toDexMethod().getName());
							mapping.put("F:Md.g$b#c", stateField.toDexField().getName());
						}
					}
				}

				// The adapter class is searched through the stable-IDs message plus the two "RV"
				// strings.
				FindClass adapterQuery = new FindClass();
				ClassMatcher adapterMatcher = new ClassMatcher();
				adapterMatcher.usingStrings(
						MapValue.listOf(new String[]{"Cannot change whether this adapter has stable IDs while the adapter has registered observers.",
						"RV OnBindView", "RV CreateView"}));
				adapterQuery.matcher(adapterMatcher);
				ClassData adapterClass = ctx.findClass(adapterQuery).singleOrNull();
				MethodData bindMethod;
				String adapterName;
				// The kind-15 Logger picks out the final bindViewHolder method described in that
				// case; the adapter name comes from that method's signature, and null is stored
				// when either lookup fails.
				if (adapterClass != null && (bindMethod = adapterClass.getMethods().singleOrNull(new Logger((byte) 15))) != null) {
					adapterName = bindMethod.toDexMethod().getClassName();
				} else {
					adapterName = null;
				}
				mapping.put("C:androidx.recyclerview.widget.RecyclerView$Adapter", adapterName);

				// CardView is looked up by its exact name and recorded only if it extends
				// FrameLayout and declares getCardBackgroundColor returning ColorStateList plus
				// setCardBackgroundColor(ColorStateList) returning void.
				ClassData cardView = ctx.getClassData("androidx.cardview.widget.CardView");
				ClassData cardSuper;
				String cardSuperName;
				if (cardView != null && (cardSuper = cardView.getSuperClass()) != null) {
					cardSuperName = cardSuper.toDexType().getTypeName();
				} else {
					cardSuperName = null;
				}
				if (Checks.areEqual(cardSuperName, "android.widget.FrameLayout")) {
					ArrayList<MethodData> cardMethods = cardView.getMethods();
					if (cardMethods == null || !cardMethods.isEmpty()) {
						boolean hasGetter = false;
						for (MethodData method : cardMethods) {
							if (Checks.areEqual(method.toDexMethod().getName(), "getCardBackgroundColor")
									&& DefaultProfiles.hasSignature(method, "android.content.res.ColorStateList")) {
								hasGetter = true;
								break;
							}
						}
						// Each early return still hands back the map built so far, only without
						// the CardView entry.
						if (!hasGetter) {
							return mapping;
						}
						ArrayList<MethodData> setterCandidates = cardView.getMethods();
						if (setterCandidates != null && setterCandidates.isEmpty()) {
							return mapping;
						}
						boolean hasSetter = false;
						for (MethodData method : setterCandidates) {
							if (Checks.areEqual(method.toDexMethod().getName(), "setCardBackgroundColor")
									&& DefaultProfiles.hasSignature(method, "void", "android.content.res.ColorStateList")) {
								hasSetter = true;
								break;
							}
						}
						if (!hasSetter) {
							return mapping;
						}
						mapping.put("C:androidx.cardview.widget.CardView", cardView.toDexType().getTypeName());
					}
				}
				return mapping;
			}
			case 14: {
				// Kind 14 compares the direct superclass name with exactly
				// android.graphics.drawable.Drawable; a missing superclass is compared as null.
				ClassData drawableClass = (ClassData) o;
				Objects.requireNonNull(drawableClass);
				ClassData superClass = drawableClass.getSuperClass();
				return Checks.areEqual(superClass != null ? superClass.toDexType().getTypeName() : null, "android.graphics.drawable.Drawable");
			}
			case 15: {
				MethodData method = (MethodData) o;
				Objects.requireNonNull(method);
				// Kind 15 treats the first parameter type as the holder class, so a method with no
				// parameters returns false at once.
				ArrayList paramTypes = method.toDexMethod().getParamTypeNames();
				Objects.requireNonNull(paramTypes);
				String resolvedReflectionTarget = (String) (!paramTypes.isEmpty() ? paramTypes.get(0) : null);
				// Also requires void(holder, int), the final modifier and "RV OnBindView" in the
				// method's using strings, then scans the method for a read of the holder's public
				// instance itemView field of type android.view.View.
				if (resolvedReflectionTarget != null && Checks.areEqual(method.toDexMethod().getName(), "bindViewHolder")
						&& DefaultProfiles.hasSignature(method, "void", resolvedReflectionTarget, "int")
						&& Modifier.isFinal(method.getModifiers()) && method.getUsingStrings().contains("RV OnBindView")) {
					List<UsingFieldData> usages = method.getUsingFields();
					for (UsingFieldData usage : usages) {
						FieldData field = usage.getField();
						if (usage.getUsingType() == FieldUsingType.Read) {
							DexField fieldSignature = field.toDexField();
							int modifiers = field.getModifiers();
							if (Checks.areEqual(fieldSignature.getClassName(), resolvedReflectionTarget)
									&& Checks.areEqual(field.toDexField().getName(), "itemView")
									&& Checks.areEqual(field.toDexField().getTypeName(), "android.view.View")
									&& Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)) {
								return true;
							}
						}
					}
				}
				return false;
			}
			// Kind 17 is a plain null test, used in the kind-18 pipeline as a sequence filter.
			case 17:
				return o == null;
			case 18: {
				DexKitBridge ctx = (DexKitBridge) o;
				Objects.requireNonNull(ctx);
				// Stays null unless both the home class and a web client are found, so a null
				// return has to be handled by the caller.
				Object result = null;
				// Home class of the Sesame app, found through its web home address.
				FindClass homeQuery = new FindClass();
				ClassMatcher homeMatcher = new ClassMatcher();
				homeMatcher.usingStrings(
						MapValue.listOf(new String[]{"https://biz.candyhouse.co", "/?appHome=1&fromType=app"}));
				homeQuery.matcher(homeMatcher);
				// The kind-19 Logger keeps only classes whose name starts with the package prefix
				// tested in that case.
				ClassData home = ctx.findClass(homeQuery).singleOrNull(new Logger((byte) 19));
				if (home != null) {
					MethodDataList homeMethods = home.getMethods();
					Objects.requireNonNull(homeMethods);
					// Lazy pipeline over the home methods: keep WebView setup methods (20), map
					// each to a sequence of the methods it calls (21), keep constructors (22), map
					// them to a class (23), filter on the null test (17), keep WebViewClient
					// subclasses (24), select by class name (25), then keep classes with
					// onPageFinished (26).
					SequenceWrapper methodSequence = new SequenceWrapper((byte) 1);
					methodSequence.source = homeMethods;
					// The fence keeps the stores to source, and to selector where set, ordered
					// before later stores, so each stage is fully set up before the next one holds
					// it.
					VarHandle.storeStoreFence();
					Logger webViewSetup = new Logger((byte) 20);
					FilterSequence webViewSetups = new FilterSequence(methodSequence, true, webViewSetup);
					Logger invokedMethods = new Logger((byte) 21);
					DerivedSequence calls = new DerivedSequence((byte) 1);
					calls.source = webViewSetups;
					calls.selector = invokedMethods;
					VarHandle.storeStoreFence();
					Logger constructorFilter = new Logger((byte) 22);
					FilterSequence constructors = new FilterSequence(calls, true, constructorFilter);
					Logger declaringClass = new Logger((byte) 23);
					DerivedSequence constructedClasses = new DerivedSequence((byte) 3);
					constructedClasses.source = constructors;
					constructedClasses.selector = declaringClass;
					VarHandle.storeStoreFence();
					Logger nullFilter = new Logger((byte) 17);
					FilterSequence nonNullClasses = new FilterSequence(constructedClasses, false, nullFilter);
					Logger clientFilter = new Logger((byte) 24);
					FilterSequence clients = new FilterSequence(nonNullClasses, true, clientFilter);
					Logger className = new Logger((byte) 25);
					DerivedSequence distinctClients = new DerivedSequence((byte) 0);
					distinctClients.source = clients;
					distinctClients.selector = className;
					VarHandle.storeStoreFence();
					Logger pageFinishedFilter = new Logger((byte) 26);
					// SequenceUtils.toList forces the whole pipeline at this point, and
					// ListUtils.elementOrNull reduces the resulting list to one client or null.
					ClassData client = (ClassData) ListUtils.elementOrNull(
							SequenceUtils.toList(new FilterSequence(distinctClients, true, pageFinishedFilter)));
					if (client != null) {
						ValuePair[] pairs = new ValuePair[1];
						String clientName = client.toDexType().getTypeName();
						pairs[0] = new ValuePair("C:sesame.web.client", clientName);
						// A LinkedHashMap sized for one entry receives the client pair through
						// MapCapacity.putPairs; it is assigned to result first, so the appearance
						// entries added later also reach the caller.
						int capacity = MapCapacity.capacityFor(1);
						LinkedHashMap<String, String> mapping = new LinkedHashMap<>(capacity);
						result = mapping;
						MapCapacity.putPairs(mapping, pairs);
						FindClass appearanceQuery = new FindClass();
						ClassMatcher appearanceMatcher = new ClassMatcher();
						// The appearance class is any class holding a string that contains
						// "AppAppearance(dark=", matched with Contains rather than exactly.
						String[] appearanceStrings = {"AppAppearance(dark="};
						ArrayList<StringMatcher> stringMatchers = new ArrayList<>(1);
						String appearanceString = appearanceStrings[0];
						StringMatchType matchType = StringMatchType.Contains;
						stringMatchers.add(new StringMatcher(appearanceString, matchType));
						appearanceMatcher.usingStrings(new StringMatcherList(stringMatchers));
						appearanceQuery.matcher(appearanceMatcher);
						ClassDataList appearanceCandidates = ctx.findClass(appearanceQuery);
						ClassData appearance = appearanceCandidates.singleOrNull();
						List barWriters;
						if (appearance == null) {
							barWriters = EmptyValues.LIST;
						} else {
							// Bar writers are public, non-static, void methods of the home class
							// whose parameter list is exactly the appearance type and which call
							// Window.getDecorView.
							ArrayList<MethodData> methods = home.getMethods();
							ArrayList<MethodData> writers = new ArrayList<>();
							for (MethodData method : methods) {
								DexMethod signature = method.toDexMethod();
								int modifiers = method.getModifiers();
								if (Checks.areEqual(signature.getParamTypeNames(), ColorUtils.listOf(appearance.toDexType().getTypeName()))
										&& Checks.areEqual(method.toDexMethod().getReturnTypeName(), "void")
										&& Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)) {
									ArrayList<MethodData> invoked = method.getInvokes();
									for (MethodData call : invoked) {
										if (Checks.areEqual(call.toDexMethod().getClassName(), "android.view.Window")
												&& Checks.areEqual(call.toDexMethod().getName(), "getDecorView")) {
											writers.add(method);
											break;
										}
									}
								}
							}
							barWriters = writers;
						}
						// Logs the candidate count, the writer count and the home class name on
						// every run that gets this far.
						Log.i("DarkAppTools",
								"Sesame DexKit appearance candidates=" + appearanceCandidates.size() + " barWriters="
								+ barWriters.size() + " home=" + home.toDexType().getTypeName());
						// The appearance keys are added only for exactly one writer; zero or
						// several leave just the client entry.
						if (appearance != null && barWriters.size() == 1) {
							mapping.put("C:sesame.appearance.state", appearance.toDexType().getTypeName());
							mapping.put("M:co.candyhouse.app.SesameActivity#appearance(appearance)",
									((MethodData) ListUtils.firstElement(barWriters)).toDexMethod().getName());
						}
					}
				}
				return result;
			}
			case 19: {
				ClassData home = (ClassData) o;
				Objects.requireNonNull(home);
				return home.toDexType().getTypeName().startsWith("co.candyhouse.app.");
			}
			case 20: {
				MethodData methodData = (MethodData) o;
				// Kind 20 requires a call to WebView.loadUrl(String) and also to
				// WebView.setWebViewClient(WebViewClient); both scans run over the same call list.
				Objects.requireNonNull(methodData);
				ArrayList<MethodData> calls = methodData.getInvokes();
				boolean loadsUrl = false;
				for (MethodData usage : calls) {
					if (Checks.areEqual(usage.toDexMethod().getClassName(), "android.webkit.WebView") && Checks.areEqual(usage.toDexMethod().getName(), "loadUrl")
							&& Checks.areEqual(usage.toDexMethod().getParamTypeNames(), ColorUtils.listOf("java.lang.String"))
							&& Checks.areEqual(usage.toDexMethod().getReturnTypeName(), "void")) {
						loadsUrl = true;
						break;
					}
				}
				if (!loadsUrl) {
					return false;
				}
				for (MethodData usage : calls) {
					if (Checks.areEqual(usage.toDexMethod().getClassName(), "android.webkit.WebView")
							&& Checks.areEqual(usage.toDexMethod().getName(), "setWebViewClient")
							&& Checks.areEqual(usage.toDexMethod().getParamTypeNames(), ColorUtils.listOf("android.webkit.WebViewClient"))
							&& Checks.areEqual(usage.toDexMethod().getReturnTypeName(), "void")) {
						return true;
					}
				}
				return false;
			}
			case 21: {
				MethodData method = (MethodData) o;
				Objects.requireNonNull(method);
				// Kind 21 wraps the method's call list in a sequence for the next pipeline stage.
				MethodDataList calls = method.getInvokes();
				Objects.requireNonNull(calls);
				SequenceWrapper sequence = new SequenceWrapper((byte) 1);
				sequence.source = calls;
				VarHandle.storeStoreFence();
				return sequence;
			}
			case 22: {
				MethodData methodData = (MethodData) o;
				// Kind 22 keeps constructors, recognised by the "<init>" name.
				return Checks.areEqual(methodData.toDexMethod().getName(), "<init>");
			}
			case 23: {
				MethodData methodData = (MethodData) o;
				// Kind 23 passes on whatever getDeclaredClass yields; kind 17 is applied to these
				// values in the next stage.
				ClassData classData = methodData.getDeclaredClass();
				return classData;
			}
			case 24: {
				ClassData webViewClass = (ClassData) o;
				// Kind 24 checks only the direct superclass, so classes deriving from
				// WebViewClient through another class fail.
				ClassData superClass = webViewClass.getSuperClass();
				String superName = null;
				if (superClass != null) {
					superName = superClass.toDexType().getTypeName();
				}
				return Checks.areEqual(superName, "android.webkit.WebViewClient");
			}
			case 25: {
				ClassData webViewClass = (ClassData) o;
				ClassData classData = webViewClass;
				Objects.requireNonNull(classData);
				return classData.toDexType().getTypeName();
			}
			case 26: {
				ClassData webViewClass = (ClassData) o;
				ClassData classData = webViewClass;
				Objects.requireNonNull(classData);
				// Kind 26 applies the kind-27 check, which is the default branch's onPageFinished
				// test, to the class's methods and reports whether that gave a non-null value.
				return classData.getMethods().singleOrNull(new Logger((byte) 27)) != null;
			}
			case 1: {
				String path = (String) o;
				// Kind 1 is true only for an existing regular file; directories and missing paths
				// give false.
				return new File(path).isFile();
			}
			case 2: {
				ZipEntry entry = (ZipEntry) o;
				Objects.requireNonNull(entry);
				String string = entry.getName();
				Objects.requireNonNull(string);
				// Kind 2 accepts non-directory entries ending in ".dex" whose name passes the
				// StringUtil.indexOf check for '/', e.g. "classes2.dex" at the archive root.
				return !entry.isDirectory() && StringUtil.indexOf(string, '/', 0, 2) < 0 && string.endsWith(".dex");
			}
			case 7: {
				String dexName = (String) o;
				Objects.requireNonNull(dexName);
				// Kind 7 uses the name only for the null check and returns a fresh Object on each
				// call.
				return new Object();
			}
			case 12: {
				Drawable drawable = (Drawable) o;
				// Kind 12 returns a new empty HashMap whatever the drawable.
				return new HashMap<>();
			}
			default: {
				// Default branch, reached through kind 27 or any unmatched kind: true for a public
				// instance onPageFinished(WebView, String) returning void.
				MethodData method = (MethodData) o;
				Objects.requireNonNull(method);
				int modifiers = method.getModifiers();
				return Checks.areEqual(method.toDexMethod().getName(), "onPageFinished")
						&& Checks.areEqual(method.toDexMethod().getParamTypeNames(), MapValue.listOf(new String[]{"android.webkit.WebView", "java.lang.String"}))
						&& Checks.areEqual(method.toDexMethod().getReturnTypeName(), "void") && Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers);
			}
		}
	}
}
