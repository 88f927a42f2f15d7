/*
 * Drives the true heading dataref from elapsed time. init looks it up by name and casts it to
 * InternalClientDataRef, and each frame loop then writes it.
 */
package com.alnoro.jxplm.client.processing;

import com.alnoro.jxplm.JXPLM;
import com.alnoro.jxplm.client.data.ClientDataRefManager;
import com.alnoro.jxplm.client.data.InternalClientDataRef;
import com.alnoro.jxplm.data.DataRefCreateException;
import com.alnoro.jxplm.data.DataRefNotFoundException;
import com.alnoro.jxplm.data.JXPLMDataRef;

public class FlightModel {

		private InternalClientDataRef heading;
		private ClientDataRefManager dataRefMgr;

		public FlightModel() {
				dataRefMgr = (ClientDataRefManager) JXPLM.getDataRefFactory();
		}

		public void init() throws DataRefCreateException, DataRefNotFoundException {
				// Find the required datarefs.
				heading = (InternalClientDataRef) JXPLMDataRef.find("sim/flightmodel/position/true_psi");
		}

		/**
		 * Rotates at 10 degrees per second and wraps at 360: 40 s gives 400 % 360 = 40. init must
		 * run first, or heading is null.
		 */
		void loop(float elapsed) { // Runs every flight loop.
				heading.setFloatValueI((elapsed * 10) % 360);
		}

}
