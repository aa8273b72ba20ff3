/*
 * Stand-in for Spectrum discovery's SemanticValue: a semantic type found for a discovered column.
 */
package com.pb.spectrum.discovery.common.configuration;

public class SemanticValue {

	private final String value;

	public SemanticValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
