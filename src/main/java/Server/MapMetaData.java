package Server;

/**
 * What the server knows of a map: its name and version, the business objects
 * it maps from and to, and the structure version of its stored definition.
 */
public interface MapMetaData {
}
