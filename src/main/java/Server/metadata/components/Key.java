package Server.metadata.components;

import PrineVel.metadata.model.ComponentKey;

/**
 * A (name, type) to look components up by.
 */
class Key implements ComponentKey {

	private final String name;
	private final String type;

	Key(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getComponentName() {
		return name;
	}

	public String getComponentType() {
		return type;
	}
}
