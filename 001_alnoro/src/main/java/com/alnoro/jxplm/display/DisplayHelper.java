package com.alnoro.jxplm.display;

/**
 * Defines operations that relates to displaying components.
 * This includes the code that allows properly calling the display.
 */
public interface DisplayHelper {

	/**
	 * Results come back through the caller-supplied array, in the slot order its name spells out.
	 */
	void getScreenBoundsGlobal(int[] lrtb);

	void getMouseLocation(int[] xy);

	void getMouseLocationGlobal(int[] xy);

	void getScreenSize(int[] wh);

	void getAllMonitorBoundsGlobal(ReceiveMonitorBoundsGlobalCallback callback);

	void getAllMonitorBoundsOS(ReceiveMonitorBoundsGlobalCallback callback);

}
