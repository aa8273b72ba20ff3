/*
 * Builds a small in-memory discovery store, wires a Jaro-Winkler scorer, a consolidator and a
 * provider to it, then prints suggestions and the result of each provider lookup. The store holds
 * two crm entities (table t1 and view v1) and one sales table t2, each with its columns. All
 * entities are indexed before any query is made. The consolidator and the provider share that one
 * SearchManager, so both see the same documents.
 */
package com.pb.spectrum.metadata.federation.suggestions.example;

import com.g1.cdq.common.algorithm.JaroWinklerMatchAlgorithm;
import com.pb.spectrum.discovery.common.configuration.ColumnProperty;
import com.pb.spectrum.discovery.common.configuration.Entity;
import com.pb.spectrum.discovery.common.configuration.SemanticValue;
import com.pb.spectrum.discovery.common.configuration.TableProperty;
import com.pb.spectrum.discovery.metadatastore.managers.SearchManager;
import com.pb.spectrum.edv.dvcore.api.model.logical.Attribute;
import com.pb.spectrum.metadata.federation.suggestions.common.DiscoveredEntityDefinition;
import com.pb.spectrum.metadata.federation.suggestions.common.SuggestionColumnEntity;
import com.pb.spectrum.metadata.federation.suggestions.common.SuggestionEntity;
import com.pb.spectrum.metadata.federation.suggestions.consolidation.DiscoveredEntityDefinitionProviderImpl;
import com.pb.spectrum.metadata.federation.suggestions.consolidation.SuggestionConsolidatorImpl;
import com.pb.spectrum.metadata.federation.suggestions.consolidation.SuggestionScorer;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Plays the caller: indexes a few discovered entities, wires the library's classes and calls each job once.
 */
public class SuggestionExample {

	public static void main(String[] args) throws Exception {
		// Everything must be indexed before the first query. With an empty store the tests expect
		// getSuggestionEntities to return null, which would make the loop below fail, and provider
		// lookups to throw ConsolidationException.
		SearchManager searchManager = new SearchManager();
		// TableProperty takes connection, tags and schema in that order. The tests expect the
		// fully qualified name to be schema plus name, here "public.customer".
		searchManager.index(new Entity("t1", "customer", "table", new TableProperty("crm", List.of("pii"), "public")));
		searchManager.index(column("t1", "crm", "first_name", "string", "FirstName"));
		searchManager.index(column("t1", "crm", "last_name", "string", "LastName"));
		searchManager.index(column("t1", "crm", "email", "string", "EmailAddress"));
		// A null semantic type becomes an empty list, so only this column's name and data type can
		// count toward a match.
		searchManager.index(column("t1", "crm", "customer_id", "integer", null));
		searchManager.index(new Entity("v1", "customer_contact", "view", new TableProperty("crm", List.of(), "public")));
		searchManager.index(column("v1", "crm", "fname", "string", "FirstName"));
		searchManager.index(column("v1", "crm", "mail", "string", "EmailAddress"));
		// With a null schema the tests expect the fully qualified name to be just "orders".
		searchManager.index(new Entity("t2", "orders", "table", new TableProperty("sales", List.of("finance"), null)));
		searchManager.index(column("t2", "sales", "customer_name", "string", "FullName"));
		searchManager.index(column("t2", "sales", "order_id", "integer", null));

		SuggestionScorer scorer = new SuggestionScorer();
		// The scorer needs its match algorithm set before any scoring happens.
		scorer.setMatchAlgorithm(new JaroWinklerMatchAlgorithm());
		SuggestionConsolidatorImpl consolidator = new SuggestionConsolidatorImpl();
		consolidator.setSearchManager(searchManager);
		consolidator.setSuggestionScorer(scorer);
		// Maps a logical attribute type to the column data types allowed to match it. Here an
		// integer attribute also accepts long columns.
		consolidator.setCompatibleTypeMap(Map.of("string", List.of("string"), "integer", List.of("integer", "long")));
		DiscoveredEntityDefinitionProviderImpl provider = new DiscoveredEntityDefinitionProviderImpl();
		provider.setSearchManager(searchManager);

		System.out.println("Suggestions for FirstName, LastName, Email:");
		// Attribute takes name, semantic type and type. LastName has no semantic type, so it
		// matches on name and type only.
		for (SuggestionEntity suggestion : consolidator.getSuggestionEntities(List.of(new Attribute("FirstName", "First Name", "string"),
				new Attribute("LastName", null, "string"), new Attribute("Email", "Email Address", "string")))) {
			// The score equals the scorer's root mean square of the column scores and is printed
			// to one decimal.
			System.out.printf("  %s (%s) connection %s tags %s score %.1f:", suggestion.getTableName(),
					suggestion.getFullyQualifiedTableName(), suggestion.getConnectionName(), suggestion.getTagList(), suggestion.getScore());
			for (SuggestionColumnEntity column : suggestion.getEntityList()) {
				System.out.printf(" %s=%s", column.getLogicalModelAttributeName(), column.getColumnEntity().getName());
			}
			System.out.println();
		}
		// Column lookups go through the column's sourceId, which the column helper sets to the
		// table id.
		DiscoveredEntityDefinition definition = provider.getDiscoveredEntityDefinition("t1");
		System.out.println("Definition of t1: " + definition.getTableEntity().getName() + " " + names(definition.getColumnList()));
		// This returns a page that starts at record 0 and holds at most 10 records. The tests
		// expect both customer and customer_contact here.
		System.out.println("Tables or views matching 'customer': " + names(provider.getDiscoveredTableOrViews("customer", 0, 10)));
		// This is a page of at most two matching columns, starting from the first.
		System.out.println("Columns matching 'name', first 2: " + names(provider.getDiscoveredColumns("name", 0, 2)));
		// The tests show views are included, so crm gives both customer and customer_contact.
		System.out.println("Tables of crm: " + names(provider.getDiscoveredConnectionTables("crm")));
		System.out.println("Tables of sales matching 'order': " + names(provider.findDiscoveredConnectionTables("sales", "order")));
		System.out.println("Tables t1 and t2: " + names(provider.findDiscoveredTables(List.of("t1", "t2"))));
		// An unknown id gives null here, per the tests, so getName would then throw.
		System.out.println("Entity v1: " + provider.getDiscoveredEntitiesById("v1").getName());
	}

	/**
	 * The column id is tableId.name, which keeps names unique per table. The sourceId tableId ties
	 * the column to its table or view.
	 */
	private static Entity column(String tableId, String connection, String name, String dataType, String semanticType) {
		return new Entity(tableId + "." + name, name, "column", new ColumnProperty(tableId, connection, dataType,
				semanticType == null ? List.of() : List.of(new SemanticValue(semanticType))));
	}

	private static List<String> names(List<Entity> entities) {
		return entities.stream().map(Entity::getName).collect(Collectors.toList());
	}
}
