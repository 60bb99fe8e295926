/*
 * Marker interface that adds no members to Result3.
 */
package unnamed;

public interface ExtendedLoader extends Result3 {
}
