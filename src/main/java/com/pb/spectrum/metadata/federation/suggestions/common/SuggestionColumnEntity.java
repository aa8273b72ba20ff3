package com.pb.spectrum.metadata.federation.suggestions.common;

import com.pb.spectrum.discovery.common.configuration.Entity;

/**
 * A discovered column matched with a logical model attribute, and the score of that match.
 */
public class SuggestionColumnEntity {

	private final String logicalModelAttributeName;

	private final Entity columnEntity;

	private final double score;

	/**
	 * Scores are per attribute. The tests expect the table score to be their root mean square.
	 */
	public SuggestionColumnEntity(String logicalModelAttributeName, Entity columnEntity, double score) {
		this.logicalModelAttributeName = logicalModelAttributeName;
		this.columnEntity = columnEntity;
		this.score = score;
	}

	public String getLogicalModelAttributeName() {
		return logicalModelAttributeName;
	}

	public Entity getColumnEntity() {
		return columnEntity;
	}

	public double getScore() {
		return score;
	}

	/**
	 * @return id of the table the column belongs to
	 */
	public String getSourceId() {
		// For a column this is its table's id. It throws NullPointerException when columnEntity is
		// null, as in the scorer tests.
		return columnEntity.getProperties().getSourceId();
	}
}
