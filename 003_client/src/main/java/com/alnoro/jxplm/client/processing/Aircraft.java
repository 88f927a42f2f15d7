/*
 * Keeps the DataRefManager cast from JXPLM's factory; init, called from the client flight loop's
 * init, currently changes nothing.
 */
package com.alnoro.jxplm.client.processing;

import com.alnoro.jxplm.JXPLM;
import com.alnoro.jxplm.client.data.ClientDataRefManager;
import com.alnoro.jxplm.data.DataRefCreateException;

public class Aircraft {

		private ClientDataRefManager dataRefMgr;

		public Aircraft() {
				dataRefMgr = (ClientDataRefManager) JXPLM.getDataRefFactory();
		}

		public void init() throws DataRefCreateException {

		}

}
