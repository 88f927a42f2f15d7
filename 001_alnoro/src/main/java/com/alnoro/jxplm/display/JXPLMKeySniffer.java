/*
 * Subclasses receive key events through keyEvent once the constructor has registered them with a
 * loaded KeySnifferHelper; unregister detaches them again.
 */
package com.alnoro.jxplm.display;

import com.alnoro.util.SingleServiceLoader;

public abstract class JXPLMKeySniffer {

	/**
	 * Each flag is a separate bit, so inFlags can combine them, e.g. shift plus control down gives
	 * 1|4|8 = 13.
	 */
	public static final int XPLM_SHIFT_FLAG = 1;
	public static final int XPLM_OPTION_ALT_FLAG = 2;
	public static final int XPLM_CONTROL_FLAG = 4;
	public static final int XPLM_DOWN_FLAG = 8;
	public static final int XPLM_UP_FLAG = 16;

	public abstract boolean keyEvent(char inKey, int inFlags, char outVirtualKey);

	private KeySnifferHelper helper = SingleServiceLoader.loadService(KeySnifferHelper.class);

	public JXPLMKeySniffer(boolean beforeWindows) {
		helper.register(this, beforeWindows);
	}

	public void unregister() {
		helper.unregister();
	}

}
