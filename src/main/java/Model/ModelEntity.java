package Model;

import java.util.Vector;

/**
 *  A model entity that one Java class is generated from:
 *  a collaboration or the DLM of a native map.
 */

public interface ModelEntity {

	/**
	 *     Name of the entity; the generated class takes it with
	 *     spaces replaced by underscores.
	 */
	public String getEntityName();

	/**
	 *     Version of the entity, written into the generated header
	 *     through its toString().
	 */
	public Object getEntityVersion();

	/**
	 *     Sub-package of the generated class below the generator's package,
	 *     or null or blank for none.
	 */
	public String getClassPath();

	/**
	 *     User-defined imports: complete "import ...;" lines, or null.
	 */
	public Vector getImports();

	/**
	 *     User-defined declarations at the class level, one per element, or null.
	 */
	public Vector getUserDeclarations();
}
