package com.pb.spectrum.metadata.federation.suggestions.consolidation;

import com.pb.spectrum.discovery.common.configuration.Entity;
import com.pb.spectrum.discovery.metadatastore.datastore.elasticsearch.connector.StoreConnectionException;
import com.pb.spectrum.discovery.metadatastore.managers.SearchManager;
import com.pb.spectrum.metadata.federation.suggestions.common.ConsolidationException;
import com.pb.spectrum.metadata.federation.suggestions.common.DiscoveredEntityDefinition;
import com.pb.spectrum.metadata.federation.suggestions.common.DiscoveredEntityDefinitionProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.pb.spectrum.metadata.federation.suggestions.consolidation.ConsolidatorConstants.ELASTIC_ID;
import static com.pb.spectrum.metadata.federation.suggestions.consolidation.ConsolidatorConstants.FILTER_COLUMN_LIST_JSON;
import static com.pb.spectrum.metadata.federation.suggestions.consolidation.ConsolidatorConstants.FILTER_TABLE_VIEWS_LIST_JSON;
import static com.pb.spectrum.metadata.federation.suggestions.consolidation.ConsolidatorConstants.SOURCE_ID;

/**
 * This class provides implementation to interact with elastic store for data search request.
 */
public class DiscoveredEntityDefinitionProviderImpl implements DiscoveredEntityDefinitionProvider {

	private SearchManager searchManager;

	public void setSearchManager(SearchManager searchManager) {
		this.searchManager = searchManager;
	}

	/**
	 * This method takes entity id and returns DiscoveredEntityDefinition object. DiscoveredEntityDefinition is wrapper 
	 * of an entity and its corresponding columns.
	 * @param sourceId
	 * @return - DiscoveredEntityDefinition
	 * @exception ConsolidationException
	 */
	@Override
	public DiscoveredEntityDefinition getDiscoveredEntityDefinition(String sourceId) throws ConsolidationException {

		DiscoveredEntityDefinition discoveredEntityDefinition = new DiscoveredEntityDefinition();
		try {

			// The table is looked up by its own document id and its columns by
			// properties.sourceId. These are two separate queries, so the column list is not tied
			// to the table's state at a single moment.
			List<Entity> tableEntity = searchManager.executeQueryById(ELASTIC_ID, sourceId, Entity.class);
			List<Entity> columnList = searchManager.executeQueryById(SOURCE_ID, sourceId, Entity.class);
			// When no table has this id, the table entity is null while the column list is still
			// set, possibly empty.
			discoveredEntityDefinition.setTableEntity(tableEntity.isEmpty() ? null : tableEntity.get(0));
			discoveredEntityDefinition.setColumnList(columnList);
		} catch (StoreConnectionException e) {
			// Store failures are wrapped so that callers handle only ConsolidationException.
			throw new ConsolidationException(e);
		}
		return discoveredEntityDefinition;
	}

	/**
	 * Searches for entity in discovered items. Discovered item could be table or view.
	 * @param searchQuery - Search criteria
	 * @param startIndex
	 * @param recordCount
	 * @return - {@link Entity} 
	 * @throws ConsolidationException
	 */
	@Override
	public List<Entity> getDiscoveredTableOrViews(String searchQuery, int startIndex, int recordCount) throws ConsolidationException {

		try {
			return searchManager.fetchQueryResult(searchQuery, startIndex, recordCount,
					FILTER_TABLE_VIEWS_LIST_JSON, Entity.class, null);
		} catch (StoreConnectionException e) {
			throw new ConsolidationException(e);
		}

	}

	/**
	 * Searches for entity in discovered items. Discovered item could be column.
	 * @param searchQuery - Search criteria
	 * @param startIndex
	 * @param recordCount
	 * @return - {@link Entity}
	 * @throws ConsolidationException
	 */


	@Override
	public List<Entity> getDiscoveredColumns(String searchQuery, int startIndex, int recordCount)
			throws ConsolidationException {

		try {
			return searchManager.fetchQueryResult(searchQuery, startIndex, recordCount,
					FILTER_COLUMN_LIST_JSON, Entity.class, null);
		} catch (StoreConnectionException e) {
			throw new ConsolidationException(e);
		}

	}

	/**
	 * Searches for tables of discovered connection.
	 * @param connectionName
	 * @return - {@link Entity}
	 * @throws ConsolidationException
	 */

	@Override
	public List<Entity> getDiscoveredConnectionTables(String connectionName) throws ConsolidationException {

		try {
			// Tables are matched on properties.sourceId against the connection name, the same
			// field that links columns to their table.
			return searchManager.executeQueryById(SOURCE_ID, connectionName, Entity.class);
		} catch (StoreConnectionException e) {
			throw new ConsolidationException(e);
		}

	}

	/**
	 * Searches for tables of discovered connection matching the search query.
	 * @param connectionName - Connection name whose tables to be searched
	 * @param searchQuery - Search criteria
	 * @return - {@link Entity}
	 * @throws ConsolidationException
	 */
	@Override
	public List<Entity> findDiscoveredConnectionTables(String connectionName, String searchQuery)
			throws ConsolidationException {

		// Both criteria must match: type "table" and the given connection in properties.sourceId.
		Map<String, String> filterMap = new HashMap<String, String>();
		filterMap.put("type", "table");
		filterMap.put(SOURCE_ID, connectionName);
		try {
			// Only the first 100 matches are returned.
			return searchManager.fetchQueryResult(searchQuery, 0, 100,
					DiscoveryFilterUtil.createFilterFromMap(filterMap), Entity.class, null);
		} catch (StoreConnectionException e) {
			throw new ConsolidationException(e);
		}

	}

	/**
	 * Returns list of entities by unique ids.
	 * @param tableIds
	 * @return {@link Entity} 
	 * @throws ConsolidationException
	 */
	@Override
	public List<Entity> findDiscoveredTables(List<String> tableIds) throws ConsolidationException {

		// tableIds must not be empty, or building the filter throws
		// StringIndexOutOfBoundsException. No more than 100 of the ids are returned.
		Map<String, List<String>> filterMap = new HashMap<String, List<String>>();
		filterMap.put(ELASTIC_ID, tableIds);

		try {
			// "*" matches everything, so only the id filter narrows the result.
			return searchManager.fetchQueryResult("*", 0, 100,
					DiscoveryFilterUtil.createFilterFromListMap(filterMap), Entity.class, null);
		} catch (StoreConnectionException e) {
			throw new ConsolidationException(e);
		}

	}

	/**
	 * Returns {@link Entity} for a given unique id.
	 * @param _id - unique id
	 * @return {@link Entity}
	 * @throws ConsolidationException
	 */
	 
	@Override
	public Entity getDiscoveredEntitiesById(String _id) throws ConsolidationException {

		List<Entity> entityList;
		try {
			entityList = searchManager.executeQueryById(ELASTIC_ID, _id, Entity.class);
		} catch (StoreConnectionException e) {
			throw new ConsolidationException(e);
		}

		// Null when no entity has this id.
		return !entityList.isEmpty() ? entityList.get(0) : null;
	}

}
