package com.alnoro.jxplm.planes;

public class XPlanePlanes extends JXPLMPlanes {

	/**
	 * Static native; getNthAircraftModelI just forwards n to it.
	 */
	public native static String[] getNthAircraftModelN(int n);

	@Override
	public String[] getNthAircraftModelI(int n) {
		return getNthAircraftModelN(n);
	}

}
