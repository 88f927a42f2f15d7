/*
 * Navaid search, FMS entry writes and GPS destination lookups throw UnsupportedOperationException.
 * FMS counts and indices read 0, the index setters and clearFMSEntry do nothing, and entry info
 * comes from one fixed airport reference.
 */
package com.alnoro.jxplm.client.navigation;

import com.alnoro.jxplm.navigation.JXPLMFmsEntryInfo;
import com.alnoro.jxplm.navigation.JXPLMNavRef;
import com.alnoro.jxplm.navigation.JXPLMNavigation;

public class ClientNavigation extends JXPLMNavigation {

		@Override
		public JXPLMNavRef getFirstNavAid()
		{
				throw new UnsupportedOperationException("Not supported yet.");
		}

		@Override
		public JXPLMNavRef getNextNavAid(JXPLMNavRef ref)
		{
				throw new UnsupportedOperationException("Not supported yet.");
		}

		@Override
		public JXPLMNavRef findFirstNavAidOfType(XPLMNavType type)
		{
				throw new UnsupportedOperationException("Not supported yet.");
		}

		@Override
		public JXPLMNavRef findLastNavAidOfType(XPLMNavType type)
		{
				throw new UnsupportedOperationException("Not supported yet.");
		}

		@Override
		public JXPLMNavRef findNavAid(String nameFragment, String idFragment, Float lat, Float lon, Integer frequency, int type)
		{
				throw new UnsupportedOperationException("Not supported yet.");
		}

		/**
		 * Returns 0 while getFMSEntryInfo still answers any index, so a caller looping up to this
		 * count sees no entries.
		 */
		@Override
		public int countFMSEntries()
		{
				return 0;
		}

		@Override
		public int getDisplayedFMSEntry()
		{
				return 0;
		}

		@Override
		public int getDestinationFMSEntry()
		{
				return 0;
		}

		@Override
		public void setDisplayedFMSEntry(int index)
		{
		}

		@Override
		public void setDestinationFMSEntry(int index)
		{
		}
		
		/**
		 * Built once per instance and shared by every info object that getFMSEntryInfo returns.
		 * The setFMSEntryInfo parameter with the same name shadows it.
		 */
		JXPLMNavRef ref = new JXPLMNavRef(XPLMNavType.XPLM_NAV_AIRPORT, 0f, 0f, 0f, 0, 0f, "APT", "NO_AIRPORT", "NOAPT");

		@Override
		public JXPLMFmsEntryInfo getFMSEntryInfo(int index)
		{
				// The index is not read. getFMSEntryInfo(0) and getFMSEntryInfo(5) each return a
				// new wrapper around the same ref object.
				return new JXPLMFmsEntryInfo(0,	"No info",	ref, 0, 0f, 0f);
		}

		@Override
		public void setFMSEntryInfo(int index, JXPLMNavRef ref, int altitude)
		{
				throw new UnsupportedOperationException("Not supported yet.");
		}

		@Override
		public void setFMSEntryLatLon(int index, float lat, float lon, int altitude)
		{
				throw new UnsupportedOperationException("Not supported yet.");
		}

		@Override
		public void clearFMSEntry(int inIndex)
		{
		}

		@Override
		public XPLMNavType getGPSDestinationType()
		{
				throw new UnsupportedOperationException("Not supported yet.");
		}

		@Override
		public JXPLMNavRef getGPSDestination()
		{
				throw new UnsupportedOperationException("Not supported yet.");
		}

}
