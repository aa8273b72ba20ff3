/*
 * Read-only lookups against the discovery store: one table with its columns, paged text searches
 * over tables and views or over columns, a connection's tables (optionally narrowed by a query),
 * and entities by id. Every method reports store failures as ConsolidationException.
 */
package com.pb.spectrum.metadata.federation.suggestions.common;

import com.pb.spectrum.discovery.common.configuration.Entity;

import java.util.List;

/**
 * Looks up discovered tables, views and columns in the discovery store.
 */
public interface DiscoveredEntityDefinitionProvider {

	DiscoveredEntityDefinition getDiscoveredEntityDefinition(String sourceId) throws ConsolidationException;

	List<Entity> getDiscoveredTableOrViews(String searchQuery, int startIndex, int recordCount) throws ConsolidationException;

	List<Entity> getDiscoveredColumns(String searchQuery, int startIndex, int recordCount) throws ConsolidationException;

	List<Entity> getDiscoveredConnectionTables(String connectionName) throws ConsolidationException;

	List<Entity> findDiscoveredConnectionTables(String connectionName, String searchQuery) throws ConsolidationException;

	List<Entity> findDiscoveredTables(List<String> tableIds) throws ConsolidationException;

	/**
	 * The tests expect null for an id that matches nothing, rather than an exception.
	 */
	Entity getDiscoveredEntitiesById(String _id) throws ConsolidationException;
}
