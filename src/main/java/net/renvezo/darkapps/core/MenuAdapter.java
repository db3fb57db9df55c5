/*
 * Presents a menu's items as a list adapter while hiding the menu's expanded item, if there is
 * one. The hidden item's position lives in excludedIndex, and getCount and getItem both account
 * for it so adapter positions skip that slot.
 */
package net.renvezo.darkapps.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import net.renvezo.darkapps.R;

public final class MenuAdapter extends BaseAdapter {
    public final MenuListPresenter menuBuilder;
    /**
     * -1 means no item is hidden.
     */
    public int excludedIndex = -1;

    public MenuAdapter(MenuListPresenter presenter) {
        this.menuBuilder = presenter;
        updateExcludedIndex();
    }

    /**
     * Finds expandedItem by identity in the refreshed item list; when it is null or absent,
     * excludedIndex is reset to -1.
     */
    public final void updateExcludedIndex() {
        MenuData menu = this.menuBuilder.menu;
        MenuEntry expandedItem = menu.expandedItem;
        if (expandedItem != null) {
            menu.refreshItems();
            ArrayList arrayList = menu.items;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                if (((MenuEntry) arrayList.get(i)) == expandedItem) {
                    this.excludedIndex = i;
                    return;
                }
            }
        }
        this.excludedIndex = -1;
    }

    @Override // android.widget.Adapter
    public MenuEntry getItem(int position) {
        MenuData menu = this.menuBuilder.menu;
        menu.refreshItems();
        ArrayList arrayList = menu.items;
        int excluded = this.excludedIndex;
        // Positions at or after the hidden index shift up by one: with items [A, B, C] and B
        // expanded at index 1, position 1 returns C.
        if (excluded >= 0 && position >= excluded) {
            position++;
        }
        return (MenuEntry) arrayList.get(position);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        MenuData menu = this.menuBuilder.menu;
        menu.refreshItems();
        int size = menu.items.size();
        // One less than the item count while an item is hidden, so [A, B, C] with B expanded
        // reports 2.
        return this.excludedIndex < 0 ? size : size - 1;
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused; only a null convertView inflates the list menu item layout,
        // and the view must be a MenuEntryView.
        if (view == null) {
            view = this.menuBuilder.inflater.inflate(R.layout.abc_list_menu_item_layout, viewGroup, false);
        }
        ((MenuEntryView) view).bind(getItem(i));
        return view;
    }

    @Override // android.widget.BaseAdapter
    public void notifyDataSetChanged() {
        // Recomputed before notifying so observers re-query against the current hidden position.
        updateExcludedIndex();
        super.notifyDataSetChanged();
    }
}
