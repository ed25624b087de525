// Stand-in for DVT logging (the DVT framework is not available); not the real one.
package com.ti.dvt.util.logging.logging;

public enum DVTLogLevel {
	SEVERE, WARNING, INFO
}
