/*
 * Operations a menu presenter offers its menu: setup with a context and menu, item expand and
 * collapse, action flagging, close and submenu events, and view refresh.
 */
package net.renvezo.darkapps.core;

import android.content.Context;

public interface MenuPresenterCallback {
    boolean collapseItem(MenuEntry item);

    boolean expandItem(MenuEntry item);

    boolean flagActionItems();

    void initForMenu(Context context, MenuData menu);

    void onCloseMenu(MenuData menu, boolean allMenusAreClosing);

    void onCloseSubMenu(MenuPanel panel);

    boolean onSubMenuSelected(SubMenuData subMenu);

    void updateMenuView();
}
