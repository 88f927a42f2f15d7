package com.alnoro.jxplm.client.processing;

import com.alnoro.jxplm.client.Client;
import com.alnoro.jxplm.processing.FlightLoopCallbackHelper;
import com.alnoro.jxplm.processing.JXPLMFlightLoopCallback;

public class ClientFlightLoopCallbackHelper implements FlightLoopCallbackHelper {
		
		private float interval;
		private JXPLMFlightLoopCallback callback;
		private float lastCall = -1;
		private int frames = 0;
		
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
		 * A positive interval is in seconds, a negative one in frames, and 0 stops the calls.
		 */
		@Override
		public void register(JXPLMFlightLoopCallback callback, float interval)
		{
				this.callback = callback;
				this.interval = interval;
				
				Client.getClient().getFlightLoop().registerHelper(this);
		}
		
		/**
		 * Called by ClientFlightLoop every frame. The callback runs when its interval has passed,
		 * counted from the first frame this helper saw, and its result is the next interval.
		 */
		void loop(float elapsed, float sinceLastLoop, int counter)
		{
				if (lastCall < 0) lastCall = elapsed;
				frames++;
				if (interval == 0 || (interval < 0 ? frames < -interval : elapsed - lastCall < interval)) return;
				interval = callback.callback(elapsed - lastCall, sinceLastLoop, counter);
				lastCall = elapsed;
				frames = 0;
		}

		@Override
		public void unregister()
		{
				// Removes a single registration of this helper.
				Client.getClient().getFlightLoop().unregisterHelper(this);
		}

}
