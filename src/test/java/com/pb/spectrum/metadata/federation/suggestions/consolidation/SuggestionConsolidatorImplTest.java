/*
 * Pins the consolidator's contract on small stores. The best table comes first, with its matched
 * columns and a root-mean-square score. At most two candidate columns are kept per attribute and
 * table, stopping at the first above 70. Each combination of kept candidates becomes its own
 * suggestion, ordered by matched column count and then score. A missing index gives null, and a
 * missing table gives ConsolidationException.
 */
package com.pb.spectrum.metadata.federation.suggestions.consolidation;

import static com.pb.spectrum.metadata.federation.suggestions.consolidation.Fixture.column;
import static com.pb.spectrum.metadata.federation.suggestions.consolidation.Fixture.consolidator;
import static com.pb.spectrum.metadata.federation.suggestions.consolidation.Fixture.store;
import static com.pb.spectrum.metadata.federation.suggestions.consolidation.Fixture.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pb.spectrum.discovery.metadatastore.managers.SearchManager;
import com.pb.spectrum.edv.dvcore.api.model.logical.Attribute;
import com.pb.spectrum.metadata.federation.suggestions.common.ConsolidationException;
import com.pb.spectrum.metadata.federation.suggestions.common.SuggestionEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SuggestionConsolidatorImplTest {

	/**
	 * Two string attributes without semantic types, so only column names and data types drive the
	 * matches.
	 */
	private static final List<Attribute> CODE_AND_NAME = List.of(new Attribute("code", null, "string"), new Attribute("name", null, "string"));

	@Test
	void suggestsTableMatchingTheAttributesFirst() throws Exception {
		List<SuggestionEntity> suggestions = consolidator(Fixture.discovered()).getSuggestionEntities(
				List.of(new Attribute("FirstName", "First Name", "string"), new Attribute("LastName", null, "string")));

		SuggestionEntity first = suggestions.get(0);
		// The connection and tags come from the table entity, and the qualified name is
		// schema.name.
		assertEquals(List.of("customer", "public.customer", "crm", List.of("pii")),
				List.of(first.getTableName(), first.getFullyQualifiedTableName(), first.getConnectionName(), first.getTagList()));
		assertEquals(Map.of("FirstName", "first_name", "LastName", "last_name"), first.getEntityList().stream().collect(
				Collectors.toMap(column -> column.getLogicalModelAttributeName(), column -> column.getColumnEntity().getName())));
		// The score is recomputed from the suggestion's own columns with a fresh scorer.
		assertEquals(Fixture.scorer().calculateEntityScore(first.getEntityList()), first.getScore(), 1e-9);
		// orders still appears, exactly once. With a null schema its qualified name is the bare
		// table name.
		assertEquals(List.of("orders"), suggestions.stream().filter(suggestion -> suggestion.getTableName().equals("orders"))
				.map(SuggestionEntity::getFullyQualifiedTableName).collect(Collectors.toList()));
	}

	@Test
	void keepsAtMostTwoCandidatesStoppingAtFirstAboveSeventy() throws Exception {
		// text columns score below 70 for a string attribute, the string column "code" above 70
		SearchManager searchManager = store(table("low", "low", "crm", null), column("low", "code_a", "text"),
				column("low", "code_b", "text"), column("low", "code", "string"),
				table("high", "high", "crm", null), column("high", "code", "string"), column("high", "code_a", "text"));

		// Only the "code" attribute is used, and suggestions are counted per table name.
		Map<String, Long> suggestionsPerTable = consolidator(searchManager).getSuggestionEntities(CODE_AND_NAME.subList(0, 1))
				.stream().collect(Collectors.groupingBy(SuggestionEntity::getTableName, Collectors.counting()));

		// In "low", code_a and code_b both score below 70, so the two-candidate cap is reached and
		// code is never kept, which gives 2 suggestions. In "high", code is first and above 70, so
		// it stops at 1.
		assertEquals(Map.of("low", 2L, "high", 1L), suggestionsPerTable);
	}

	@Test
	void suggestsEachCombinationOfKeptCandidates() throws Exception {
		// No column here scores above 70, so each attribute keeps two candidates.
		SearchManager searchManager = store(table("t", "t", "crm", null), column("t", "code_a", "text"),
				column("t", "code_b", "text"), column("t", "name_a", "text"), column("t", "name_b", "text"));

		List<String> combinations = consolidator(searchManager).getSuggestionEntities(CODE_AND_NAME).stream()
				.map(suggestion -> suggestion.getEntityList().stream().map(column -> column.getColumnEntity().getName())
						.sorted().collect(Collectors.joining(" ")))
				.sorted().collect(Collectors.toList());

		// Two candidates for each of two attributes give 2 × 2 = 4 suggestions. Both levels are
		// sorted so the output order does not matter.
		assertEquals(List.of("code_a name_a", "code_a name_b", "code_b name_a", "code_b name_b"), combinations);
	}

	@Test
	void ordersByMatchedColumnsThenScore() throws Exception {
		// ids put "weak" before "strong" when the store groups them
		SearchManager searchManager = store(table("c", "one", "crm", null), column("c", "code", "string"),
				table("a", "weak", "crm", null), column("a", "code_a", "text"), column("a", "name_a", "text"),
				table("b", "strong", "crm", null), column("b", "code", "string"), column("b", "name_a", "text"));

		List<String> order = consolidator(searchManager).getSuggestionEntities(CODE_AND_NAME).stream()
				.map(SuggestionEntity::getTableName).collect(Collectors.toList());

		// strong and weak both match two attributes, and strong's string column code outscores
		// text, so strong leads despite store order. one matches a single attribute and comes
		// last.
		assertEquals(List.of("strong", "weak", "one"), order);
	}

	@Test
	void returnsNullWhenDiscoveryIndexDoesNotExist() throws Exception {
		// A missing index yields null rather than an exception, so callers must check for null.
		assertNull(consolidator(new SearchManager()).getSuggestionEntities(CODE_AND_NAME));
	}

	@Test
	void failsWhenMatchedColumnsTableIsNotInStore() {
		// The store is not empty, but no entity has the id "missing", so the lookup of the matched
		// column's table fails.
		SuggestionConsolidatorImpl consolidator = consolidator(store(column("missing", "code", "string")));

		assertThrows(ConsolidationException.class, () -> consolidator.getSuggestionEntities(CODE_AND_NAME));
	}
}
