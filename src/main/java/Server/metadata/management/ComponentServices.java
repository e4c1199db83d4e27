/*
 * Declares the two validation entry points and a shared Home whose getAccess supplies the
 * implementation. The home constant is created once, when the interface is initialized.
 */
package Server.metadata.management;

import Server.metadata.analysis.ReferentialIntegrityAnalysis;
import Server.metadata.components.ComponentSet;

import java.util.List;

public interface ComponentServices {

    static final String copyright = "(C) Copyright IBM Corporation 1997, 2003.";

	static interface Home {
		public ComponentServices getAccess();
	}

	public static final Home home = new ComponentServicesFactory();

    List validateRepository(ComponentSet reposSet);
    List validateDeployment(ReferentialIntegrityAnalysis analysis);
}
