// Stand-in for DVT logging (the DVT framework is not available); not the real one.
package com.ti.dvt.util.logging.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DVTLogManager {

	private static final List<DVTLogHandler> globalHandlers = new CopyOnWriteArrayList<DVTLogHandler>();

	public static void addGlobalDVTLogHandler(DVTLogHandler handler) {
		globalHandlers.add(handler);
	}

	/** Hands the record to every global handler. */
	public static void publish(DVTLogRecord record) {
		for (DVTLogHandler handler : globalHandlers) {
			handler.publish(record, false);
		}
	}
}
