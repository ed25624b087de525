// Stand-in for the DVT core plug-in (the DVT framework is not available); not the real one.
package com.ti.dvt.core;

import org.eclipse.core.runtime.Plugin;

public class Activator extends Plugin {

	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}
}
