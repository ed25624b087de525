// Stand-in for the DVT user settings (the DVT framework is not available); not the real one.
package com.ti.dvt.ui;

public class UserSettingHelper {

	private static String cpuContext;

	/** The CPU context that new solution panes are opened for. */
	public static void setCpuContext(String context) {
		cpuContext = context;
	}

	public static String getCpuContext() {
		return cpuContext;
	}
}
