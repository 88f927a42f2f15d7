/*
 * Abstract navigation access point that also defines the navaid type codes. getInstance loads one
 * implementation through SingleServiceLoader and caches it. The abstract methods cover navaid
 * iteration and search, reading and editing FMS entries by index, and GPS destination queries.
 * XPLMNavType maps each navaid kind to a single-bit integer code and converts it both ways with
 * toInt and fromInt.
 */
package com.alnoro.jxplm.navigation;

import com.alnoro.util.SingleServiceLoader;

public abstract class JXPLMNavigation {
	/**
	 * Null until the first getInstance call fills it; later calls return this same object without
	 * loading again.
	 */
	private static JXPLMNavigation instance=null;

	public static JXPLMNavigation getInstance() {
		if (instance == null) {
			instance = SingleServiceLoader.loadService(JXPLMNavigation.class);
		}
		return instance;
	}

	/**
	 * Every constant except XPLM_NAV_UNKNOWN holds a distinct power of two, from 1 for airports up
	 * to 2048 (1<<11) for lat/lon entries.
	 */
	public static enum XPLMNavType
	{

		XPLM_NAV_UNKNOWN(0),
		XPLM_NAV_AIRPORT(1<<0),
		XPLM_NAV_NDB(1<<1),
		XPLM_NAV_VOR(1<<2),
		XPLM_NAV_ILS(1<<3),
		XPLM_NAV_LOCALIZER(1<<4),
		XPLM_NAV_GLIDESLOPE(1<<5),
		XPLM_NAV_OUTERMARKER(1<<6),
		XPLM_NAV_MIDDLEMARKER(1<<7),
		XPLM_NAV_INNERMARKER(1<<8),
		XPLM_NAV_FIX(1<<9),
		XPLM_NAV_DME(1<<10),
		XPLM_NAV_LATLON(1<<11);
		
		private int v;
		
		private XPLMNavType(int v)
		{
			this.v=v;
		}
		
		public int toInt()
		{
			return v;
		}
		
		/**
		 * Matches only exact single-bit codes. A combined mask such as 6 (NDB plus VOR), 0, or any
		 * other unmatched value falls to default and returns XPLM_NAV_UNKNOWN.
		 */
		public static XPLMNavType fromInt(int i)
		{
			switch(i)
			{
			case 1<<0:return XPLM_NAV_AIRPORT;
			case 1<<1:return XPLM_NAV_NDB;
			case 1<<2:return XPLM_NAV_VOR;
			case 1<<3:return XPLM_NAV_ILS;
			case 1<<4:return XPLM_NAV_LOCALIZER;
			case 1<<5:return XPLM_NAV_GLIDESLOPE;
			case 1<<6:return XPLM_NAV_OUTERMARKER;
			case 1<<7:return XPLM_NAV_MIDDLEMARKER;
			case 1<<8:return XPLM_NAV_INNERMARKER;
			case 1<<9:return XPLM_NAV_FIX;
			case 1<<10:return XPLM_NAV_DME;
			case 1<<11:return XPLM_NAV_LATLON;
			default:return XPLM_NAV_UNKNOWN;
			}
		}
	}
	
	public abstract JXPLMNavRef getFirstNavAid();

	public abstract JXPLMNavRef getNextNavAid(JXPLMNavRef prevNavAidRef);
	
	public abstract JXPLMNavRef findFirstNavAidOfType(XPLMNavType type);
	
	public abstract JXPLMNavRef findLastNavAidOfType(XPLMNavType type);
	
	/**
	 * Latitude, longitude and frequency are boxed Float and Integer, so callers can pass null for
	 * them. type is a raw int code of the kind XPLMNavType.toInt returns, not the enum.
	 */
	public abstract JXPLMNavRef findNavAid(String name,String navAidId,Float latitude,Float longitude,Integer frequency,int type);

	public abstract int countFMSEntries();

	public abstract int getDisplayedFMSEntry();

	public abstract int getDestinationFMSEntry();
	
	public abstract void setDisplayedFMSEntry(int fmsEntryIndex);

	public abstract void setDestinationFMSEntry(int fmsEntryIndex);
	
	/**
	 * Every JXPLMFmsEntryInfo has its type decoded through XPLMNavType.fromInt, because its only
	 * constructor takes the raw int.
	 */
	public abstract JXPLMFmsEntryInfo getFMSEntryInfo(int fmsEntryIndex);
	
	public abstract void setFMSEntryInfo(int fmsEntryIndex,JXPLMNavRef navRef,int altitude);
	
	public abstract void setFMSEntryLatLon(int fmsEntryIndex, float lat,float lon,int altitude);

	public abstract void clearFMSEntry(int fmsEntryIndex);

	public abstract XPLMNavType getGPSDestinationType();
	
	public abstract JXPLMNavRef getGPSDestination();
	
}
