package PrineVel.metadata.client;

/**
 * Wildcards of the repository API's artifact names, types and versions.
 */
public interface ReposAPIConstants {

    String ALL_NAMES = "*n";
    String ALL_TYPES = "*t";
    String ALL_VERSIONS = "*v";
}
