/*
 * Builds JSON filter strings for SearchManager queries by joining strings together. Each filter is
 * an aggregateFilter whose filterCriteriaList holds simpleFilter entries. Each entry compares a
 * field name (primaryOperand) with values (secondaryOperand) using EQ. The map-based builders
 * write one entry per key, each followed by a comma, then delete the last comma before closing the
 * array. Keys and values are inserted verbatim.
 */
package com.pb.spectrum.metadata.federation.suggestions.consolidation;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class DiscoveryFilterUtil implements ConsolidatorConstants{
	
	/**
	 * Two criteria: type EQ column, and properties.spectrumDataType EQ any of the given types,
	 * joined with OR. The list is embedded through its toString form, e.g. [INTEGER, BIGINT], and
	 * a null list is written as null.
	 */
	public static String getColunDatatypeFilter(List<String> datatypes){
		
		return "{\n" +
                "                  \"className\": \"aggregateFilter\",\n" +
                "                  \"filterCriteriaList\": [\n" +
                "                    {\n" +
                "                      \"className\": \"simpleFilter\",\n" +
                "                      \"primaryOperand\": {\n" +
                "                        \"name\": \"type\"\n" +
                "                      },\n" +
                "                      \"secondaryOperand\": {\n" +
                "                        \"values\": [\n" +
                "                          \"column\"\n" +
                "                        ]\n" +
                "                      },\n" +
                "                      \"operator\": \"EQ\"\n" +
                "                    }\n" +
                "," + 
                "                     {\n" +
                "                      \"className\": \"simpleFilter\",\n" +
                "                      \"primaryOperand\": {\n" +
                "                        \"name\": \"properties.spectrumDataType\"\n" +
                "                      },\n" +
                "                      \"secondaryOperand\": {\n" +
                "                      "+
                "\"operator\": \"OR\",\n"
                 + "                        \"values\": \n" + 
                 "                           "+ datatypes +
                "\n                        " +
                "\n" +
                "                      },\n" +
                "                      \"operator\": \"EQ\"\n" +
                "                    }\n" +
                "                  ]\n" +
                "                }";
	}

	/**
	 * 
	 * @param filterMap
	 * @return String for filter
	 */
	public static String createFilterFromMap(Map<String, String> filterMap) {

		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("{\n" + "                  \"className\": \"aggregateFilter\",\n"
				+ "                  \"filterCriteriaList\": [\n");
		// Criteria follow the map's entry-set order, so a HashMap yields them in no fixed order.
		for (Entry<String, String> entry : filterMap.entrySet()) {

			// The value is wrapped in one pair of quotes with an OR operator, and a trailing comma
			// separates this entry from the next.
			stringBuilder.append("                    {\n" + 
					"                      \"className\": \"simpleFilter\",\n"
					+ "                      \"primaryOperand\": {\n" + 
					"                        \"name\": \"" + entry.getKey() + "\"\n" + 
					"                      },\n"
					+ "                      \"secondaryOperand\": {\n" 
					+ "                        \"values\": [\n" 
					+ "                          \""
					+ entry.getValue() + "\"\n" + 
					"                        ],\"operator\":\"OR\"\n" + 
					"                      },\n"
					+ "                      \"operator\": \"EQ\"\n" + 
					"                    }\n" + 
					",");
		}

		// Removes the comma after the last entry. An empty map appends no comma, so lastIndexOf
		// returns -1 and deleteCharAt throws StringIndexOutOfBoundsException.
		stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
		stringBuilder.append("                  ]\n" + "                }");
		return stringBuilder.toString();
	}

	/**
	 * 
	 * @param filterMap Filter map
	 * @return String filter
	 */
	public static String createFilterFromListMap(Map<String, List<String>> filterMap) {

		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("{\n" + "                  \"className\": \"aggregateFilter\",\n"
				+ "                  \"filterCriteriaList\": [\n");
		for (Entry<String, List<String>> entry : filterMap.entrySet()) {

			// As in createFilterFromMap, except that a key maps to several values, which
			// getListValues joins so that they fit inside one pair of quotes.
			stringBuilder.append("                    {\n" + 
					"                      \"className\": \"simpleFilter\",\n"
					+ "                      \"primaryOperand\": {\n" + 
					"                        \"name\": \"" + entry.getKey() + "\"\n" + 
					"                      },\n"
					+ "                      \"secondaryOperand\": {\n" 
					+ "                        \"values\": [\n" 
					+ "                          \""
					+ getListValues(entry.getValue()) + "\"\n" + 
					"                        ],\"operator\":\"OR\"\n" + 
					"                      },\n"
					+ "                      \"operator\": \"EQ\"\n" + 
					"                    }\n" + 
					",");
		}

		stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
		stringBuilder.append("                  ]\n" + "                }");
		return stringBuilder.toString();
	}

	/**
	 * Gets the list values.
	 *
	 * @param values the values
	 * @return the list values
	 */
	private static String getListValues(List<String> values) {

		// An empty list leaves the builder empty, so lastIndexOf returns -1 and the substring call
		// throws StringIndexOutOfBoundsException.
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			sb.append(value);
			sb.append("\"");
			sb.append(",");
			sb.append("\"");
		}
		// Each value is followed by quote, comma, quote, so [a, b] gives a","b",". This substring
		// drops the final quote, and the next one cuts at the quote after b. That leaves a","b,
		// which the caller wraps in quotes to form "a","b".
		String listValues = sb.substring(0, sb.lastIndexOf("\""));
		return listValues.substring(0, listValues.lastIndexOf("\""));

	}
}
