package Server;

import PrineVel.CxVersion;
import PrineVel.Exceptions.RepositoryException;

/**
 * What the server knows of a map: its name and version, the business objects
 * it maps from and to, and the structure version of its stored definition.
 */
public interface MapMetaData {

    public String getMapName();

    public String getVersion();

    /** The types of the source business objects, in parameter order */
    public String[] getSrcBOs();

    /** The types of the destination business objects, in parameter order */
    public String[] getDestBOs();

    public CxVersion getStructureVersion();

    public void setStructureVersion(String structureVersion) throws RepositoryException;
}
