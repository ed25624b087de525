package com.ti.util.ui.multipane.exception;

/**
 * Thrown by MultiSessionHelper.registerFeature when the feature name is already registered.
 */
public class AlreadyRegistertedException extends Exception {

	private static final long serialVersionUID = 1L;

	public AlreadyRegistertedException() {
		super("Feature already registered");
	}
}
