package Server.metadata;

/**
 * Marks the classes that report through the message catalog; it defines no members.
 */
public interface Messages {
}
