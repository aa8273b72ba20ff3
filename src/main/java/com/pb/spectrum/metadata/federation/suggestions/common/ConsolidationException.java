package com.pb.spectrum.metadata.federation.suggestions.common;

/**
 * Thrown when suggestions or discovered entities can not be read from the discovery store.
 */
public class ConsolidationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Exception(Throwable) takes its message from cause.toString().
	 */
	public ConsolidationException(Throwable cause) {
		super(cause);
	}
}
