/*
 * Shows the open-source licenses bundled with the app, read from the asset legal/libraries.json,
 * as a searchable catalog with an app section and a dependency section. Tapping a row calls
 * openLicense, which hides the catalog, shows the reader with title, badge, metadata and a
 * license/notice tab group, and then loadBody fills in the text. showCatalog reverses that, or
 * finishes the activity when it was launched straight into one library. The fields currentEntry,
 * showingNotice, catalogOffset and readerOffsets hold the shared state that onSaveInstanceState
 * writes and that onCreate and openLicense read back after recreation.
 */
package net.renvezo.darkapps;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import net.renvezo.darkapps.core.CoreUtils;
import net.renvezo.darkapps.core.CollectionUtils;
import net.renvezo.darkapps.core.Checks;
import net.renvezo.darkapps.core.InsetsChangedListener;
import net.renvezo.darkapps.core.ArrayUtils;
import net.renvezo.darkapps.core.RowClickListener;
import net.renvezo.darkapps.core.Logger;
import net.renvezo.darkapps.core.CollectionSizes;
import net.renvezo.darkapps.core.HookContext;
import net.renvezo.darkapps.core.Callback;
import net.renvezo.darkapps.core.DividerView;
import net.renvezo.darkapps.core.ViewKey;
import net.renvezo.darkapps.core.LicenseCopyListener;
import net.renvezo.darkapps.core.TextCharsets;
import net.renvezo.darkapps.core.TabSelectListener;
import net.renvezo.darkapps.core.ColorUtils;
import net.renvezo.darkapps.core.LayoutWidthListener;
import net.renvezo.darkapps.core.LicenseEntry;
import net.renvezo.darkapps.core.LuminanceUtils;
import net.renvezo.darkapps.core.LayoutChangeListener;
import net.renvezo.darkapps.core.SearchWatcher;
import net.renvezo.darkapps.core.ListDefaults;
import net.renvezo.darkapps.core.CallbackHolder;
import net.renvezo.darkapps.core.NavigationClickListener;
import net.renvezo.darkapps.core.StringUtil;
import net.renvezo.darkapps.core.ThemedActivity;
import net.renvezo.darkapps.core.ImeHolder;
import net.renvezo.darkapps.core.InsetsHolder;
import net.renvezo.darkapps.core.WindowInsetsHelper;
import net.renvezo.darkapps.core.InsetsCompat;
import net.renvezo.darkapps.core.ViewTags;
import net.renvezo.darkapps.core.ViewRequests;
import net.renvezo.darkapps.core.DividerStyleable;
import net.renvezo.darkapps.core.DividerDrawable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LicensesActivity extends ThemedActivity {
  public static final int STABILITY = 0;

  public MaterialToolbar toolbar;
  public NestedScrollView catalogView;
  public NestedScrollView readerView;
  public TextInputEditText searchField;
  public TextView bodyText;
  public LicenseEntry currentEntry;
  public boolean showingNotice;

  /**
   * Catalog scroll position kept while the reader is shown. It is taken in openLicense and saved
   * instead of the live scroll when an entry is open.
   */
  public int catalogOffset;
  /**
   * Reader scroll positions: index 0 for the license tab and index 1 for the notice tab, chosen by
   * showingNotice.
   */
  public int[] readerOffsets = new int[2];
  /**
   * Its enabled flag is true only while a license opened from the catalog is shown. showCatalog
   * reads it to choose between returning to the catalog and finishing.
   */
  public final CallbackHolder backCallback = new CallbackHolder(this, (byte) 1);

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Content is drawn behind the system bars, so insets are applied by the listeners registered
    // below rather than by the window.
    getWindow().setDecorFitsSystemWindows(false);
    setContentView(R.layout.activity_licenses);
    View root = findViewById(R.id.license_frame);
    View column = findViewById(R.id.license_column);
    int surfaceColor = CoreUtils.resolveAttrId(root, com.google.android.material.R.attr.colorSurface);
    int resolvedColor = Checks.resolveColor(root.getContext(), surfaceColor);
    // The bar appearance below depends on this: a surface brighter than the 0.5 threshold counts
    // as light.
    boolean lightSurface = LuminanceUtils.luminance(resolvedColor) > 0.5;
    InsetsHolder insets = WindowInsetsHelper.attach(getWindow(), root).impl;

    // Each of the two if/else blocks sets one appearance bit when the surface is light and clears
    // it otherwise. It does so through both the decor-view visibility flags and the insets
    // controller so the two paths agree.
    if (lightSurface) {
      Window w = insets.window;
      if (w != null) {
        w.getDecorView().setSystemUiVisibility(w.getDecorView().getSystemUiVisibility()
            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }
      WindowInsetsController c = insets.controller;
      c.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
          WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    } else {
      Window w = insets.window;
      if (w != null) {
        w.getDecorView().setSystemUiVisibility(w.getDecorView().getSystemUiVisibility()
            & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }
      WindowInsetsController c = insets.controller;
      c.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
    if (lightSurface) {
      WindowInsetsController c = insets.controller;
      Window w = insets.window;
      if (w != null) {
        w.getDecorView().setSystemUiVisibility(w.getDecorView().getSystemUiVisibility()
            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
      }
      c.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
          WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    } else {
      WindowInsetsController c = insets.controller;
      Window w = insets.window;
      if (w != null) {
        w.getDecorView().setSystemUiVisibility(w.getDecorView().getSystemUiVisibility()
            & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
      }
      c.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
    Logger listener = new Logger((byte) 8);
    // Reading the field makes sure ViewTags is initialized before insets are attached.
    WeakHashMap<?, ?> tags = ViewTags.tags;
    InsetsCompat.attachInsets(root, listener);
    LayoutWidthListener widthListener = new LayoutWidthListener();
    widthListener.activity = this;
    widthListener.column = column;
    // The fence keeps the stores into the listener's fields from being reordered after its
    // registration. The same pattern precedes each listener hand-off in this class.
    VarHandle.storeStoreFence();
    root.addOnLayoutChangeListener(widthListener);
    ViewRequests.requestApplyInsets(root);

    toolbar = findViewById(R.id.license_toolbar);
    NavigationClickListener navigationListener = new NavigationClickListener((byte) 2);
    navigationListener.activity = this;
    VarHandle.storeStoreFence();
    toolbar.setNavigationOnClickListener(navigationListener);

    // Registering with this activity as owner ties the callback to the activity's lifecycle.
    getOnBackPressedDispatcher().addCallback(this, backCallback);

    catalogView = findViewById(R.id.license_catalog);
    readerView = findViewById(R.id.license_reader);
    searchField = findViewById(R.id.license_search);
    bodyText = findViewById(R.id.license_text);

    List<LicenseEntry> bundledLibraries;
    try {
      // Any unreadable asset or malformed item discards the whole list. The empty list then takes
      // the error branch below.
      bundledLibraries = loadLicenses();
    } catch (IOException
        | JSONException ignored) {
      bundledLibraries = ListDefaults.EMPTY;
    }

    TextView summary = findViewById(R.id.license_summary);
    // With nothing to show, the search field is hidden and setup stops. No sections, search
    // watcher or restored entry exist in this case.
    if (bundledLibraries.isEmpty()) {
      summary.setText(R.string.legal_load_error);
      View filter = findViewById(R.id.license_field);
      filter.setVisibility(View.GONE);
      return;
    }
    summary.setText(getString(R.string.catalog_summary, bundledLibraries.size()));

    View filter = findViewById(R.id.license_field);
    // Search appears only for longer lists: 3 entries hide the field (visibility 8), 4 or more
    // show it.
    filter.setVisibility(bundledLibraries.size() < 4 ? View.GONE : View.VISIBLE);
    String savedQuery = savedInstanceState != null ? savedInstanceState.getString("query") : null;
    // Restoring the query before the watcher is attached means the restore does not fire it.
    // updateEmptyState below applies the restored query once instead.
    searchField.setText(savedQuery == null ? "" : savedQuery);

    ArrayList<LicenseEntry> projectEntries = new ArrayList<>();
    ArrayList<LicenseEntry> libraryEntries = new ArrayList<>();
    // Entries whose id is "project" go to the app section, and every other entry goes to the
    // dependency section, keeping file order within each.
    for (LicenseEntry entry : bundledLibraries) {
      if (entry.id.equals("project")) {
        projectEntries.add(entry);
      } else {
        libraryEntries.add(entry);
      }
    }
    HookContext appSection = addSection(
        R.string.license_app_section, projectEntries);
    HookContext dependencySection = addSection(
        R.string.license_libraries_section, libraryEntries);
    updateEmptyState(this, appSection, dependencySection);
    SearchWatcher searchWatcher = new SearchWatcher();
    searchWatcher.activity = this;
    searchWatcher.appSection = appSection;
    searchWatcher.librarySection = dependencySection;
    VarHandle.storeStoreFence();
    searchField.addTextChangedListener(searchWatcher);

    // Must be assigned before openLicense runs. When state is restored, openLicense skips taking
    // the scroll, so this restored value is what gets saved again.
    catalogOffset = savedInstanceState != null ? savedInstanceState.getInt("catalogOffset") : 0;
    LayoutChangeListener catalogListener = new LayoutChangeListener((byte) 1);
    catalogListener.activity = this;
    VarHandle.storeStoreFence();
    catalogView.addOnLayoutChangeListener(catalogListener);

    // A saved selection wins over the launch intent's "library" extra. If no entry has a matching
    // id, the catalog stays shown.
    String initialId = savedInstanceState != null ? savedInstanceState.getString("library") : null;
    if (initialId == null) {
      initialId = getIntent().getStringExtra("library");
    }
    LicenseEntry initialEntry = null;
    for (LicenseEntry entry : bundledLibraries) {
      if (entry.id.equals(initialId)) {
        initialEntry = entry;
        break;
      }
    }
    if (initialEntry != null) {
      openLicense(initialEntry, savedInstanceState);
    }
  }

  /**
   * Builds one LicenseEntry per JSON item, in file order. id, license and asset are required
   * (getString throws JSONException when they are absent); version and notice use optString and
   * become empty strings when missing.
   */
  public final ArrayList<LicenseEntry> loadLicenses() throws IOException, JSONException {
    JSONArray items = new JSONArray(readAsset("legal/libraries.json"));
    ArrayList<LicenseEntry> loaded = new ArrayList<>(items.length());
    for (int i = 0; i < items.length(); i++) {
      JSONObject item = items.getJSONObject(i);
      String id = item.getString("id");
      // The project entry takes its title from the app name and its version from the fixed string,
      // ignoring those fields in the JSON.
      String title = id.equals("project") ? getString(R.string.app_name) : item.getString("title");
      String license = item.getString("license");
      String asset = item.getString("asset");
      String version = id.equals("project") ? "0.4.56" : item.optString("version");
      String notice = item.optString("notice");
      LicenseEntry parsed = new LicenseEntry();
      parsed.id = id;
      parsed.title = title;
      parsed.license = license;
      parsed.asset = asset;
      parsed.version = version;
      parsed.notice = notice;
      VarHandle.storeStoreFence();
      loaded.add(parsed);
    }
    return loaded;
  }

  /**
   * Appends a heading section to the catalog list, then one divider and one row per entry. It
   * returns a HookContext holding the section root and, for each entry, the entry with its divider
   * and row views.
   */
  public final HookContext addSection(
      int titleRes, List<LicenseEntry> entries) {
    LinearLayout list = findViewById(R.id.license_list);
    View section = getLayoutInflater().inflate(R.layout.license_section, list, false);
    ((TextView) section.findViewById(R.id.section_heading)).setText(titleRes);
    LinearLayout rows = section.findViewById(R.id.section_rows);
    list.addView(section);
    // Sized from entries up front, so a list of n entries yields n ViewKey records.
    ArrayList<ViewKey> results = new ArrayList<>(CollectionSizes.sizeOf(entries));
    for (LicenseEntry entry : entries) {
      DividerView divider =
          new DividerView(
              CoreUtils.createAttributes(
                      this, null, com.google.android.material.R.attr.materialDividerStyle,
                      com.google.android.material.R.style.Widget_MaterialComponents_MaterialDivider),
              null,
              com.google.android.material.R.attr.materialDividerStyle);
      Context context = divider.getContext();
      divider.drawable = new DividerDrawable();
      int[] attrsArray = new int[] {};
      // The empty attrsArray passes no extra style requirements. The indices read below refer to
      // positions in DividerStyleable.MATERIAL_DIVIDER_ATTRS.
      TypedArray a =
          Checks.obtainAttrs(
              context,
              null,
              DividerStyleable.MATERIAL_DIVIDER_ATTRS,
              com.google.android.material.R.attr.materialDividerStyle,
              com.google.android.material.R.style.Widget_MaterialComponents_MaterialDivider,
              attrsArray);
      // When the style gives no thickness, the Material default divider thickness dimension is
      // used.
      divider.thickness =
          a.getDimensionPixelSize(
              3,
              divider.getResources().getDimensionPixelSize(
                  com.google.android.material.R.dimen.material_divider_thickness));
      divider.insetStart =
          a.getDimensionPixelOffset(2, 0);
      divider.insetEnd =
          a.getDimensionPixelOffset(1, 0);
      divider.setDividerColor(
          ColorUtils.getColorStateList(
                  context, a, 0)
              .getDefaultColor());
      a.recycle();
      VarHandle.storeStoreFence();
      // These fixed 16dp insets replace whatever inset start and end the style supplied just
      // above.
      divider.setDividerInsetStart(dpToPx(16));
      divider.setDividerInsetEnd(dpToPx(16));
      View row = getLayoutInflater().inflate(R.layout.license_row, rows, false);
      TextView name = row.findViewById(R.id.entry_name);
      String title = entry.title;
      String version = entry.version;
      name.setText(title);
      setBadge(
          row.findViewById(R.id.entry_badge), entry.license,
          androidx.appcompat.R.attr.colorSecondaryContainer);
      TextView versionView = row.findViewById(R.id.entry_version);
      versionView.setText(version);
      versionView.setVisibility(
          !StringUtil.isBlank(version) ? View.VISIBLE : View.GONE);
      // Each row captures its own entry, so a tap opens exactly that license.
      RowClickListener rowListener = new RowClickListener((byte) 3);
      rowListener.activity = this;
      rowListener.entry = entry;
      VarHandle.storeStoreFence();
      row.setOnClickListener(rowListener);
      // The divider is added before its row, so every row, including the first, has a divider
      // above it.
      rows.addView(divider);
      rows.addView(row);
      ViewKey state = new ViewKey();
      state.state = entry;
      state.mode = divider;
      state.view = row;
      VarHandle.storeStoreFence();
      results.add(state);
    }
    HookContext result = new HookContext((byte) 2);
    result.items = results;
    result.root = section;
    VarHandle.storeStoreFence();
    return result;
  }

  /**
   * Applies the search text to both sections and shows the empty view only when neither section
   * reports a match.
   */
  public static final void updateEmptyState(
      LicensesActivity activity,
      HookContext appSection,
      HookContext dependencySection) {
    String text = String.valueOf(activity.searchField.getText());
    // Trims whitespace and Unicode space separators from both ends.
    int start = 0;
    int end = text.length() - 1;
    boolean startFound = false;
    // Scans inward from the front until a non-blank char, then from the back. For "  mit " start
    // moves from 0 to 2, end moves from 5 to 4, and the query is "mit". An all-blank text ends
    // with start = length and end = length - 1, giving "".
    while (start <= end) {
      char c = text.charAt(!startFound ? start : end);
      // isSpaceChar also catches separators such as the no-break space that isWhitespace rejects.
      boolean blank = Character.isWhitespace(c) || Character.isSpaceChar(c);
      if (!startFound) {
        if (!blank) {
          startFound = true;
        } else {
          start++;
        }
      } else {
        if (!blank) {
          break;
        }
        end--;
      }
    }
    String query = text.subSequence(start, end + 1).toString();
    boolean appMatches = (Boolean) appSection.matches(query);
    boolean libraryMatches = (Boolean) dependencySection.matches(query);
    View empty = activity.findViewById(R.id.license_empty);
    empty.setVisibility(appMatches || libraryMatches ? View.GONE : View.VISIBLE);
  }

  /**
   * Switches the screen to the reader for entry. A non-null state means the call is restoring
   * after recreation, which changes the scroll and tab handling below.
   */
  public final void openLicense(LicenseEntry entry, Bundle state) {
    String title = entry.title;
    if (state == null) {
      // Only a fresh open records the catalog scroll. On restore, catalogOffset was already read
      // from the bundle.
      catalogOffset = catalogView.getScrollY();
    }
    currentEntry = entry;
    // Opened from the launch intent, the callback stays disabled, so back leaves the activity
    // instead of returning to a catalog.
    backCallback.enabled = !getIntent().hasExtra("library");
    Callback enabledChanged = backCallback.enabledChangedCallback;
    if (enabledChanged != null) {
      enabledChanged.run();
    }
    searchField.clearFocus();
    InsetsHolder insets = WindowInsetsHelper.attach(getWindow(), searchField).impl;
    ImeHolder im = insets.imeAccess.holder;
    View hasFocus = im.focus;
    WindowInsetsController imeController = hasFocus != null ? hasFocus.getWindowInsetsController() : null;
    // With a focused view's controller available, the keyboard is hidden through the input manager
    // while controllable insets are not yet in control, and then through the controller. Otherwise
    // the host view's window token is used.
    if (imeController != null) {
      AtomicBoolean controlled = new AtomicBoolean(false);
      InsetsChangedListener listen =
          new InsetsChangedListener();
      listen.changed = controlled;
      VarHandle.storeStoreFence();
      imeController.addOnControllableInsetsChangedListener(listen);
      if (!controlled.get() && hasFocus != null) {
        InputMethodManager imm =
            (InputMethodManager) hasFocus.getContext().getSystemService("input_method");
        imm.hideSoftInputFromWindow(hasFocus.getWindowToken(), 0);
      }
      imeController.removeOnControllableInsetsChangedListener(listen);
      imeController.hide(WindowInsets.Type.ime());
    } else {
      View docked = im.host;
      if (docked != null) {
        InputMethodManager imm =
            (InputMethodManager) docked.getContext().getSystemService("input_method");
        imm.hideSoftInputFromWindow(docked.getWindowToken(), 0);
      }
    }
    WindowInsetsController c = insets.controller;
    c.hide(0);
    catalogView.setVisibility(View.GONE);
    readerView.setVisibility(View.VISIBLE);
    toolbar.setTitle(title);
    String bodyAsset = entry.notice;

    // A new copy item is added on every open. showCatalog clears the menu, which keeps at most one
    // on the toolbar.
    MaterialToolbar copyToolbar = toolbar;
    MenuItem copyItem =
        copyToolbar.getMenu().add(R.string.license_copy_action);
    copyItem.setIcon(R.drawable.ic_license_copy);
    copyItem.setShowAsAction(2);
    LicenseCopyListener copyListener = new LicenseCopyListener();
    copyListener.activity = this;
    copyListener.license = entry;
    VarHandle.storeStoreFence();
    copyItem.setOnMenuItemClickListener(copyListener);

    ((TextView) findViewById(R.id.reader_title)).setText(title);
    setBadge(
        findViewById(R.id.reader_badge), entry.license,
        androidx.appcompat.R.attr.colorPrimaryContainer);
    String rKey = entry.id;
    // The metadata line joins version and id, or the package name for the project entry, with " ·
    // ", dropping blank parts. For example "1.2 · okio", or only "okio" when the version is empty.
    Iterable<?> metaParts =
        ArrayUtils.asList(new String[] {entry.version, rKey.equals("project") ? getPackageName() : rKey});
    ArrayList<String> metaValues = new ArrayList<>();
    for (Object part : metaParts) {
      String value = (String) part;
      if (!StringUtil.isBlank(value)) {
        metaValues.add(value);
      }
    }
    ((TextView) findViewById(R.id.reader_meta))
        .setText(
            CollectionUtils.joinToString(
                metaValues,
                " · ", null, 62));
    int[] savedOffsets = state != null ? state.getIntArray("offsets") : null;
    // Without a saved array both tabs start at scroll 0.
    readerOffsets = savedOffsets != null ? savedOffsets : new int[2];
    // A fresh open always starts on the license tab. The notice tab is restored only if the entry
    // has a notice and the saved flag says it was showing.
    showingNotice = !StringUtil.isBlank(bodyAsset) && state != null && state.getBoolean("notice");
    MaterialButtonToggleGroup tabGroup = findViewById(R.id.reader_tabs);
    // Clears listeners left from a previous entry before the new one is added, so tab changes act
    // only on the current entry.
    tabGroup.clearOnButtonCheckedListeners();
    tabGroup.setVisibility(
        StringUtil.isBlank(bodyAsset) ? View.GONE : View.VISIBLE);
    // Checks the starting tab before the listener is attached, so this selection does not trigger
    // it.
    tabGroup.check(showingNotice ? R.id.reader_notice : R.id.reader_license);
    TabSelectListener tabListener = new TabSelectListener();
    tabListener.activity = this;
    tabListener.entry = entry;
    tabListener.copyItem = copyItem;
    VarHandle.storeStoreFence();
    tabGroup.addOnButtonCheckedListener(tabListener);
    loadBody(this, entry, copyItem);
  }

  /**
   * Fills the reader text for the tab chosen by showingNotice. A notice starting with "legal/" is
   * read as an asset path; any other notice is shown as literal text.
   */
  public static final void loadBody(LicensesActivity activity, LicenseEntry entry, MenuItem copyItem) {
    try {
      activity.bodyText.setText(
          !activity.showingNotice ? activity.readAsset(entry.asset)
              : entry.notice.startsWith("legal/") ? activity.readAsset(entry.notice) : entry.notice);
      // Copy is enabled only when the text loaded. A failed read shows the error string and
      // disables copying.
      copyItem.setEnabled(true);
    } catch (IOException e) {
      activity.bodyText.setText(R.string.legal_load_error);
      copyItem.setEnabled(false);
    }
    LayoutChangeListener readerListener = new LayoutChangeListener((byte) 2);
    readerListener.activity = activity;
    VarHandle.storeStoreFence();
    // A new reader layout listener is added on each load, and requestLayout forces the layout pass
    // that lets it run on the new text.
    activity.readerView.addOnLayoutChangeListener(readerListener);
    activity.readerView.requestLayout();
  }

  public final void setBadge(TextView badge, String value, int colorAttr) {
    badge.setText(value);
    GradientDrawable background = new GradientDrawable();
    // A radius far larger than any badge gives the background fully rounded ends.
    background.setCornerRadius(dpToPx(999));
    int color = CoreUtils.resolveAttrId(badge, colorAttr);
    background.setColor(Checks.resolveColor(badge.getContext(), color));
    badge.setBackground(background);
  }

  /**
   * Handles back and toolbar navigation from the reader.
   */
  public final void showCatalog() {
    // The callback is disabled when the reader was entered from the launch intent or when the
    // catalog is already showing, and in either case the activity finishes.
    if (!backCallback.enabled) {
      finish();
    } else {
      currentEntry = null;
      backCallback.enabled = false;
      Callback enabledChanged = backCallback.enabledChangedCallback;
      if (enabledChanged != null) {
        enabledChanged.run();
      }
      MaterialToolbar clearToolbar = toolbar;
      // Removes the copy item that openLicense added.
      clearToolbar.getMenu().clear();
      toolbar.setTitle(R.string.legal_title);
      readerView.setVisibility(View.GONE);
      catalogView.setVisibility(View.VISIBLE);
      // Mode 0 here differs from mode 1 in onCreate and mode 2 for the reader.
      LayoutChangeListener catalogListener = new LayoutChangeListener((byte) 0);
      catalogListener.activity = this;
      VarHandle.storeStoreFence();
      catalogView.addOnLayoutChangeListener(catalogListener);
    }
  }

  public final int dpToPx(int value) {
    // Rounds half up for positive values: 16dp at density 2.75 gives 16 * 2.75 + 0.5 = 44.5, which
    // truncates to 44 px.
    return (int) (value * getResources().getDisplayMetrics().density + 0.5F);
  }

  public final String readAsset(String path) throws IOException {
    // Decodes as UTF-8 through an 8192-char buffer.
    InputStream input = getAssets().open(path);
    InputStreamReader streamReader =
        new InputStreamReader(input, TextCharsets.UTF_8);
    BufferedReader bufferedReader =
        new BufferedReader(streamReader, 8192);
    String res;
    try {
      res = CoreUtils.readText(bufferedReader);
    } catch (Throwable th) {
      Checks.closeWith(bufferedReader, th);
      throw th;
    }
    bufferedReader.close();
    return res;
  }

  @Override
  public final void onSaveInstanceState(Bundle value) {
    value.putString("query", String.valueOf(searchField.getText()));
    // While the reader is open, the live catalog scroll is not meaningful, so the offset stored at
    // openLicense time is saved.
    value.putInt("catalogOffset", currentEntry == null ? catalogView.getScrollY() : catalogOffset);
    LicenseEntry s = currentEntry;
    // A null id, meaning the catalog is showing, makes onCreate fall back to the intent extra.
    value.putString("library", s != null ? s.id : null);
    if (currentEntry != null) {
      // Only the visible tab's slot is refreshed. The other tab's offset keeps its earlier value.
      readerOffsets[showingNotice ? 1 : 0] = readerView.getScrollY();
      value.putIntArray("offsets", readerOffsets);
      value.putBoolean("notice", showingNotice);
    }
    super.onSaveInstanceState(value);
  }
}
