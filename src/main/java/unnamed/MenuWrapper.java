/*
 * Wraps support-library menu items and submenus in MenuItemWrapper and SubMenuWrapper. Each
 * wrapper is cached under the object it wraps, so repeated wrap calls for the same object return
 * the same wrapper. Both caches are created lazily on first use, and every method that reads them
 * checks for null. Objects that are not support types pass through unwrapped and uncached.
 * removeGroup and removeItem drop item wrappers by group or item id.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public abstract class MenuWrapper {
  public final Context context;
  /**
   * Maps each wrapped SupportMenuItem to its wrapper; null until the first wrapMenuItem call on a
   * support item.
   */
  public SimpleArrayMap menuItemMap;
  public SimpleArrayMap subMenuMap;

  public MenuWrapper(Context context) {
    this.context = context;
  }

  public final MenuItem wrapMenuItem(MenuItem menuItem) {
    if (!(menuItem instanceof SupportMenuItem)) {
      return menuItem;
    }
    SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
    if (menuItemMap == null) {
      menuItemMap = new SimpleArrayMap();
    }
    MenuItem oldMenuItem = (MenuItem) menuItemMap.get(supportMenuItem);
    if (oldMenuItem == null) {
      MenuItem menuItem2 = new MenuItemWrapper(context, supportMenuItem);
      menuItemMap.put(supportMenuItem, menuItem2);
      return menuItem2;
    } else {
      return oldMenuItem;
    }
  }

  public final SubMenu wrapSubMenu(SubMenu subMenu) {
    if (!(subMenu instanceof SupportSubMenu)) {
      return subMenu;
    }
    SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;
    if (subMenuMap == null) {
      subMenuMap = new SimpleArrayMap();
    }
    SubMenu wrapper = (SubMenu) subMenuMap.get(supportSubMenu);
    if (wrapper == null) {
      wrapper = new SubMenuWrapper(context, supportSubMenu);
      subMenuMap.put(supportSubMenu, wrapper);
    }
    return wrapper;
  }

  /**
   * Empties both maps but keeps them allocated, so later wraps create fresh wrappers.
   */
  public final void clearCaches() {
    if (menuItemMap != null) {
      menuItemMap.clear();
    }
    if (subMenuMap != null) {
      subMenuMap.clear();
    }
  }

  /**
   * Removes every cached item wrapper whose key is in the given group. With keys in groups [2, 2,
   * 5] and i = 2, index 0 is removed twice and only the group-5 entry remains.
   */
  public final void removeGroup(int i) {
    if (menuItemMap == null) {
      return;
    }
    int i2 = 0;
    while (i2 < menuItemMap.size()) {
      if (((SupportMenuItem) menuItemMap.keyAt(i2)).getGroupId() == i) {
        menuItemMap.removeAt(i2);
        // Stepping back after the removal keeps the loop on the same slot, and size() is read again on
        // each pass.
        i2--;
      }
      i2++;
    }
  }

  /**
   * Removes only the first cached wrapper whose item id matches, then returns; a null cache or no
   * match leaves everything unchanged.
   */
  public final void removeItem(int i) {
    SimpleArrayMap simpleArrayMap = menuItemMap;
    if (simpleArrayMap == null) {
      return;
    }
    for (int i2 = 0; i2 < simpleArrayMap.size(); i2++) {
      if (((SupportMenuItem) menuItemMap.keyAt(i2)).getItemId() == i) {
        menuItemMap.removeAt(i2);
        return;
      }
    }
  }
}
