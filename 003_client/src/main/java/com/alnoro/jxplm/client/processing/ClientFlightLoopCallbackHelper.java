package com.alnoro.jxplm.client.processing;

import com.alnoro.jxplm.client.Client;
import com.alnoro.jxplm.processing.FlightLoopCallbackHelper;
import com.alnoro.jxplm.processing.JXPLMFlightLoopCallback;

public class ClientFlightLoopCallbackHelper implements FlightLoopCallbackHelper {
		
		private float interval;
		private JXPLMFlightLoopCallback callback;
		
		public float getInterval()
		{
				return interval;
		}

		public JXPLMFlightLoopCallback getCallback()
		{
				return callback;
		}

		/**
		 * Calling this again adds this helper a second time, so it then runs twice per frame.
		 * ClientFlightLoop only calls it when interval is negative.
		 */
		@Override
		public void register(JXPLMFlightLoopCallback callback, float interval)
		{
				this.callback = callback;
				this.interval = interval;
				
				Client.getClient().getFlightLoop().registerHelper(this);
		}
		
		@Override
		public void unregister()
		{
				// Removes a single registration of this helper.
				Client.getClient().getFlightLoop().unregisterHelper(this);
		}

}
