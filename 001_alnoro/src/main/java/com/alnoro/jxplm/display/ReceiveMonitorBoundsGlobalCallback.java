package com.alnoro.jxplm.display;

/**
 * Callback which receives monitor bounds
 */
@FunctionalInterface
public interface ReceiveMonitorBoundsGlobalCallback {
	/**
	 * Shared by the global and OS monitor queries, so the units depend on which query invoked it.
	 */
	public void receive(int monitorIndex, int left, int top, int right, int bottom);
}
