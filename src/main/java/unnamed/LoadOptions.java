package unnamed;

import java.util.HashMap;

/** The options of one image load: a value per {@link Option}, else the option's default. */
public final class LoadOptions {
    public final HashMap<Option, Object> values = new HashMap<>();

    public Object get(Option option) {
        return values.containsKey(option) ? values.get(option) : option.defaultValue;
    }

    public LoadOptions set(Option option, Object value) {
        values.put(option, value);
        return this;
    }
}
