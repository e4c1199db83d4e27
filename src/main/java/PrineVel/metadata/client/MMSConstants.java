package PrineVel.metadata.client;

/**
 * The operations and options of a deploy's processing instructions
 * (see ProcessingInstructions).
 */
public interface MMSConstants {
}
