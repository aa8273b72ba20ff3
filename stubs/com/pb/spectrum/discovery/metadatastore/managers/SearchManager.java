/*
 * Stand-in for Spectrum discovery's SearchManager: the Elasticsearch-backed discovery store, held here in memory.
 * Documents are put in with index(Entity); until then the discovery index does not exist.
 */
package com.pb.spectrum.discovery.metadatastore.managers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pb.spectrum.discovery.common.configuration.ColumnProperty;
import com.pb.spectrum.discovery.common.configuration.Entity;
import com.pb.spectrum.discovery.common.configuration.SemanticValue;
import com.pb.spectrum.discovery.metadatastore.datastore.elasticsearch.connector.StoreConnectionException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class SearchManager {

	private final Gson gson = new Gson();

	private final List<Entity> documents = new ArrayList<>();

	public void index(Entity entity) {
		documents.add(entity);
	}

	/**
	 * @return documents whose field (such as _id or properties.sourceId) equals the value
	 */
	public <T> List<T> executeQueryById(String field, String value, Class<T> type) throws StoreConnectionException {
		checkIndex();
		return documents.stream().filter(entity -> value.equals(fieldValue(entity, field)))
				.map(type::cast).collect(Collectors.toList());
	}

	/**
	 * @param query * for all, else terms separated by OR or spaces, matched in the name or a semantic type
	 * @param filterJson aggregateFilter whose simpleFilters must all hold: field EQ one of the values, ignoring case
	 * @param sort not used by this stand-in
	 * @return the page of matching documents from startIndex, at most recordCount of them
	 */
	public <T> List<T> fetchQueryResult(String query, int startIndex, int recordCount, String filterJson,
			Class<T> type, Object sort) throws StoreConnectionException {
		checkIndex();
		List<Map.Entry<String, Set<String>>> criteria = new ArrayList<>();
		try {
			for (JsonElement criterion : JsonParser.parseString(filterJson).getAsJsonObject().getAsJsonArray("filterCriteriaList")) {
				Set<String> values = new HashSet<>();
				for (JsonElement value : criterion.getAsJsonObject().getAsJsonObject("secondaryOperand").getAsJsonArray("values")) {
					values.add(value.getAsString().toLowerCase());
				}
				criteria.add(Map.entry(criterion.getAsJsonObject().getAsJsonObject("primaryOperand").get("name").getAsString(), values));
			}
		} catch (RuntimeException e) {
			throw new StoreConnectionException("Can not read filter " + filterJson,
					StoreConnectionException.ERROR_CODE.ExecuteQueryException);
		}
		return documents.stream()
				.filter(entity -> criteria.stream().allMatch(criterion -> {
					String value = fieldValue(entity, criterion.getKey());
					return value != null && criterion.getValue().contains(value.toLowerCase());
				}))
				.filter(entity -> matchesQuery(entity, query))
				.skip(startIndex).limit(recordCount).map(type::cast).collect(Collectors.toList());
	}

	private void checkIndex() throws StoreConnectionException {
		if (documents.isEmpty()) {
			throw new StoreConnectionException("Discovery index does not exist",
					StoreConnectionException.ERROR_CODE.IndexNotFoundException);
		}
	}

	private String fieldValue(Entity entity, String field) {
		JsonElement element = gson.toJsonTree(entity);
		for (String part : field.split("\\.")) {
			element = element != null && element.isJsonObject() ? element.getAsJsonObject().get(part) : null;
		}
		return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
	}

	private static boolean matchesQuery(Entity entity, String query) {
		if ("*".equals(query.trim())) {
			return true;
		}
		List<String> texts = new ArrayList<>(List.of(normalize(entity.getName())));
		if (entity.getProperties() instanceof ColumnProperty && ((ColumnProperty) entity.getProperties()).getSemanticType() != null) {
			for (SemanticValue semanticValue : ((ColumnProperty) entity.getProperties()).getSemanticType()) {
				texts.add(normalize(semanticValue.getValue()));
			}
		}
		for (String term : query.split("\\s+OR\\s+|\\s+")) {
			String normalizedTerm = normalize(term);
			if (!normalizedTerm.isEmpty() && texts.stream().anyMatch(text -> text.contains(normalizedTerm))) {
				return true;
			}
		}
		return false;
	}

	private static String normalize(String text) {
		return text.toLowerCase().replaceAll("[^a-z0-9]", "");
	}
}
