/*
 * Subclasses implement callback; the constructor registers the instance with its own helper for
 * the given phase, and unregister releases that helper.
 */
package com.alnoro.jxplm.display;

public abstract class JXPLMDrawCallback {

	private final DrawCallbackHelper helper = DrawCallbackHelperFactory.createHelper();

	public JXPLMDrawCallback(int phase, boolean before) throws DrawCallbackCreateException {
		helper.register(this, phase, before);
	}

	abstract public int callback(int inPhase, boolean inIsBefore);

	public void unregister() {
		helper.unregister();
	}
}
