/*
 * Stand-in for Spectrum discovery's properties of a discovered table or view.
 */
package com.pb.spectrum.discovery.common.configuration;

import java.util.List;

public class TableProperty extends EntityProperty {

	private final String schema;

	public TableProperty(String connectionName, List<String> tags, String schema) {
		super(connectionName, connectionName, tags);
		this.schema = schema;
	}

	public String getSchema() {
		return schema;
	}
}
