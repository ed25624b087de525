// Stand-in for the DVT logger (the DVT framework is not available); not the real one.
package com.ti.dvt.datamodel.ui;

import com.ti.dvt.util.logging.logging.DVTLogLevel;
import com.ti.dvt.util.logging.logging.DVTLogManager;
import com.ti.dvt.util.logging.logging.DVTLogRecord;

public class Logger {

	/** Publishes the message as a SEVERE record to the global DVT log handlers. */
	public static void error(String message) {
		DVTLogManager.publish(new DVTLogRecord(DVTLogLevel.SEVERE, message, null, null, null));
	}
}
