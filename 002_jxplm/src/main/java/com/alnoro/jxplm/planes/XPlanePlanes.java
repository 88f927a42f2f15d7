package com.alnoro.jxplm.planes;

public class XPlanePlanes extends JXPLMPlanes {

	/**
	 * Static native; getNthAircraftModeli just forwards n to it.
	 */
	public native static String[] getNthAircraftModelN(int n);

	@Override
	public String[] getNthAircraftModeli(int n) {
		return getNthAircraftModelN(n);
	}

}
