package com.pb.spectrum.metadata.federation.suggestions.common;

import com.pb.spectrum.edv.dvcore.api.model.logical.Attribute;

import java.util.List;

/**
 * Suggests discovered tables that can back the attributes of a logical model.
 */
public interface SuggestionConsolidator {

	/**
	 * Returns null, not an empty list, when the discovery index does not exist.
	 */
	List<SuggestionEntity> getSuggestionEntities(List<Attribute> attributes) throws ConsolidationException;
}
