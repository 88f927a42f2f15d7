/*
 * Obtains the DrawCallbackHelper implementation through SingleServiceLoader, once for each
 * JXPLMDrawCallback.
 */
package com.alnoro.jxplm.display;

import com.alnoro.util.SingleServiceLoader;

public class DrawCallbackHelperFactory {

	public static DrawCallbackHelper createHelper() {
		return SingleServiceLoader.loadService(DrawCallbackHelper.class);
	}
}
