package unnamed;

/** A block parser whose block holds other blocks (a container, see ScreenDelegate.isSpecialMode). */
public abstract class SpecialModeDelegate extends ScreenDelegate {
}
