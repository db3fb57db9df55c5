/*
 * Builds a tabbed settings screen: a TabLayout above a FrameLayout that stacks one
 * NestedScrollView per page, with only the selected page visible. Callers add pages with page,
 * then call restore to reselect the saved tab. save writes the selected tab and each page's scroll
 * offset to a Bundle under selected_tab and page_scroll_<index>. pages and pendingScrolls stay
 * index-aligned with the tabs. pendingScrolls keeps a restored offset until it has been applied,
 * so a save before layout stores that offset instead of zero.
 */
package net.renvezo.darkapps

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.google.android.material.tabs.TabLayout
import kotlin.math.roundToInt

internal class SettingsTabs(
    private val context: Context,
    root: LinearLayout,
    private val saved: Bundle?
) {
    val tabs = TabLayout(context).apply {
        id = R.id.settings_tabs
        tabMode = TabLayout.MODE_AUTO
        isTabIndicatorFullWidth = false
    }
    private val content = FrameLayout(context)
    private val pages = ArrayList<NestedScrollView>()
    /**
     * Null means no restore is pending for that page, so save reads the live scrollY instead.
     */
    internal val pendingScrolls = ArrayList<Int?>()

    init {
        root.addView(tabs, LinearLayout.LayoutParams(-1, -2))
        // Zero height with weight 1 lets the content area fill the space below the tabs.
        root.addView(content, LinearLayout.LayoutParams(-1, 0, 1f))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    fun page(@StringRes title: Int): LinearLayout {
        // The page index equals its tab position, because the page and its tab are appended
        // together.
        val index = pages.size
        val scroll = NestedScrollView(context).apply { isFillViewport = true }
        val body = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (20 * context.resources.displayMetrics.density).roundToInt()
            setPadding(padding, padding, padding, padding)
        }
        // On wide screens the page body gets a fixed width and is centered.
        val wide = context.resources.configuration.screenWidthDp >= 680
        scroll.addView(
            body,
            FrameLayout.LayoutParams(
                if (wide) (20 * context.resources.displayMetrics.density).roundToInt() shl 5 else -1,
                -2,
                Gravity.CENTER_HORIZONTAL
            )
        )
        pages.add(scroll)
        // Offsets of 0 or less are not restored and leave no pending entry.
        val restoredScroll = saved?.getInt("page_scroll_$index", 0) ?: 0
        pendingScrolls.add(restoredScroll.takeIf { it > 0 })
        content.addView(scroll, FrameLayout.LayoutParams(-1, -1))
        // Only the first page starts visible; restore may select another tab.
        scroll.isVisible = index == 0
        tabs.addTab(tabs.newTab().setText(title))
        if (restoredScroll > 0) {
            // Restore the scroll position once the page has been laid out while visible.
            scroll.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // A page that is hidden or not yet measured keeps its listener until it is
                    // shown and laid out.
                    if (!scroll.isVisible || scroll.height == 0) return
                    scroll.scrollTo(0, restoredScroll)
                    pendingScrolls[index] = null
                    scroll.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        return body
    }

    fun restore() {
        // Clamped into the page range. With no pages lastIndex is -1, so the index becomes 0,
        // getTabAt returns null and nothing is selected.
        val index = (saved?.getInt("selected_tab", 0) ?: 0).coerceAtMost(pages.lastIndex).coerceAtLeast(0)
        tabs.getTabAt(index)?.select()
    }

    fun save(out: Bundle) {
        // selectedTabPosition is -1 when no tab is selected; it is stored as 0.
        out.putInt("selected_tab", tabs.selectedTabPosition.coerceAtLeast(0))
        for (index in pages.indices) {
            out.putInt("page_scroll_$index", pendingScrolls[index] ?: pages[index].scrollY)
        }
    }

    private fun show(index: Int) {
        for (position in pages.indices) pages[position].isVisible = position == index
    }
}
