/*
 * Answers any aircraft index with Client's single model name and path, as a two-element array
 * [model, path].
 */
package com.alnoro.jxplm.client.planes;

import com.alnoro.jxplm.client.Client;
import com.alnoro.jxplm.planes.JXPLMPlanes;

public class ClientPlanes extends JXPLMPlanes {

		public String[] getNthAircraftModelI(int index) {
				String[] ret = new String[2];
				ret[0] = Client.getAircraftModel();
				ret[1] = Client.getAircraftPath();
				return ret;
		}

}
