/*
 * Builds the whole settings screen in code: a toolbar with a language item, a tab bar over a
 * frame, one page per SupportedApp entry, and a final about page. For each target, onCreate creates
 * an enabled switch, a mode radio group, a preview card and a status text. It keeps the preview
 * and status views in cardsByTarget and wires listeners that hold this activity and the target's
 * SharedPreferences. updatePreview and updateStatus read those preferences back to redraw a
 * target's views: onResume refreshes every status, and resetStatus rewrites the state and
 * refreshes both. The selected tab and per-page scroll positions go into the saved-instance
 * Bundle, and the tab is restored at the end of onCreate.
 */
package net.renvezo.darkapps;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.lang.invoke.VarHandle;
import java.util.EnumMap;

import net.renvezo.darkapps.core.AboutSwitchListener;
import net.renvezo.darkapps.core.BaseActivity;
import net.renvezo.darkapps.core.DynamicColorSupport;
import net.renvezo.darkapps.core.EnabledSwitchListener;
import net.renvezo.darkapps.core.LanguageMenuListener;
import net.renvezo.darkapps.core.LinkButtonListener;
import net.renvezo.darkapps.core.ModeChangeListener;
import net.renvezo.darkapps.core.RadioOption;
import net.renvezo.darkapps.core.ResumeTasks;
import net.renvezo.darkapps.core.RootLayout;
import net.renvezo.darkapps.core.TargetActionListener;
import net.renvezo.darkapps.core.TargetViews;
import net.renvezo.darkapps.core.TextLabel;
import net.renvezo.darkapps.core.ThemeAttributes;
import net.renvezo.darkapps.core.UiUtils;
import net.renvezo.darkapps.core.UnmatchedBranchException;
import net.renvezo.darkapps.core.ViewCallbacks;
import net.renvezo.darkapps.core.ViewSupport;

public final class MainActivity extends BaseActivity {
    /**
     * Shared tab state, assigned once in onCreate. The target loop, the tab-restore step and
     * onSaveInstanceState all read it, so each of them depends on it being set first.
     */
    public SettingsTabs pageState;
    /**
     * Maps each SupportedApp to the TargetViews built for its page. It is filled while pages are
     * built and looked up by updatePreview and updateStatus, so only targets whose page already
     * exists can be redrawn.
     */
    public final EnumMap cardsByTarget = new EnumMap<>(SupportedApp.class);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With decor fitting off, content lays out under the system bars, so the insets listener
        // set on root just below receives the insets instead.
        getWindow().setDecorFitsSystemWindows(false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);

        ViewCallbacks rootPadding = new ViewCallbacks((byte) 10);
        ViewSupport.setInsetsListener(root, rootPadding);

        MaterialToolbar toolbar = new MaterialToolbar(this);
        toolbar.setTitle(R.string.app_name);
        MenuItem languageItem = toolbar.getMenu().add(R.string.language);
        LanguageMenuListener languageListener = new LanguageMenuListener();
        languageListener.activity = this;
        // The store-store fence keeps the write of activity ordered before the listener is handed
        // to the menu item. The same pattern follows every listener set up in this class.
        VarHandle.storeStoreFence();
        languageItem.setOnMenuItemClickListener(languageListener);
        root.addView(toolbar);

        // The tab bar and the content frame below it fill the rest of the root; each iteration
        // below reads pageState to add its page, so it must be set first.
        pageState = new SettingsTabs(this, root, savedInstanceState);

        for (SupportedApp target : SupportedApp.values()) {
            LinearLayout page = pageState.page(target.getTitle());
            TargetViews targetViews = new TargetViews();
            cardsByTarget.put(target, targetViews);

            // Every control on this page reads and writes this target's own preferences, so
            // settings stay separate per target.
            SharedPreferences prefs = target.settings(this);

            // true picks the colorPrimaryContainer card background, and the switch text below uses
            // colorOnPrimaryContainer to match it.
            LinearLayout enabledBody = addCard(page, true);
            MaterialSwitch enabledBox = new MaterialSwitch(this);
            enabledBox.setId(View.generateViewId());
            enabledBox.setText(getString(R.string.enabled, getString(target.getTitle())));
            enabledBox.setMinHeight(dpToPx(56));
            enabledBox.setTextAppearance(R.style.TextAppearance_Material3_TitleMedium);
            enabledBox.setTextColor(UiUtils.resolveColor(
                    this,
                    ThemeAttributes.resolveOrThrow(this, R.attr.colorOnPrimaryContainer, "DarkAppTools")));
            // A target with no stored "enabled" value counts as enabled, the same default
            // updatePreview uses.
            enabledBox.setChecked(prefs.getBoolean("enabled", true));
            enabledBody.addView(enabledBox, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            enabledBody.addView(createText(R.string.enabled_note, false, true));
            EnabledSwitchListener enabledChange = new EnabledSwitchListener();
            enabledChange.prefs = prefs;
            enabledChange.activity = this;
            enabledChange.target = target;
            VarHandle.storeStoreFence();
            enabledBox.setOnCheckedChangeListener(enabledChange);

            LinearLayout settings = addSection(page);
            settings.addView(addTitle(R.string.appearance));
            RadioGroup modeGroup = new RadioGroup(this);
            String currentMode = prefs.getString("mode", "system");
            // Any stored mode other than "dark" or "light", including a missing one, is treated as
            // "system". This way exactly one radio button is checked below.
            if (!"dark".equals(currentMode) && !"light".equals(currentMode)) {
                currentMode = "system";
            }
            String[] modes = {"system", "dark", "light"};
            int[] labels = {R.string.mode_system, R.string.mode_dark, R.string.mode_light};
            // modes and labels are parallel arrays, so index i pairs a mode tag with its label.
            // The tag stored on each button carries the mode value.
            for (int i = 0; i < modes.length; i++) {
                RadioOption button = new RadioOption(this, null);
                button.setId(View.generateViewId());
                button.setTag(modes[i]);
                button.setText(labels[i]);
                button.setMinHeight(dpToPx(52));
                modeGroup.addView(button, new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Example: a stored "light" checks only the third button, and a stored "sepia" was
                // already turned into "system" and checks the first.
                if (UiUtils.areEqual(modes[i], currentMode)) {
                    button.setChecked(true);
                }
            }
            settings.addView(modeGroup);
            ModeChangeListener modeChange = new ModeChangeListener();
            modeChange.prefs = prefs;
            modeChange.activity = this;
            modeChange.target = target;
            VarHandle.storeStoreFence();
            modeGroup.setOnCheckedChangeListener(modeChange);
            TextView restartNote = createText(R.string.restart_note, false, false);
            restartNote.setPadding(0, dpToPx(8), 0, dpToPx(2));
            settings.addView(restartNote);

            LinearLayout previewBody = addSection(page);
            previewBody.addView(addTitle(R.string.preview_title));
            targetViews.previewCard = new MaterialCardView(this);
            targetViews.previewCard.setRadius(dpToPx(20));
            targetViews.previewCard.setCardElevation(0);
            targetViews.previewCard.setStrokeWidth(0);
            targetViews.previewBody = new LinearLayout(this);
            targetViews.previewBody.setOrientation(LinearLayout.VERTICAL);
            targetViews.previewBody.setPadding(dpToPx(20), dpToPx(22), dpToPx(20), dpToPx(22));
            targetViews.previewCard.addView(targetViews.previewBody);
            LinearLayout.LayoutParams previewParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            previewParams.topMargin = dpToPx(16);
            previewParams.bottomMargin = dpToPx(12);
            previewBody.addView(targetViews.previewCard, previewParams);
            previewBody.addView(createText(R.string.preview_note, false, false));
            // Called once previewCard and previewBody exist, since updatePreview returns early
            // without a card. The status view is created later, so its text is first filled by
            // onResume.
            updatePreview(target);

            LinearLayout statusBody = addSection(page);
            statusBody.addView(addTitle(R.string.status_title));
            targetViews.status = createText(R.string.status_waiting, false, false);
            targetViews.status.setTextAppearance(R.style.TextAppearance_Material3_BodyLarge);
            targetViews.status.setTextColor(UiUtils.resolveColor(
                    this,
                    ThemeAttributes.resolveOrThrow(this, R.attr.colorOnSurface, "DarkAppTools")));
            // A polite live region lets accessibility services announce the text changes that
            // updateStatus makes.
            targetViews.status.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
            targetViews.status.setPadding(0, dpToPx(4), 0, dpToPx(8));
            statusBody.addView(targetViews.status);
            MaterialButton open = createButton(R.string.open_target);
            open.setText(getString(R.string.open_target, getString(target.getTitle())));
            // The byte selects the listener's action. Here 0, 1 and 2 are paired with the open,
            // app-info and reset buttons, each carrying this activity and the target.
            TargetActionListener openAction = new TargetActionListener((byte) 0);
            openAction.activity = this;
            openAction.target = target;
            VarHandle.storeStoreFence();
            open.setOnClickListener(openAction);
            statusBody.addView(open, buttonLayoutParams());
            MaterialButton info = createButton(R.string.app_info);
            TargetActionListener infoAction = new TargetActionListener((byte) 1);
            infoAction.activity = this;
            infoAction.target = target;
            VarHandle.storeStoreFence();
            info.setOnClickListener(infoAction);
            statusBody.addView(info, buttonLayoutParams());
            MaterialButton reset = createButton(R.string.guard_reset);
            TargetActionListener resetAction = new TargetActionListener((byte) 2);
            resetAction.target = target;
            resetAction.activity = this;
            VarHandle.storeStoreFence();
            reset.setOnClickListener(resetAction);
            statusBody.addView(reset, buttonLayoutParams());
        }

        LinearLayout aboutPage = pageState.page(R.string.about_tab);
        // Inflated without attaching, so it joins aboutPage only after its switch has been set up
        // below.
        View materialYouCard = getLayoutInflater().inflate(R.layout.material_you_card, aboutPage, false);
        MaterialSwitch materialYou = materialYouCard.findViewById(R.id.material_you_switch);
        materialYou.setEnabled(true);
        // The switch starts from the current app-wide dynamic-color setting.
        materialYou.setChecked(UiUtils.isDynamicColorEnabled(this));
        if (!materialYou.isEnabled()) {
            TextView dynamicDescription =
                    materialYouCard.findViewById(R.id.material_you_description);
            dynamicDescription.setText(R.string.material_you_unavailable);
        }
        AboutSwitchListener dynamicListener = new AboutSwitchListener((byte) 1);
        dynamicListener.activity = this;
        VarHandle.storeStoreFence();
        materialYou.setOnCheckedChangeListener(dynamicListener);
        aboutPage.addView(materialYouCard);
        LinearLayout startupBody = addCard(aboutPage, false);
        MaterialSwitch startOnBoot = new MaterialSwitch(this);
        startOnBoot.setText(R.string.start_on_boot);
        // This is the same 56 dp as dpToPx(56), but truncated instead of rounded. At density 4/3
        // the value is about 74.7 px, which becomes 74 here where dpToPx gives 75.
        startOnBoot.setMinHeight((int) (56f * startOnBoot.getResources().getDisplayMetrics().density));
        SharedPreferences startupPrefs = getSharedPreferences(
                "startup",
                Context.MODE_PRIVATE);
        // Start-on-boot is kept in the separate "startup" preferences file and defaults to on.
        startOnBoot.setChecked(startupPrefs.getBoolean("start_on_boot", true));
        AboutSwitchListener startupListener = new AboutSwitchListener((byte) 0);
        startupListener.activity = this;
        VarHandle.storeStoreFence();
        startOnBoot.setOnCheckedChangeListener(startupListener);
        startupBody.addView(startOnBoot);
        startupBody.addView(createText(R.string.start_on_boot_detail, false, false));
        LinearLayout setup = addCard(aboutPage, false);
        setup.addView(createText(R.string.setup_title, true, false));
        setup.addView(createText(R.string.setup_body, false, false));
        LinearLayout compatibility = addCard(aboutPage, false);
        compatibility.addView(createText(R.string.compatibility, true, false));
        compatibility.addView(createText(R.string.compatibility_body, false, false));
        LinearLayout privacyBody = addCard(aboutPage, false);
        privacyBody.addView(createText(R.string.guard_title, true, false));
        privacyBody.addView(createText(R.string.guard_body, false, false));
        LinearLayout aboutBody = addCard(aboutPage, false);
        aboutBody.addView(createText(R.string.app_name, true, false));
        TextView version = new TextLabel(this, null);
        version.setText("0.4.56");
        version.setTextAppearance(R.style.TextAppearance_Material3_LabelLarge);
        version.setTextColor(UiUtils.resolveColor(
                this,
                ThemeAttributes.resolveOrThrow(this, R.attr.colorOnSurfaceVariant, "DarkAppTools")));
        aboutBody.addView(version);
        aboutBody.addView(createText(R.string.privacy_body, false, false));
        MaterialButton github = createButton(R.string.github);
        LinkButtonListener githubAction = new LinkButtonListener((byte) 1);
        githubAction.activity = this;
        VarHandle.storeStoreFence();
        github.setOnClickListener(githubAction);
        aboutBody.addView(github, buttonLayoutParams());
        MaterialButton legal = createButton(R.string.legal_title);
        LinkButtonListener legalAction = new LinkButtonListener((byte) 0);
        legalAction.activity = this;
        VarHandle.storeStoreFence();
        legal.setOnClickListener(legalAction);
        aboutBody.addView(legal, buttonLayoutParams());

        // Restore the previously selected tab, clamped to the existing pages.
        pageState.restore();

        // Runs last, after every page is built and the selected tab is in place.
        RootLayout.finish(root);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // After ResumeTasks, every target's status text is re-read from its preferences, so state
        // written while the activity was away shows up.
        ResumeTasks.run(this);
        for (SupportedApp target : SupportedApp.values()) {
            updateStatus(target);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle out) {
        pageState.save(out);
        super.onSaveInstanceState(out);
    }

    /**
     * Outlined button whose TextView and View minimum heights are both set to 48 dp.
     */
    public final MaterialButton createButton(int text) {
        MaterialButton button = new MaterialButton(this, null, R.attr.materialButtonOutlinedStyle);
        button.setText(text);
        button.setMinHeight(dpToPx(48));
        button.setMinimumHeight(dpToPx(48));
        return button;
    }

    /**
     * Returns new params on every call: full width, wrap height and 8 dp above, giving stacked
     * buttons an even gap.
     */
    public final LinearLayout.LayoutParams buttonLayoutParams() {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(8);
        return params;
    }

    /**
     * Returns the inner padded body, not the card, so callers add content straight into it. status
     * picks colorPrimaryContainer over colorSurfaceContainerLow, and each card gets a 16 dp bottom
     * margin.
     */
    public final LinearLayout addCard(LinearLayout parent, boolean status) {
        MaterialCardView card = new MaterialCardView(this);
        card.setRadius(dpToPx(24));
        card.setCardElevation(0);
        card.setStrokeWidth(0);
        card.setCardBackgroundColor(UiUtils.resolveColor(
                this,
                ThemeAttributes.resolveOrThrow(
                        this,
                        status ? R.attr.colorPrimaryContainer : R.attr.colorSurfaceContainerLow,
                        "DarkAppTools")));

        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dpToPx(20), dpToPx(16), dpToPx(20), dpToPx(16));
        card.addView(body);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = dpToPx(16);
        parent.addView(card, params);
        return body;
    }

    /**
     * Writes "waiting" to the target's state, notifies observers of the target's config Uri, then
     * redraws the preview and status. apply updates the in-memory preferences at once and writes
     * to disk later, so updateStatus already reads "waiting".
     */
    public final void resetStatus(SupportedApp target) {
        SharedPreferences prefs = target.settings(this);
        prefs.edit().putString("state", "waiting").apply();
        ContentResolver contentResolver = getContentResolver();
        Uri configUri = target.uri();
        contentResolver.notifyChange(configUri, null);
        updatePreview(target);
        updateStatus(target);
    }

    /**
     * Example: 56 dp at density 2.75 gives 154 px, and at density 1.0 dp and px are equal.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Like addCard but with no card background: a padded vertical column with 8 dp above it and a
     * deeper bottom padding.
     */
    public final LinearLayout addSection(LinearLayout parent) {
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(12));
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(8);
        parent.addView(body, params);
        return body;
    }

    public final void updateStatus(SupportedApp target) {
        TargetViews targetViews = (TargetViews) cardsByTarget.get(target);
        // Returns without change for a target whose page or status view has not been built yet.
        if (targetViews == null || targetViews.status == null) return;
        SharedPreferences prefs = target.settings(this);
        String status = prefs.getString("state", "waiting");
        int text;
        // A null state maps to "", so like any unknown value it shows status_waiting.
        switch (status != null ? status : "") {
            case "dark" -> text = R.string.status_dark;
            case "light" -> text = R.string.status_light;
            case "blocked" -> text = R.string.status_blocked;
            case "unsupported" -> text = R.string.status_unsupported;
            case "disabled" -> text = R.string.status_disabled;
            case "error" -> text = R.string.status_error;
            default -> text = R.string.status_waiting;
        }
        targetViews.status.setText(text);
    }

    public final TextLabel addTitle(int txt) {
        TextLabel name = createText(txt, true, false);
        name.setTextColor(UiUtils.resolveColor(
                name.getContext(),
                ThemeAttributes.resolveForView(name, R.attr.colorPrimary)));
        return name;
    }

    public final TextLabel createText(int text, boolean title, boolean onPrimary) {
        TextLabel body = new TextLabel(this, null);
        body.setText(text);
        body.setTextAppearance(title
                ? R.style.TextAppearance_Material3_TitleMedium
                : R.style.TextAppearance_Material3_BodyMedium);
        body.setTextColor(UiUtils.resolveColor(
                this,
                ThemeAttributes.resolveOrThrow(
                        this,
                        onPrimary
                                ? R.attr.colorOnPrimaryContainer
                                : title ? R.attr.colorOnSurface : R.attr.colorOnSurfaceVariant,
                        "DarkAppTools")));
        if (title) {
            body.setAccessibilityHeading(true);
        }
        body.setLineSpacing(dpToPx(2), 1f);
        body.setPadding(0, title ? dpToPx(4) : dpToPx(2), 0, title ? dpToPx(4) : dpToPx(6));
        return body;
    }

    public final void updatePreview(SupportedApp target) {
        TargetViews targetViews = (TargetViews) cardsByTarget.get(target);
        // Relies on cardsByTarget already holding an entry for target, and returns when no preview
        // card is set.
        if (targetViews.previewCard == null) return;
        SharedPreferences prefs = target.settings(this);
        boolean systemDark =
                (getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK)
                        == Configuration.UI_MODE_NIGHT_YES;
        boolean enabled = prefs.getBoolean("enabled", true);
        String modePreference =
                prefs.getString("mode", "system");
        // A disabled target previews light. Otherwise "dark" forces dark, "light" forces light,
        // and any other value follows the system. Example: enabled, mode "system" and system dark
        // give true, while mode "light" with system dark gives false.
        boolean previewDark =
                enabled
                        && ("dark".equals(modePreference)
                                || !"light".equals(modePreference)
                                        && systemDark);
        // The preview is drawn with the night mode the target app would end up in.
        Context previewContext;
        // When the preview matches the system night mode, the activity's own theme already
        // resolves the right colors. Otherwise a copy of the configuration with only its night
        // bits replaced builds a separately themed context over AppTheme.
        if (previewDark == systemDark) {
            previewContext = this;
        } else {
            Configuration previewConfiguration = new Configuration(getResources().getConfiguration());
            previewConfiguration.uiMode =
                    previewConfiguration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK
                            | (previewDark ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
            previewContext = new ContextThemeWrapper(
                    createConfigurationContext(previewConfiguration),
                    R.style.AppTheme);
            // With dynamic color on, the overlay named by the first entry of
            // DynamicColorSupport.themeOverlayAttrs is layered on top. An id of 0 means no
            // overlay, and the TypedArray is recycled once the id is read.
            if (UiUtils.isDynamicColorEnabled(this)) {
                TypedArray dynamicAttrs =
                        previewContext.obtainStyledAttributes(DynamicColorSupport.themeOverlayAttrs);
                int themeResource = dynamicAttrs.getResourceId(0, 0);
                dynamicAttrs.recycle();
                if (themeResource != 0) {
                    previewContext = new ContextThemeWrapper(previewContext, themeResource);
                }
            }
        }
        MaterialCardView colorParent = targetViews.previewCard;
        // Only colors are resolved through previewContext; the views themselves are still created
        // with this activity.
        colorParent.setCardBackgroundColor(UiUtils.resolveColor(
                previewContext,
                ThemeAttributes.resolveOrThrow(previewContext, R.attr.colorSurface, "DarkAppTools")));

        ViewGroup layout = targetViews.previewBody;
        // Old children are cleared first, so repeated calls rebuild the preview instead of
        // appending to it.
        layout.removeAllViews();
        int name;
        // Ordinals 0 to 2 each pick their own title, detail text and swatch color; any other
        // ordinal throws UnmatchedBranchException. A new SupportedApp entry therefore needs a case in
        // all three switches.
        switch (target.ordinal()) {
            case 0 -> name = R.string.preview_name;
            case 1 -> name = R.string.povo_preview_name;
            case 2 -> name = R.string.ugreen_preview_name;
            default -> throw new UnmatchedBranchException();
        }
        TextLabel title = createText(name, true, false);
        // createText marks every title as an accessibility heading; the preview title undoes that
        // here.
        title.setAccessibilityHeading(false);
        title.setTextColor(UiUtils.resolveColor(
                previewContext,
                ThemeAttributes.resolveOrThrow(previewContext, R.attr.colorOnSurface, "DarkAppTools")));
        layout.addView(title);

        int detail;
        switch (target.ordinal()) {
            case 0 -> detail = R.string.preview_detail;
            case 1 -> detail = R.string.povo_preview_detail;
            case 2 -> detail = R.string.ugreen_preview_detail;
            default -> throw new UnmatchedBranchException();
        }
        TextLabel body = createText(detail, false, false);
        body.setTextColor(UiUtils.resolveColor(
                previewContext,
                ThemeAttributes.resolveOrThrow(previewContext, R.attr.colorOnSurfaceVariant, "DarkAppTools")));
        body.setPadding(0, dpToPx(8), 0, dpToPx(16));
        layout.addView(body);

        // A 36 by 4 dp bar whose fixed per-target color is not taken from the theme, so it looks
        // the same in dark and light previews.
        View swatch = new View(this);
        int color;
        switch (target.ordinal()) {
            case 0 -> color = -14111055;
            case 1 -> color = -6656;
            case 2 -> color = -11941491;
            default -> throw new UnmatchedBranchException();
        }
        swatch.setBackgroundColor(color);
        layout.addView(swatch, new LinearLayout.LayoutParams(dpToPx(36), dpToPx(4)));
    }
}
