/*
 * Checks each provider method against the fixture store, which holds the crm table t1 and view v1
 * and the sales table t2. It also checks that an empty store surfaces as ConsolidationException.
 */
package com.pb.spectrum.metadata.federation.suggestions.consolidation;

import static com.pb.spectrum.metadata.federation.suggestions.consolidation.Fixture.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pb.spectrum.discovery.metadatastore.managers.SearchManager;
import com.pb.spectrum.metadata.federation.suggestions.common.ConsolidationException;
import com.pb.spectrum.metadata.federation.suggestions.common.DiscoveredEntityDefinition;

import java.util.List;

import org.junit.jupiter.api.Test;

class DiscoveredEntityDefinitionProviderImplTest {

	/**
	 * JUnit makes a new test instance per method, so each test gets a fresh store and provider.
	 */
	private final DiscoveredEntityDefinitionProviderImpl provider = Fixture.provider(Fixture.discovered());

	@Test
	void definitionHoldsTableAndItsColumns() throws Exception {
		DiscoveredEntityDefinition definition = provider.getDiscoveredEntityDefinition("t1");

		assertEquals("customer", definition.getTableEntity().getName());
		// The expected order is the indexing order. v1's column fname is left out because its
		// sourceId is v1, not t1.
		assertEquals(List.of("first_name", "last_name", "customer_id"), names(definition.getColumnList()));
	}

	@Test
	void searchesTablesOrViewsAndColumnsByPage() throws Exception {
		assertEquals(List.of("customer", "customer_contact"), names(provider.getDiscoveredTableOrViews("customer", 0, 10)));
		// The columns matching "customer" are customer_id and then customer_name. Starting at
		// index 1 with a count of 1 leaves only customer_name.
		assertEquals(List.of("customer_name"), names(provider.getDiscoveredColumns("customer", 1, 1)));
	}

	@Test
	void findsConnectionTables() throws Exception {
		// The view customer_contact is returned along with the table.
		assertEquals(List.of("customer", "customer_contact"), names(provider.getDiscoveredConnectionTables("crm")));
		// Unlike the call above, the view customer_contact is left out even though its name
		// contains the query.
		assertEquals(List.of("customer"), names(provider.findDiscoveredConnectionTables("crm", "customer")));
	}

	@Test
	void findsEntitiesById() throws Exception {
		// The result comes back in the order of the ids given.
		assertEquals(List.of("customer", "orders"), names(provider.findDiscoveredTables(List.of("t1", "t2"))));
		assertEquals("customer_contact", provider.getDiscoveredEntitiesById("v1").getName());
		assertNull(provider.getDiscoveredEntitiesById("unknown"));
	}

	@Test
	void storeFailureIsConsolidationException() {
		// Nothing is indexed in this store, so it fails the lookup instead of returning null as it
		// does for an unknown id.
		DiscoveredEntityDefinitionProviderImpl withoutIndex = Fixture.provider(new SearchManager());

		assertThrows(ConsolidationException.class, () -> withoutIndex.getDiscoveredEntitiesById("t1"));
	}
}
