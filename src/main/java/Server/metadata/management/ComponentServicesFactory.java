/*
 * Supplies ComponentServices access; each getAccess call returns a new ComponentManager.
 */
package Server.metadata.management;

class ComponentServicesFactory implements ComponentServices.Home {

	public ComponentServices getAccess() {
		return new ComponentManager();
	}
}
