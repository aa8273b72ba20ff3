/*
 * Builds the in-memory store and the objects the tests wire to it, fresh on every call so no test
 * shares state. Helpers build table and column entities with the fields the assertions read.
 */
package com.pb.spectrum.metadata.federation.suggestions.consolidation;

import com.g1.cdq.common.algorithm.JaroWinklerMatchAlgorithm;
import com.pb.spectrum.discovery.common.configuration.ColumnProperty;
import com.pb.spectrum.discovery.common.configuration.Entity;
import com.pb.spectrum.discovery.common.configuration.SemanticValue;
import com.pb.spectrum.discovery.common.configuration.TableProperty;
import com.pb.spectrum.discovery.metadatastore.managers.SearchManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Discovered entities and the library's classes, wired as the README's example wires them.
 */
class Fixture {

	/**
	 * Entities are indexed in argument order, which is the order the tests expect results back in.
	 */
	static SearchManager store(Entity... entities) {
		SearchManager searchManager = new SearchManager();
		Arrays.stream(entities).forEach(searchManager::index);
		return searchManager;
	}

	/** two connections: crm with table t1 and view v1, sales with table t2 that has no schema */
	static SearchManager discovered() {
		// v1 is built inline because table always sets the type "table". t2 passes a null schema,
		// so its qualified name has no prefix.
		return store(table("t1", "customer", "crm", "public", "pii"), column("t1", "first_name", "string", "FirstName"),
				column("t1", "last_name", "string", "LastName"), column("t1", "customer_id", "integer"),
				new Entity("v1", "customer_contact", "view", new TableProperty("crm", List.of(), "public")),
				column("v1", "fname", "string", "FirstName"), table("t2", "orders", "sales", null, "finance"),
				column("t2", "customer_name", "string", "FullName"), column("t2", "order_id", "integer"));
	}

	/**
	 * With no tags given the tag list is empty. The schema may be null.
	 */
	static Entity table(String id, String name, String connection, String schema, String... tags) {
		return new Entity(id, name, "table", new TableProperty(connection, List.of(tags), schema));
	}

	/**
	 * The connection is always "crm", even for t2's columns. With no semantic types the list is
	 * empty. The scorer test shows only the first type adds to a score.
	 */
	static Entity column(String tableId, String name, String dataType, String... semanticTypes) {
		return new Entity(tableId + "." + name, name, "column", new ColumnProperty(tableId, "crm", dataType,
				Arrays.stream(semanticTypes).map(SemanticValue::new).collect(Collectors.toList())));
	}

	/**
	 * The match algorithm must be set before calculateAttributeScore or calculateEntityScore is
	 * called.
	 */
	static SuggestionScorer scorer() {
		SuggestionScorer scorer = new SuggestionScorer();
		scorer.setMatchAlgorithm(new JaroWinklerMatchAlgorithm());
		return scorer;
	}

	static SuggestionConsolidatorImpl consolidator(SearchManager searchManager) {
		SuggestionConsolidatorImpl consolidator = new SuggestionConsolidatorImpl();
		consolidator.setSearchManager(searchManager);
		consolidator.setSuggestionScorer(scorer());
		// Unlike the example, "text" counts as compatible with "string". The consolidator tests
		// use text columns as low-scoring candidates for string attributes.
		consolidator.setCompatibleTypeMap(Map.of("string", List.of("string", "text"), "integer", List.of("integer")));
		return consolidator;
	}

	static DiscoveredEntityDefinitionProviderImpl provider(SearchManager searchManager) {
		DiscoveredEntityDefinitionProviderImpl provider = new DiscoveredEntityDefinitionProviderImpl();
		provider.setSearchManager(searchManager);
		return provider;
	}

	/**
	 * Names are returned in list order, so assertions compare ordered lists.
	 */
	static List<String> names(List<Entity> entities) {
		return entities.stream().map(Entity::getName).collect(Collectors.toList());
	}
}
