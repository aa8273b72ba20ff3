/*
 * Stand-in for Spectrum discovery's properties of a discovered column.
 */
package com.pb.spectrum.discovery.common.configuration;

import java.util.List;

public class ColumnProperty extends EntityProperty {

	private final String spectrumDataType;

	/** semantic types found for the column, best first */
	private final List<SemanticValue> semanticType;

	public ColumnProperty(String tableId, String connectionName, String spectrumDataType, List<SemanticValue> semanticType) {
		super(tableId, connectionName, List.of());
		this.spectrumDataType = spectrumDataType;
		this.semanticType = semanticType;
	}

	public String getSpectrumDataType() {
		return spectrumDataType;
	}

	public List<SemanticValue> getSemanticType() {
		return semanticType;
	}
}
