/*
 * Holder that pairs one discovered table or view entity with its column entities; both fields stay
 * null until set, and the setters keep the list passed in.
 */
package com.pb.spectrum.metadata.federation.suggestions.common;

import com.pb.spectrum.discovery.common.configuration.Entity;

import java.util.List;

/**
 * A discovered table entity and its column entities.
 */
public class DiscoveredEntityDefinition {

	private Entity tableEntity;

	private List<Entity> columnList;

	public Entity getTableEntity() {
		return tableEntity;
	}

	public void setTableEntity(Entity tableEntity) {
		this.tableEntity = tableEntity;
	}

	public List<Entity> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<Entity> columnList) {
		this.columnList = columnList;
	}
}
