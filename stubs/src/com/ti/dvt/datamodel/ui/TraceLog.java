// Stand-in for the DVT trace log (the DVT framework is not available); not the real one.
package com.ti.dvt.datamodel.ui;

public class TraceLog {

	public static java.util.logging.Logger traceLog = java.util.logging.Logger.getLogger("com.ti.dvt.trace");
}
