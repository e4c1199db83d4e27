package PrineVel.metadata.client;

/**
 * Wildcards of the repository API's artifact names, types and versions.
 */
public interface ReposAPIConstants {
}
