package unnamed;

/**
 * A listener's handle on the item load state it reports to.
 */
public class SettingsHolder {
    public final ItemLoadState settings;

    public SettingsHolder(ItemLoadState settings) {
        this.settings = settings;
    }
}
