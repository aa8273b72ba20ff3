/*
 * Mutable result row that callers read after the consolidator fills it through setters. It holds a
 * table's names, connection and tags, its matched columns, and one overall score.
 */
package com.pb.spectrum.metadata.federation.suggestions.common;

import java.util.List;

/**
 * A discovered table suggested for a logical model, with one matched column per logical attribute.
 */
public class SuggestionEntity {

	private String tableName;

	/**
	 * The tests expect schema.name, for example "public.customer", or just the table name when
	 * there is no schema.
	 */
	private String fullyQualifiedTableName;

	private String connectionName;

	private List<String> tagList;

	/**
	 * Each element pairs one logical attribute with the column chosen for it.
	 */
	private List<SuggestionColumnEntity> entityList;

	/**
	 * This is boxed and stays null until set. The tests expect it to equal the root mean square of
	 * the column scores.
	 */
	private Double score;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFullyQualifiedTableName() {
		return fullyQualifiedTableName;
	}

	public void setFullyQualifiedTableName(String fullyQualifiedTableName) {
		this.fullyQualifiedTableName = fullyQualifiedTableName;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	public List<String> getTagList() {
		return tagList;
	}

	public void setTagList(List<String> tagList) {
		this.tagList = tagList;
	}

	public List<SuggestionColumnEntity> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<SuggestionColumnEntity> entityList) {
		this.entityList = entityList;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}
}
