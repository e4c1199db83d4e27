/*
 * Declares an empty class CustomerMap in package NativeMaps, with no members.
 */
package NativeMaps;
public class CustomerMap {
}
