/*
 * Decides once whether the running Eclipse application is a test or headless runner, and caches
 * the answer in a static field so later calls skip the service lookup. It reads the
 * "eclipse.application" property through the plugin's bundle context and compares it with four
 * known runner ids.
 */
package com.ti.util.ui;

import com.ti.util.ui.multipane.MultiSessionPlugin;

import org.eclipse.osgi.service.environment.EnvironmentInfo;
import org.osgi.framework.BundleContext;

public class InTestMode {
	private static Boolean inTestMode;

	public static boolean inTestMode() {
		if (inTestMode == null) {
			// Starts at false, so an application id that matches none of the four runners caches
			// false.
			inTestMode = false;
			BundleContext bc = MultiSessionPlugin.getDefault().getBundle().getBundleContext();
			EnvironmentInfo ei = bc.getService(bc.getServiceReference(EnvironmentInfo.class));
			String applicationId = ei.getProperty("eclipse.application");
			if ("org.eclipse.ant.core.antRunner".equals(applicationId)) {
				inTestMode = true;
			}
			else if ("org.eclipse.test.uitestapplication".equals(applicationId)) {
				inTestMode = true;
			}
			else if ("org.eclipse.pde.junit.runtime.nonuithreadtestapplication".equals(applicationId)) {
				inTestMode = true;
			}
			else if ("org.eclipse.pde.junit.runtime.uitestapplication".equals(applicationId)) {
				inTestMode = true;
			}
		}
		return inTestMode;
	}
}
