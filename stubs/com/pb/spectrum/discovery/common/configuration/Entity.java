/*
 * Stand-in for Spectrum discovery's Entity: a discovered table, view or column as the discovery store holds it.
 */
package com.pb.spectrum.discovery.common.configuration;

import com.google.gson.annotations.SerializedName;

public class Entity {

	@SerializedName("_id")
	private final String id;

	private final String name;

	/** table, view or column */
	private final String type;

	private final EntityProperty properties;

	public Entity(String id, String name, String type, EntityProperty properties) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.properties = properties;
	}

	public String getName() {
		return name;
	}

	public EntityProperty getProperties() {
		return properties;
	}
}
