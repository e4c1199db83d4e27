package Server.metadata.components;

import PrineVel.metadata.model.ComponentInfo;

/**
 * A component info that knows whether the component is in use.
 */
public interface AccessibleComponentInfo extends ComponentInfo {

	/** @return TRUE when in use; null when not known */
	Boolean getIsInUse();
}
