/*
 * Shared constants for suggestion consolidation: the search size for each attribute, fixed JSON
 * filters for SearchManager.fetchQueryResult, store field names for id lookups, and scoring
 * weights. DiscoveryFilterUtil implements the interface so it can use these names unqualified.
 */
package com.pb.spectrum.metadata.federation.suggestions.consolidation;

/**
 * This interface is used for a constant declaration
 */
public interface ConsolidatorConstants {
	
	/**
	 * Record count for each logical attribute's search, which starts at index 0.
	 */
	public final static int MAX_ENTITIES = 60;
	
	/**
	 * One criterion, type EQ column; used by getDiscoveredColumns.
	 */
	public final static String FILTER_COLUMN_LIST_JSON = "{\n" +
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
            "                  ]\n" +
            "                }";
	
	/**
	 * Type must equal Table or View; the OR inside secondaryOperand joins the two values.
	 */
	public final static String FILTER_TABLE_VIEWS_LIST_JSON = "{\n" +
            "                  \"className\": \"aggregateFilter\",\n" +
            "                  \"filterCriteriaList\": [\n" +
            "                    {\n" +
            "                      \"className\": \"simpleFilter\",\n" +
            "                      \"primaryOperand\": {\n" +
            "                        \"name\": \"type\"\n" +
            "                      },\n" +
            "                      \"secondaryOperand\": {\n" +
            "                        \"values\": [\n" +
            "                          \"Table\",\"View\"\n" +
            "                        ],\"operator\":\"OR\"\n" +
            "                      },\n" +
            "                      \"operator\": \"EQ\"\n" +
            "                    }\n" +
            "                  ]\n" +
            "                }";
	
	public final static String ELASTIC_ID = "_id";
	/**
	 * Parent identifier on an entity: a table id selects its columns, and a connection name
	 * selects its tables.
	 */
	public final static String SOURCE_ID = "properties.sourceId";
	/**
	 * Fields in an interface are implicitly static and final, so these weights are constants too.
	 * Each match sum is multiplied by its weight and divided by 100, so a name sum of 1.0 with no
	 * semantic match and equal data types scores 0.75.
	 */
	public int SCORING_NAME_WEIGHT = 75;
    public int SCORING_SEMANTIC_WEIGHT = 75;
}
