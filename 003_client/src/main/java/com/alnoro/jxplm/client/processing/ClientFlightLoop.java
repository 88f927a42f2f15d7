package com.alnoro.jxplm.client.processing;

import com.alnoro.jxplm.JXPLM;
import com.alnoro.jxplm.client.data.ClientDataRefManager;
import com.alnoro.jxplm.data.JXPLMDataRef;

import java.util.LinkedList;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

/**
 * Drives the per-frame updates: it writes the time datarefs, advances FlightModel, then calls the
 * registered helpers.
 */
public class ClientFlightLoop {

		private JXPLMDataRef totalFlightTimeSec;
		private JXPLMDataRef totalRunningTimeSec;
		private JXPLMDataRef frameratePeriod;
		
		private LinkedList<ClientFlightLoopCallbackHelper> flightLoopHelpers = new LinkedList<>();

		private long startTime;
		private float lastElapsed = 0;
		private int counter = 0;

		private ClientDataRefManager dataRefMgr;

		private Cockpit cockpit;
		private FlightModel flightModel;
		private Aircraft aircraft;
		private Operation operation;

		public ClientFlightLoop() {
				this.dataRefMgr = (ClientDataRefManager) JXPLM.getDataRefFactory();

				cockpit = new Cockpit();
				flightModel = new FlightModel();
				aircraft = new Aircraft();
				operation = new Operation();
		}

		/**
		 * Failures are logged as FATAL and rethrown, since loop() needs all three datarefs and
		 * startTime set here.
		 */
		public void init() {
				try {
						totalFlightTimeSec = dataRefMgr.find("sim/time/total_flight_time_sec");
						totalRunningTimeSec = dataRefMgr.find("sim/time/total_running_time_sec");
						frameratePeriod = dataRefMgr.find("sim/time/framerate_period");
						cockpit.init();
						flightModel.init();
						aircraft.init();
						operation.init();
						// Taken last, so time spent in the sub-inits doesn't count as elapsed.
						startTime = System.currentTimeMillis();
				} catch (Exception ex) {
						LogManager.getLogger(ClientFlightLoop.class.getName()).log(Level.FATAL, "", ex);
						throw new IllegalStateException("The client's flight loop could not start", ex);
				}
		}

		public void loop() { // Run every frame.
				long now = System.currentTimeMillis();
				// Seconds since init. For example, 2500 ms becomes 2.5.
				float elapsed = (now - startTime) / 1000f;
				totalFlightTimeSec.setFloatValue(elapsed);
				totalRunningTimeSec.setFloatValue(elapsed);

				flightModel.loop(elapsed);

				counter++;
				// A copy, so callbacks may register and unregister: a helper registered now runs
				// from the next frame on, one unregistered now is not called again.
				for (ClientFlightLoopCallbackHelper helper : new LinkedList<>(flightLoopHelpers))
				{
						if (!flightLoopHelpers.contains(helper)) continue;
						// Each helper decides from its interval whether it is due; the second
						// elapsed argument is the frame delta, e.g. 2.50 - 2.48 = 0.02.
						helper.loop(elapsed, elapsed - lastElapsed, counter);
				}

				// Updated after the callbacks so each one sees this frame's delta.
				lastElapsed = elapsed; 
				
				// A fixed 0.01 s, whatever the real frame time.
				frameratePeriod.setFloatValue(0.01f);
		}
		
		public void registerHelper(ClientFlightLoopCallbackHelper helper)
		{
				flightLoopHelpers.add(helper);
		}
		
		public void unregisterHelper(ClientFlightLoopCallbackHelper helper)
		{
				// Removes one occurrence, so a duplicate registration needs one unregister each.
				flightLoopHelpers.remove(helper);
		}

}
