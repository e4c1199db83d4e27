// Stand-in for the DataDirect (Merant) JDBC driver extension of the same name,
// which can't be had here: a connection of a branded driver that must be
// unlocked with the licensee's code before use. No connection here implements it.
package com.merant.datadirect.jdbc.extensions;

public interface ExtEmbeddedConnection
{
	public boolean unlock(String unlockCode);
}
