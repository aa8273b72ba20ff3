package com.pb.spectrum.metadata.federation.suggestions.consolidation;

import com.g1.cdq.common.algorithm.MatchAlgorithm;
import com.pb.spectrum.discovery.common.configuration.ColumnProperty;
import com.pb.spectrum.discovery.common.configuration.Entity;
import com.pb.spectrum.metadata.federation.suggestions.common.SuggestionColumnEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import static com.pb.spectrum.metadata.federation.suggestions.consolidation.ConsolidatorConstants.SCORING_NAME_WEIGHT;
import static com.pb.spectrum.metadata.federation.suggestions.consolidation.ConsolidatorConstants.SCORING_SEMANTIC_WEIGHT;

/**
 * Scores discovered columns against model logical attributes and combines
 * the column scores into a score for a whole suggestion.
 *
 */
public class SuggestionScorer {

	/**
	 * Must be set before any score is calculated.
	 */
	private MatchAlgorithm matchAlgorithm;

	public void setMatchAlgorithm(MatchAlgorithm matchAlgorithm) {
		this.matchAlgorithm = matchAlgorithm;
	}

	private MatchAlgorithm getMatchAlgorithm() {
		return matchAlgorithm;
	}

	/**
	 * Calculates logical attribute score for a discovered entity column.
	 * The attribute name and semantic type are compared with the column name and with the
	 * column's first semantic type; the weighted sum is halved when the data types differ.
	 *
	 * @param name model logical attribute name
	 * @param semanticType model logical attribute semantic
	 * @param type model logical attribute data type
	 * @param entity discovered entity, currently column entity
	 * @return score for an attribute, 0 when the comparison fails
	 */
	double calculateAttributeScore(String name, String semanticType, String type, Entity entity) {
		double score = 0.0;
		try {
			// equalsIgnoreCase treats two nulls as equal. Differing data types halve the score.
			double dataTypeMultiplier = StringUtils.equalsIgnoreCase(type,((ColumnProperty) entity.getProperties()).getSpectrumDataType())? 1 : 0.5;
			// Both the attribute name and its semantic type are compared with the column name, and
			// the two results are added.
			double nameScore = matchAlgorithm.compare(name, entity.getName())
					+ matchAlgorithm.compare(semanticType, entity.getName());
			double semanticTypeScore = 0;
			if(((ColumnProperty) entity.getProperties()).getSemanticType() != null
					&& !((ColumnProperty) entity.getProperties()).getSemanticType().isEmpty()){
				
				// Only the column's first semantic type is compared.
				String bestSemanticType = ((ColumnProperty) entity.getProperties()).getSemanticType().get(0).getValue();
				semanticTypeScore = matchAlgorithm.compare(name, bestSemanticType)
						+ matchAlgorithm.compare(semanticType, bestSemanticType);
				
			}
			
			// For example, nameScore 1.6 and semanticTypeScore 0.8 with matching types give
			// (1.6*75 + 0.8*75)/100 = 1.8. With differing types they give 0.9.
			score = ((nameScore * SCORING_NAME_WEIGHT) 
					+ (semanticTypeScore * SCORING_SEMANTIC_WEIGHT)) * dataTypeMultiplier / 100;
		} catch (UnsupportedEncodingException e) {
		}
		// 0 when compare throws UnsupportedEncodingException, so the consolidator drops that
		// column.
		return score;
	}

	/**
	 * Root mean square of the column scores; an empty list scores 0.
	 */
	double calculateEntityScore(List<SuggestionColumnEntity> columnList) {
		double score = 0.0;
		if (!columnList.isEmpty()) {

			// lastname 1.0, firstname 0.9 customerId 0.4
			// sqrt( 1^2 + 0.9 * 0.9 + 0.4 *0.4 ) / sqrt(3)

			double numerator = 0.0;
			for (SuggestionColumnEntity columnEntity : columnList) {
				numerator += (columnEntity.getScore() * columnEntity.getScore());
			}
			// With the scores above, sqrt(1.97)/sqrt(3) ≈ 0.81. The result does not grow with the
			// column count, which is why sorting compares column count first.
			score = Math.sqrt(numerator) / Math.sqrt(columnList.size());
		}
		return score;
	}

}
