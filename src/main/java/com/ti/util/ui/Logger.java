/*
 * Reports an error to one of two places. When the "scripting" system property is true or the
 * plugin has no logger, the message goes to the console and the trace log. Otherwise it goes to
 * the Eclipse platform log, and the Error Log view is then brought forward on the UI thread.
 */
package com.ti.util.ui;

import com.ti.dvt.datamodel.ui.TraceLog;
import com.ti.util.ui.multipane.MultiSessionPlugin;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;

public class Logger {

	private static ILog logger = MultiSessionPlugin.getLogger();

	/**
	 * this function logs messages and stacktrace on eclipse LogView
	 * 
	 * @param errorMessage
	 * @param pluginID
	 * @param error
	 * @param severity
	 * @param errorCode
	 */
	public static void log(String errorMessage, String pluginID, Throwable error, int severity, int errorCode) {
		// Boolean.valueOf gives false for an unset property, so only an explicit "true" selects
		// console output.
		if (Boolean.valueOf(System.getProperty("scripting")) || MultiSessionPlugin.getLogger() == null) {
			if (TraceLog.traceLog != null)
				TraceLog.traceLog.severe("plugin: " + pluginID + " message: " + errorMessage);
			System.err.println("plugin: " + pluginID + " message: " + errorMessage);

			if (error != null)
				error.printStackTrace();
			return;
		}
		logger.log(new Status(severity, pluginID, errorCode, errorMessage, error));

		// asyncExec lets callers log from any thread without blocking, because the view is shown
		// later on the display thread.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				PartManager.showView("org.eclipse.pde.runtime.LogView");
			}
		});
	}

}
