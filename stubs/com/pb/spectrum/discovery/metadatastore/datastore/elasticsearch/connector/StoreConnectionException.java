/*
 * Stand-in for the exception Spectrum discovery's Elasticsearch connector throws when the store can't answer a query.
 */
package com.pb.spectrum.discovery.metadatastore.datastore.elasticsearch.connector;

public class StoreConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public enum ERROR_CODE {
		IndexNotFoundException, ExecuteQueryException;

		public int getErrorCode() {
			return ordinal() + 1;
		}
	}

	private final ERROR_CODE errorCode;

	public StoreConnectionException(String message, ERROR_CODE errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode.getErrorCode();
	}
}
