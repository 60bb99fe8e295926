package unnamed;

/** Passes a named on/off option to the music player, and asks it for an item's display label. */
public interface PlayerOptionListener {
    void setOption(String name, boolean enabled);

    String resolveLabel(String path);
}
