/*
 * Registers one Java flight-loop callback with native code and routes each native call back to it.
 * register must run before callback or unregister, because it stores the callback and keeps the
 * refcon from registerN, which unregister hands back.
 */
package com.alnoro.jxplm.processing;

import com.alnoro.jxplm.data.XPlaneDataRef;

/**
 * This is a helper type to invoke a Java callback from the native code.
 *
 */
public class XPlaneFlightLoopCallbackHelper implements FlightLoopCallbackHelper {
	private long refcon;
	private JXPLMFlightLoopCallback callback;

	public native static void initialize();

	@Override
	public void register(JXPLMFlightLoopCallback callback, float interval) {
		this.callback = callback;
		this.refcon = this.registerN(interval);
	}

	@Override
	public void unregister() {
		this.unregisterN(this.refcon);
	}

	public float callback(float inElapsedSinceLastCall, float inElapsedTimeSinceLastFlightLoop, int inCounter) {
		XPlaneDataRef.invalidateCaches();
		// The user callback's return value goes straight back to the native caller.
		return this.callback.callback(inElapsedSinceLastCall, inElapsedTimeSinceLastFlightLoop, inCounter);
	}

	private native long registerN(float interval);

	private native void unregisterN(long refcon);

}
