/*
 * Binds a draw callback to a drawing phase, then releases it.
 */
package com.alnoro.jxplm.display;

public interface DrawCallbackHelper {

	void register(JXPLMDrawCallback drawCallback, int phase, boolean before) throws DrawCallbackCreateException;

	void unregister();

}
