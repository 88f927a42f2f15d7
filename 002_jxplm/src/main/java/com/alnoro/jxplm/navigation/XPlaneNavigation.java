/*
 * Gives Java access to X-Plane navigation aids and the FMS through native methods. Methods that
 * take Java types unwrap them first: a JXPLMNavRef is cast to XPlaneNavRef to read its int ref,
 * and an XPLMNavType becomes its code through toInt. The GPS destination type goes the other way,
 * through fromInt. To walk the aids, call getFirstNavAid and then pass each result back into
 * getNextNavAid.
 */
package com.alnoro.jxplm.navigation;

public class XPlaneNavigation extends JXPLMNavigation {

	@Override
	public native JXPLMNavRef getFirstNavAid();

	@Override
	public JXPLMNavRef getNextNavAid(JXPLMNavRef inRef) {
		// Only XPlaneNavRef arguments work here; any other JXPLMNavRef throws ClassCastException,
		// and so does a foreign ref in setFMSEntryInfo.
		return getNextNavAidN(((XPlaneNavRef) inRef).getRef());
	}

	private native JXPLMNavRef getNextNavAidN(int ref);

	@Override
	public JXPLMNavRef findFirstNavAidOfType(XPLMNavType inType) {
		return findFirstNavAidOfTypeN(inType.toInt());
	}

	private native JXPLMNavRef findFirstNavAidOfTypeN(int t);

	@Override
	public JXPLMNavRef findLastNavAidOfType(XPLMNavType inType) {
		return findLastNavAidOfTypeN(inType.toInt());
	}

	private native JXPLMNavRef findLastNavAidOfTypeN(int t);

	@Override
	public native JXPLMNavRef findNavAid(String inNameFragment, String inIDFragment, Float inLat, Float inLon, Integer inFreq, int inType);

	@Override
	public native int countFMSEntries();

	@Override
	public native int getDisplayedFMSEntry();

	@Override
	public native int getDestinationFMSEntry();

	@Override
	public native void setDisplayedFMSEntry(int index);

	@Override
	public native void setDestinationFMSEntry(int index);

	@Override
	public native JXPLMFmsEntryInfo getFMSEntryInfo(int index);

	@Override
	public void setFMSEntryInfo(int index, JXPLMNavRef ref, int altitude) {
		setFMSEntryInfoN(index, ((XPlaneNavRef) ref).getRef(), altitude);
	}

	private native void setFMSEntryInfoN(int index, int ref, int altitude);

	@Override
	public native void setFMSEntryLatLon(int index, float latitude, float longitude, int altitude);

	@Override
	public native void clearFMSEntry(int index);

	@Override
	public XPLMNavType getGPSDestinationType() {
		return XPLMNavType.fromInt(getGPSDestinationTypeN());
	}

	private native int getGPSDestinationTypeN();

	@Override
	public native JXPLMNavRef getGPSDestination();
}
