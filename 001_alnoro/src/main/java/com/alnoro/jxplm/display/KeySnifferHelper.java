/*
 * Registers one key sniffer with a before flag, then unregisters it.
 */
package com.alnoro.jxplm.display;

public interface KeySnifferHelper {

	void register(JXPLMKeySniffer callback, boolean isBefore);

	void unregister();
}
