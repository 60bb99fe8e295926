/*
 * Enum of five sort keys: name, size, date, type and location.
 */
package unnamed;

public enum SortField {
    NAME,
    SIZE,
    DATE,
    TYPE,
    LOCATION
}
