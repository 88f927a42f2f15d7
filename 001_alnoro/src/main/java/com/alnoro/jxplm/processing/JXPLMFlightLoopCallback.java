package com.alnoro.jxplm.processing;

import com.alnoro.util.SingleServiceLoader;

public abstract class JXPLMFlightLoopCallback {

	private final FlightLoopCallbackHelper helper;
	{
		helper = SingleServiceLoader.loadService(FlightLoopCallbackHelper.class);
	}
	
	@SuppressWarnings("unused")
	private long refcon;


	/**
	 * Registration happens during construction, before any subclass constructor body has run.
	 */
	public JXPLMFlightLoopCallback(float interval) {
		helper.register(this, interval);
	}

	public void unregister() {
		helper.unregister();
	}

	/**
	 * this method is called in the flight loop
	 * 
	 * @return The return value is the next timer interval.
	 */
	public abstract float callback(float elapsedSinceLastCall, float elapsedSinceLastFlightLoop, int counter);

}
