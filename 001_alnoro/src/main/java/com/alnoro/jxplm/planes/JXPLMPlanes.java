/*
 * Static facade over one JXPLMPlanes implementation that is loaded when the class initializes.
 */
package com.alnoro.jxplm.planes;

import com.alnoro.util.SingleServiceLoader;

public abstract class JXPLMPlanes {
	
	private static final JXPLMPlanes instance= SingleServiceLoader.loadService(JXPLMPlanes.class);
	
	public static String[] getNthAircraftModel(int index)
	{
		// Any exception from the implementation is printed and turned into a null result, so
		// callers must check for null.
		try {
			return instance.getNthAircraftModelI(index);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public abstract String[] getNthAircraftModelI(int index);
}
