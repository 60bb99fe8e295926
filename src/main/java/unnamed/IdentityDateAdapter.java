/*
 * Gson date type for the given Date class whose deserialize hands back the parsed Date unchanged,
 * with no conversion.
 */
package unnamed;

import java.util.Date;

public final class IdentityDateAdapter extends com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType<Date> {
    public IdentityDateAdapter(Class dateClass) {
        super(dateClass);
    }

    @Override // com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType
    public final Date deserialize(Date date) {
        return date;
    }
}
