package com.pb.spectrum.metadata.federation.suggestions.consolidation;

import com.g1.dcg.license.LicenseException;
import com.pb.spectrum.discovery.common.configuration.Entity;
import com.pb.spectrum.discovery.common.configuration.TableProperty;
import com.pb.spectrum.discovery.metadatastore.datastore.elasticsearch.connector.StoreConnectionException;
import com.pb.spectrum.discovery.metadatastore.managers.SearchManager;
import com.pb.spectrum.edv.dvcore.api.model.logical.Attribute;
import com.pb.spectrum.metadata.federation.suggestions.common.ConsolidationException;
import com.pb.spectrum.metadata.federation.suggestions.common.SuggestionColumnEntity;
import com.pb.spectrum.metadata.federation.suggestions.common.SuggestionConsolidator;
import com.pb.spectrum.metadata.federation.suggestions.common.SuggestionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;

import static com.pb.spectrum.metadata.federation.suggestions.consolidation.ConsolidatorConstants.ELASTIC_ID;
import static com.pb.spectrum.metadata.federation.suggestions.consolidation.ConsolidatorConstants.MAX_ENTITIES;

/**
 * It {@link SuggestionConsolidatorImpl} is designed to coordinate, calculate, score and combine suggestions from the discovery search store.
 *
 */
public class SuggestionConsolidatorImpl implements SuggestionConsolidator {

    private SearchManager searchManager;

    private SuggestionScorer suggestionScorer;

    /**
     * Maps an attribute data type to the store data types it is compatible with. It must be set
     * before getSuggestionEntities runs.
     */
    private Map<String, List<String>> compatibleTypeMap = null;

    public void setSearchManager(SearchManager searchManager) {
        this.searchManager = searchManager;
    }

    public void setSuggestionScorer(SuggestionScorer suggestionScorer) {
        this.suggestionScorer = suggestionScorer;
    }

    /**
     * This method takes list of logical attributes(columns), search for each column in the discovery data store.
     * It returns list of discovery table (includes views) that has one or more columns matched with logical attributes.
     * If a discovered table has one or more columns matched with multiple logical attributes then each combination of columns is
     * treated as unique value and each combination will be a suggestion.
     * Returns null when the discovery index does not exist.
     *
     * @param attributes List of {@link Attribute}
     * @return List of {@link SuggestionEntity}
     * @throws ConsolidationException
     */
    @Override
    public List<SuggestionEntity> getSuggestionEntities(List<Attribute> attributes) throws ConsolidationException {

        // Candidates for all attributes are collected first and grouped by table afterwards.
        List<SuggestionColumnEntity> attributeSuggestionList = new ArrayList<>();
        for (Attribute attribute : attributes) {
            String modelAttributeName = attribute.getName();
            String modelSemanticName = attribute.getSemanticType();
            String searchQuery = null;
            // With a semantic type, columns matching either the name or the semantic type are
            // searched.
            if (modelSemanticName != null && !modelSemanticName.isEmpty()) {
                searchQuery = modelAttributeName + " OR " + modelSemanticName;
            } else {
                searchQuery = modelAttributeName;
            }
            try {
                // At most MAX_ENTITIES hits per attribute, limited to column entries whose
                // spectrumDataType is in the compatible list.
                List<Entity> searchResults = searchManager.fetchQueryResult(searchQuery, 0, MAX_ENTITIES,
                        DiscoveryFilterUtil.getColunDatatypeFilter(compatibleDataTypes(attribute.getType())), Entity.class, null);
                createAttributeSuggestionList(modelAttributeName, modelSemanticName, attribute.getType(), searchResults, attributeSuggestionList);
            } catch (StoreConnectionException e) {
                // A missing index returns null, not an empty list, and discards the candidates
                // already gathered.
                if (e.getErrorCode() == StoreConnectionException.ERROR_CODE.IndexNotFoundException.getErrorCode()) {
                    return null;
                } else {
                    throw new ConsolidationException(e);
                }
            }
        }
        try {
            return getSuggestionEntityList(attributeSuggestionList);
        } catch (StoreConnectionException | LicenseException e) {
            throw new ConsolidationException(e);
        }
    }

    /**
     * Get list of compatible data types.
     *
     * @param type data type
     * @return list of compatible data types
     */
    private List<String> compatibleDataTypes(String type) {

        // Null when the type has no entry. The filter then contains null as its value list.
        return compatibleTypeMap.get(type);
    }


    /**
     * Enumerate discovered {@link Entity} against model logical attributes.
     *
     * @param name                      model logical attribute name
     * @param semanticType              model logical attribute semantic type
     * @param type                      model logical attribute data type
     * @param entities                  entity columns
     * @param attributeSuggestionList   instance of {@link List} to collect columns with a positive score
     */
    private void createAttributeSuggestionList(String name, String semanticType, String type, List<Entity> entities,
                                               List<SuggestionColumnEntity> attributeSuggestionList) {
        for (Entity columnEntity : entities) {
            double attributeScore = suggestionScorer.calculateAttributeScore(name, semanticType, type, columnEntity);
            // Zero scores, including those from failed comparisons, never become candidates.
            if (attributeScore > 0) {
                attributeSuggestionList.add(new SuggestionColumnEntity(name, columnEntity, attributeScore));
            }
        }
    }


    /**
     * This method takes list of {@link SuggestionColumnEntity}, group them by entityId and create a list of {@link SuggestionEntity}.
     * {@link SuggestionColumnEntity} includes information about a table attribute and a logical attribute, both attribute are semantically matched.
     * Within a table the columns are grouped by logical attribute; each combination taking one column per logical attribute
     * becomes a separate suggestion for that table.
     *
     * @param entities      list of {@link SuggestionColumnEntity}
     * @return {@link SuggestionEntity}
     * @throws StoreConnectionException
     * @throws LicenseException
     */
    private List<SuggestionEntity> getSuggestionEntityList(List<SuggestionColumnEntity> entities)
            throws StoreConnectionException, LicenseException {

        List<SuggestionEntity> suggestionEntityList = new ArrayList<>();

        // Groups the candidates by properties.sourceId, that is, by the table the column belongs
        // to. Output order comes only from the final sort.
        Map<String, List<SuggestionColumnEntity>> entitiesGroupbySourceId = entities.stream()
                .collect(Collectors.groupingBy(SuggestionColumnEntity::getSourceId));

        for (Entry<String, List<SuggestionColumnEntity>> entry : entitiesGroupbySourceId.entrySet()) {
            // candidate columns of this table, one list per logical attribute
        	List<List<SuggestionColumnEntity>> suggestionColumnList = new ArrayList<List<SuggestionColumnEntity>>();

            List<SuggestionColumnEntity> suggestionColumnEntities = entry.getValue();
            // An attribute with no candidate in this table has no group. Such a table's
            // suggestions cover fewer columns and sort lower.
            Map<String, List<SuggestionColumnEntity>> entitiesSubGroupbyName = suggestionColumnEntities.stream()
                    .collect(Collectors.groupingBy(SuggestionColumnEntity::getLogicalModelAttributeName));
            
            for (Entry<String, List<SuggestionColumnEntity>> subEntry : entitiesSubGroupbyName.entrySet()) {

                List<SuggestionColumnEntity> value = subEntry.getValue();
                
                if (value.size() > 1) {
                	// keep at most two candidates, stopping at the first one scoring above 70
                	List<SuggestionColumnEntity> updatedValue = new ArrayList<SuggestionColumnEntity>();
                	int i = 0;
                	for(SuggestionColumnEntity candidate : value){
                		// Candidates keep search-hit order, not score order. Scores 40, 80, 90
                		// keep 40 and 80; scores 90, 40 keep only 90.
                		if(candidate.getScore() > 70){
                			updatedValue.add(candidate);
                			break;
                		}else{
                			updatedValue.add(candidate);
                			if(++i >= 2)
                				break;
                		}
                	}
                    suggestionColumnList.add(updatedValue);
                } else {
                	suggestionColumnList.add(value);
                }
            }

            // If one table is missing from the store, the whole call fails with
            // ConsolidationException instead of just skipping that table.
            List<Entity> entityList = searchManager.executeQueryById(ELASTIC_ID, entry.getKey(), Entity.class);

            if (entityList.isEmpty()) {
                throw new StoreConnectionException("Discovery process is not yet completed",
                        StoreConnectionException.ERROR_CODE.ExecuteQueryException);
            }
            Entity entity = entityList.get(0);
            // Assumes the entry found by id carries TableProperty; any other property type throws
            // ClassCastException.
            String schema = ((TableProperty) entity.getProperties()).getSchema();
            String tableName = entity.getName();
            String fullyQualifiedName = tableName;
            List<String> tableTagList = entity.getProperties().getTags();

            // For example, schema sales and table orders give sales.orders; a null or empty schema
            // leaves just orders.
            if (schema != null && !schema.isEmpty()) {
                fullyQualifiedName = schema + "." + tableName;
            }

            //generate possible suggestions
            List<List<SuggestionColumnEntity>> columnCombinations = combineColumnsForTable(suggestionColumnList);
            // Each combination is a separate suggestion for the same table. All of them share the
            // same tag list instance.
            for (List<SuggestionColumnEntity> columnList : columnCombinations) {
                SuggestionEntity suggestionEntity = new SuggestionEntity();
                suggestionEntity.setTableName(tableName);
                suggestionEntity.setFullyQualifiedTableName(fullyQualifiedName);
                suggestionEntity.setEntityList(columnList);
                suggestionEntity.setTagList(tableTagList);
                suggestionEntity.setConnectionName(entity.getProperties().getDataSourceConnectionName());
                suggestionEntity.setScore(suggestionScorer.calculateEntityScore(columnList));
                suggestionEntityList.add(suggestionEntity);
            }
        }

        sortSuggestions(suggestionEntityList);

        return suggestionEntityList;
    }

    /**
     * Sorts suggestions by number of matched columns, then by score, both descending.
     * 
     * @param suggestionEntityList
     */
	private void sortSuggestions(List<SuggestionEntity> suggestionEntityList) {
		
		suggestionEntityList.sort((SuggestionEntity z1, SuggestionEntity z2) -> {
		    // Arguments are reversed to sort in descending order. More matched columns always
		    // outrank a higher score.
		    int comparison = Integer.compare(z2.getEntityList().size(), z1.getEntityList().size());
		    if (comparison == 0) {
		        comparison = z2.getScore().compareTo(z1.getScore());
		    }
		    return comparison;
		});
	}

    
	/**
	 * Builds every combination taking one column from each inner list, stopping once more than 5000 combinations exist.
	 * 
	 * @param suggestionColumnMainList
	 * @return List of List of Suggestion entities
	 */
	private List<List<SuggestionColumnEntity>> combineColumnsForTable(List<List<SuggestionColumnEntity>> suggestionColumnMainList) {
		// output list
		List<List<SuggestionColumnEntity>> combinations = new ArrayList<List<SuggestionColumnEntity>>();
		
		// Needs at least one inner list. Here every table group yields at least one.
		List<SuggestionColumnEntity> firstColumns = suggestionColumnMainList.get(0);
		
		// initialize the combinations
    	for(SuggestionColumnEntity column : firstColumns){
    		List<SuggestionColumnEntity> combination = new ArrayList<SuggestionColumnEntity>();
    		combination.add(column);
    		combinations.add(combination);
    	}
    	
    	// Each inner list has one or two columns, so the count at most doubles per step. The check
    	// runs after combining, so up to about 10000 may be returned, e.g. 2^13 = 8192. Attributes
    	// after the cutoff appear in no combination.
    	for(int i = 1; i < suggestionColumnMainList.size(); i++){
    		combinations = combine(suggestionColumnMainList.get(i), combinations);
    		if(combinations.size() > 5000)
    			break;
    	}
		return combinations;
	}

	 /**
     * It iterates through both list and for each combination creates a new list which will be
     * part of suggestion.
     * 
     * @param columns
     * @param combinations
     * @return List of List of suggestion entities
     */
	private List<List<SuggestionColumnEntity>> combine(List<SuggestionColumnEntity> columns, List<List<SuggestionColumnEntity>> combinations) {

		// Sizes multiply: 2 columns and 3 combinations give 6. Each new column is prepended, so
		// columns appear in reverse attribute order.
		List<List<SuggestionColumnEntity>> combinedList = new ArrayList<List<SuggestionColumnEntity>>();
    	for(SuggestionColumnEntity column : columns){
        	for(List<SuggestionColumnEntity> combination : combinations){
        		
        		List<SuggestionColumnEntity> combined = new ArrayList<SuggestionColumnEntity>();
        		combined.add(column);
        		combined.addAll(combination);
        		
        		combinedList.add(combined);
        	}
        }
        return combinedList;
	}

	/**
	 * Takes a raw Map. Its values must be List<String> or compatibleDataTypes fails when they are
	 * used.
	 */
	public void setCompatibleTypeMap(Map compatibleTypeMap) {
        this.compatibleTypeMap = compatibleTypeMap;
    }

}
