package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Post-quantum parameter sets by algorithm identifier, as the public-key parsers look them up. */
public final class Registry {
    /** HAETAE parameter sets (HaetaeParameters) by algorithm identifier. */
    public static final Map haetaeParamsByOid = new HashMap();
    /** MAYO parameter sets (Settings2) by algorithm identifier. */
    public static final Map settingsByOid = new HashMap();

    private Registry() {
    }
}
