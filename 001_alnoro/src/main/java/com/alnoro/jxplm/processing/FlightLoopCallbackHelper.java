/*
 * Registers a flight loop callback at an interval; unregister takes no argument.
 */
package com.alnoro.jxplm.processing;

public interface FlightLoopCallbackHelper {
	
	void register(JXPLMFlightLoopCallback cb,float interval);
	
	void unregister();
}
