/*
 * Dispatches each intercepted call to HookEntry logic by the kind byte fixed at construction. Most
 * kinds run the original call first and then act on the view, activity, window, dialog or drawable
 * involved; kinds 8 and 10 act before proceeding. The entry field must be set before any
 * interception. The resource-loading kinds 3 and 12 change the returned drawable only while an
 * appearance exists and dark mode is active.
 */
package net.renvezo.darkapps.core;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;

import io.github.libxposed.api.XposedInterface;

import java.lang.ref.WeakReference;

import net.renvezo.darkapps.DarkPalette;
import net.renvezo.darkapps.HookEntry;
import net.renvezo.darkapps.HostAppearance;
import net.renvezo.darkapps.PovoAppearance;
import net.renvezo.darkapps.SesameWebAppearance;
import net.renvezo.darkapps.SupportedApp;
import net.renvezo.darkapps.UgreenAppearance;
import net.renvezo.darkapps.compat.DexSymbols;

/** Forwards each hooked member to the matching {@link HookEntry} handler. */
public final class AppearanceHooker implements XposedInterface.Hooker {
	/**
	 * Selects the branch of intercept; fixed for each hooked member.
	 */
	public final byte kind;
	/**
	 * Must be set before the first interception, since every branch dereferences it.
	 */
	public HookEntry entry;

	public AppearanceHooker(byte kind) {
		this.kind = kind;
	}

	@Override
	public Object intercept(XposedInterface.Chain chain) {
		Object ret;
		switch (kind) {
			// Kinds 1, 2, 6 and 7 are identical: after the original runs, the receiving view is
			// passed to onViewAttached.
			case 1:
				ret = chain.proceed();
				entry.onViewAttached((View) chain.getThisObject());
				return ret;
			case 12:
				ret = chain.proceed();
				final HostAppearance appearance = entry.appearance;
				// Drawable loading without bitmap tinting: the optional replacement is applied
				// first, then the state transform.
				if (appearance != null && appearance.darkActive) {
					final Resources resources = (Resources) chain.getThisObject();
					final int resourceId = (Integer) chain.getArg(0);
					final HostAppearance resourceAppearance = entry.appearance;
					final UgreenAppearance ugreen = resourceAppearance.ugreenAppearance;
					if (ugreen != null) {
						final Drawable replacement = ugreen.replaceResourceDrawable(resources, resourceId, (Drawable) ret);
						if (replacement != null) ret = replacement;
					}
					ret = resourceAppearance.state.tintIconDrawable(resources, resourceId, (Drawable) ret);
				}
				return ret;
			default:
				// Any kind not listed styles the receiving view after the original call.
				ret = chain.proceed();
				if (entry.appearance != null) {
					entry.appearance.applyToView((View) chain.getThisObject());
				}
				return ret;
			case 2:
				ret = chain.proceed();
				entry.onViewAttached((View) chain.getThisObject());
				return ret;
			case 6:
				ret = chain.proceed();
				entry.onViewAttached((View) chain.getThisObject());
				return ret;
			case 7:
				ret = chain.proceed();
				entry.onViewAttached((View) chain.getThisObject());
				return ret;
			case 0:
				ret = chain.proceed();
				final View view = (View) chain.getThisObject();
				final HostAppearance hostAppearance = entry.appearance;
				// Restyles only while an animator is present, and only a view whose resource name
				// is profile_list or a list view that looks like a profile list.
				if (hostAppearance != null
						&& hostAppearance.animationController.animator != null
						&& (Checks.areEqual(PovoAppearance.entryName(view), "profile_list") || PovoAppearance.isListView(view) && PovoAppearance.looksLikeProfileList(view))) {
					entry.appearance.applyToView(view);
				}
				return ret;
			case 4:
				ret = chain.proceed();
				final Context context = (Context) chain.getArg(0);
				// Initializes only when both the context's package and the process name equal the
				// host package, so a secondary process named like pkg:remote is skipped.
				if (entry.host.getPackageName().equals(context.getPackageName()) && entry.host.getPackageName().equals(Application.getProcessName())) entry.initializeWhenUnlocked(context);
				return ret;
			case 5:
				ret = chain.proceed();
				// The script is injected only into web views the entry already observes.
				final WebView target = chain.getArg(0) instanceof WebView w ? w : null;
				if (target != null && entry.observedViews.contains(target)) SesameWebAppearance.injectScript(target, SesameWebAppearance.tabStyleScript);
				return ret;
			case 8:
				// Initialization and theming happen before the original call and the splash after
				// it; if there is still no appearance afterwards, a host activity is kept only
				// through a weak reference.
				final Activity created = (Activity) chain.getArg(0);
				if (entry.appearance == null) {
					entry.initializeWhenUnlocked(created);
				}
				if (entry.appearance != null) {
					entry.appearance.applyActivityTheme(created);
				}
				ret = chain.proceed();
				if (entry.appearance != null) {
					entry.appearance.applySplash(created);
				}
				else {
					final String packageName = created.getPackageName();
					final SupportedApp host = entry.host;
					if (Checks.areEqual(packageName, host != null ? host.getPackageName() : null)) entry.activityRef = new WeakReference<>(created);
				}
				return ret;
			case 9:
				ret = chain.proceed();
				final Activity activity = (Activity) chain.getArg(0);
				// After the original call: without an appearance, a host activity is remembered
				// and initialization is attempted; with one, the window is styled, and DexSymbols
				// is initialized when the ugreen appearance exists and dark mode is active.
				if (entry.appearance == null) {
					final String packageName = activity.getPackageName();
					final SupportedApp host = entry.host;
					if (Checks.areEqual(packageName, host != null ? host.getPackageName() : null)) entry.activityRef = new WeakReference<>(activity);
					entry.initializeWhenUnlocked(activity);
				}
				else {
					entry.appearance.styleWindow(activity.getWindow());
					if (entry.appearance.ugreenAppearance != null && entry.appearance.darkActive) DexSymbols.initialize(entry.appearance.context);
				}
				return ret;
			case 10:
				if (entry.appearance != null) {
					final HostAppearance webAppearance = entry.appearance;
					final WebView webView = (WebView) chain.getThisObject();
					// Theming is applied before the original call, and only when the version
					// matched and dark mode is active.
					if (webAppearance.versionMatched && webAppearance.darkActive) {
						final Context webViewContext = webView.getContext();
						webAppearance.applyDarkTheme(webViewContext);
						webAppearance.applyToView(webView);
					}
				}
				return chain.proceed();
			case 11:
				ret = chain.proceed();
				if (entry.appearance != null) {
					// The dialog's window is styled after the original call has run.
					entry.appearance.styleWindow(((Dialog) chain.getThisObject()).getWindow());
				}
				return ret;
			case 3:
				ret = chain.proceed();
				if (entry.appearance != null && entry.appearance.darkActive) {
					final Resources loaderResources = (Resources) chain.getArg(0);
					final int resourceId = (Integer) chain.getArg(2);
					final HostAppearance loaderAppearance = entry.appearance;
					final ResourceCache tintCache = loaderAppearance.styleRegistry;
					// Locking the cache across lookup and tinting means concurrent loads of one
					// key tint it only once.
					synchronized (tintCache) {
						tint:
						if (ret instanceof BitmapDrawable) {
							// only resources outside the framework and with a resolvable entry name listed in the cache
							final int packageId = resourceId >>> 24;
							// The package id is the top byte: 0x7f010000 gives 127 and continues,
							// while ids with top byte 0, 1 (the framework) or 255 keep the original
							// drawable.
							if (packageId == 0 || packageId == 1 || packageId == 255) break tint;
							final boolean listed;
							try {
								listed = tintCache.entries.contains(loaderResources.getResourceEntryName(resourceId));
							} catch (Resources.NotFoundException e) {
								break tint;
							}
							if (!listed) break tint;
							final Bitmap bitmap = ((BitmapDrawable) ret).getBitmap();
							// Bitmaps over 1048576 pixels (1024 by 1024) are skipped; the long
							// product avoids int overflow.
							if (bitmap == null || (long) bitmap.getWidth() * bitmap.getHeight() > 1048576L) break tint;
							// Density is part of the key, so one resource loaded at two densities
							// is tinted and cached separately.
							final BitmapKey key = new BitmapKey(resourceId, bitmap.getWidth(), bitmap.getHeight(), bitmap.getDensity());
							Bitmap tinted = (Bitmap) tintCache.cache.get(key);
							if (tinted == null) {
								// hardware bitmaps cannot be read, so work on a software copy
								final Bitmap source = bitmap.getConfig() == Bitmap.Config.HARDWARE
										? bitmap.copy(Bitmap.Config.ARGB_8888, false)
										: bitmap;
								if (source == null) break tint;
								final int count = source.getWidth() * source.getHeight();
								final int[] pixels = new int[count];
								source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
								for (int i = 0; i < count; i++) {
									final int pixel = pixels[i];
									final int alpha = pixel >>> 24;
									int result;
									// Neutral, non-transparent pixels are blended toward one of
									// three colors by their blue channel: blue 250 takes the
									// first, 200 the second and 100 the third; all other pixels
									// pass unchanged.
									if (alpha != 0 && ColorMath.isNeutral(pixel)) {
										final int blue = pixel & 0xff;
										result = blue >= 245 ? ColorMath.blend(pixel, DarkPalette.SURFACE)
												: blue >= 180 ? ColorMath.blend(pixel, -11115670)
												: ColorMath.blend(pixel, DarkPalette.TEXT);
									} else {
										result = pixel;
									}
									// With flatColors the blend is replaced: alpha is kept, and
									// the color becomes one constant when blue is at least 245,
									// otherwise 0xFFFFFF from masking -1.
									if (tintCache.povoHost && ColorMath.isNeutral(pixel) && alpha != 0) {
										result = ~0xffffff & pixel
												| ((pixel & 0xff) >= 245 ? DarkPalette.CARD : -1) & 0xffffff;
									}
									pixels[i] = result;
								}
								tinted = Bitmap.createBitmap(pixels, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
								tinted.setDensity(bitmap.getDensity());
								// Only the temporary software copy is recycled; the loaded bitmap
								// is left alone.
								if (!source.equals(bitmap)) {
									source.recycle();
								}
								tintCache.cache.put(key, tinted);
							}
							// A fresh drawable wraps the cached tinted bitmap on each load.
							ret = new BitmapDrawable(loaderResources, tinted);
						}
					}
					// Replacement and state transform run after the tint step, also for drawables
					// that were not tinted.
					final UgreenAppearance extension = loaderAppearance.ugreenAppearance;
					if (extension != null) {
						final Drawable replacement = extension.replaceResourceDrawable(loaderResources, resourceId, (Drawable) ret);
						if (replacement != null) ret = replacement;
					}
					ret = loaderAppearance.state.tintIconDrawable(loaderResources, resourceId, (Drawable) ret);
				}
				return ret;
		}
	}
}
