package unnamed;

/** Hears a group header of the network list being expanded or collapsed. */
public interface GroupActionListener {
    void onOptionToggled(HeaderItem header);
}
