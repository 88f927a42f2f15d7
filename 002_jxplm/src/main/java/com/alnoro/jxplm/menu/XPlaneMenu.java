/*
 * Wraps a native X-Plane menu, held as the opaque handle menuPtr, and tracks the Java items
 * appended to it. Appending an item first creates a native global reference to the item and then
 * registers the item with the native menu, which returns its index. Both values are stored on the
 * item and reused by the check, remove and clear calls. The plugins menu is looked up once and
 * kept in a static field. Removing an item shifts the stored indexes of later items down so they
 * stay in step with the native menu.
 */
package com.alnoro.jxplm.menu;

import java.util.ArrayList;

public class XPlaneMenu extends JXPLMMenu {
	/**
	 * Native menu handle, passed to every native call made for this menu.
	 */
	private long menuPtr = 0;
	/**
	 * Items appended through this wrapper, in append order; separators are not recorded here.
	 */
	private ArrayList<XPlaneMenuItem> items = new ArrayList<>();
	private static XPlaneMenu pluginsMenu = null;

	private XPlaneMenu(long menuPtr) {
		this.menuPtr = menuPtr;
	}

	public XPlaneMenu(String name, XPlaneMenu parent, XPlaneMenuItem parentItem) {
		// 0L stands for "no parent"; a menu with no parent hangs off no item, so parentItem may
		// then be null.
		this.menuPtr = parent != null //
				? createMenuN(name, parent.menuPtr, parentItem.itemIdx)//
				: createMenuN(name, 0L, 0);
	}

	public native static void initialize();

	public static XPlaneMenu findPluginsMenu() {
		// The first call asks native code for the menu, and later calls return the same wrapper.
		if (pluginsMenu == null)
			pluginsMenu = new XPlaneMenu(findPluginsMenuN());
		return pluginsMenu;
	}

	@Override
	public void destroy() {
		destroyN(this.menuPtr);
	}

	@Override
	public void clearAllMenuItems() {
		// Gathers every item's global reference so native code gets all of them with the menu
		// handle before the Java list is emptied.
		long[] ptrs = new long[items.size()];
		int i = 0;
		for (XPlaneMenuItem it : items)
			ptrs[i++] = it.itemPtr;
		clearAllMenuItemsN(this.menuPtr, ptrs);
		this.items.clear();
	}

	@Override
	public MenuItem appendMenuItem(String name, MenuAction action) {
		return this.appendMenuItem(name, action, false);
	}

	@Override
	public MenuItem appendMenuItem(String name, MenuAction action, boolean forceEnglish) {
		XPlaneMenuItem item = new XPlaneMenuItem(name, forceEnglish, action);
		// The global reference is created before the native append so that the menu can be given a
		// handle to this item.
		long itemPtr = XPlaneMenu.createMenuItemGlobalRef(item);
		int idx = appendMenuItemN(this.menuPtr, item.getName(), itemPtr, item.isForceEnglish());
		item.itemIdx = idx;
		item.itemPtr = itemPtr;
		items.add(item);
		return item;
	}

	@Override
	public void appendMenuSeparator() {
		appendMenuSeparatorN(this.menuPtr);
	}

	@Override
	public void removeMenuItem(MenuItem item) {
		XPlaneMenuItem xmi = (XPlaneMenuItem) item;
		long itemPtr = xmi.itemPtr;
		// The native index counts separators too, so it is the item's own index, not its place in
		// items.
		XPlaneMenu.removeMenuItemN(this.menuPtr, itemPtr, xmi.itemIdx);
		items.remove(item);
		// Example: if items sit at indexes 0, 2 and 3, removing the one at 2 leaves 0 and 3, and 3
		// becomes 2. Later check calls then address the right native entry.
		int idx = xmi.itemIdx;
		for (XPlaneMenuItem it : items)
			if (it.itemIdx > idx)
				it.itemIdx--;
	}

	@Override
	public void setMenuItemCheck(MenuItem it, int checked) {
		XPlaneMenuItem xmi = (XPlaneMenuItem) it;
		XPlaneMenu.setMenuItemCheckN(this.menuPtr, xmi.itemIdx, checked);
	}

	@Override
	public int getMenuItemCheck(MenuItem it) {
		XPlaneMenuItem xmi = (XPlaneMenuItem) it;
		return XPlaneMenu.getMenuItemCheckN(this.menuPtr, xmi.itemIdx);
	}

	private static native long findPluginsMenuN();

	private native long createMenuN(String name, long parentMenuPtr, int parentItemIdx);

	private static native void destroyN(long menuPtr);

	private static native void clearAllMenuItemsN(long menuPtr, long[] itemPtrs);

	private static native long createMenuItemGlobalRef(MenuItem item);

	private static native int appendMenuItemN(long menuPtr, String name, long itemGlobalRef, boolean forceEnglish);

	private static native void appendMenuSeparatorN(long menuPtr);

	private static native void removeMenuItemN(long menuPtr, long itemGlobalRef, int itemIdx);

	private static native void setMenuItemCheckN(long menuPtr, int itemIdx, int checked);

	private static native int getMenuItemCheckN(long menuPtr, int itemIdx);

}
