/*
 * Three alignment constants, left, center and right, with ordinals 0 to 2.
 */
package unnamed;

public enum Alignment {
    LEFT,
    CENTER,
    RIGHT
}
