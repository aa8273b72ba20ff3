/*
 * Stand-in for the properties Spectrum discovery keeps for every discovered entity.
 * A table's or view's sourceId is its connection's name; a column's sourceId is its table's id.
 */
package com.pb.spectrum.discovery.common.configuration;

import java.util.List;

public class EntityProperty {

	private final String sourceId;

	private final String dataSourceConnectionName;

	private final List<String> tags;

	public EntityProperty(String sourceId, String dataSourceConnectionName, List<String> tags) {
		this.sourceId = sourceId;
		this.dataSourceConnectionName = dataSourceConnectionName;
		this.tags = tags;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getDataSourceConnectionName() {
		return dataSourceConnectionName;
	}

	public List<String> getTags() {
		return tags;
	}
}
