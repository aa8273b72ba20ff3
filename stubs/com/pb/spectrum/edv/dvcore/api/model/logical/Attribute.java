/*
 * Stand-in for the logical model attribute of Spectrum's data virtualization core.
 */
package com.pb.spectrum.edv.dvcore.api.model.logical;

public class Attribute {

	private final String name;

	private final String semanticType;

	private final String type;

	public Attribute(String name, String semanticType, String type) {
		this.name = name;
		this.semanticType = semanticType;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/** may be null */
	public String getSemanticType() {
		return semanticType;
	}

	public String getType() {
		return type;
	}
}
