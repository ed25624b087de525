// Stand-in for DVT logging (the DVT framework is not available); not the real one.
package com.ti.dvt.util.logging.logging;

public class DVTLogRecord {

	private final DVTLogLevel level;
	private final String message;
	private final String sourceClassName;
	private final String sourceMethodName;
	private final Throwable throwable;

	public DVTLogRecord(DVTLogLevel level, String message, String sourceClassName, String sourceMethodName,
			Throwable throwable) {
		this.level = level;
		this.message = message;
		this.sourceClassName = sourceClassName;
		this.sourceMethodName = sourceMethodName;
		this.throwable = throwable;
	}

	public DVTLogLevel getLevel() {
		return level;
	}

	public String getMessage() {
		return message;
	}

	public String getSourceClassName() {
		return sourceClassName;
	}

	public String getSourceMethodName() {
		return sourceMethodName;
	}

	public Throwable getThrowable() {
		return throwable;
	}
}
