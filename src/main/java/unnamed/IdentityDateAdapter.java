package unnamed;

import java.util.Date;

public final class IdentityDateAdapter extends com.google.gson.internal.bind.a {
    public IdentityDateAdapter(Class dateClass) {
        super(dateClass);
    }

    @Override // com.google.gson.internal.bind.a
    public final Date a(Date date) {
        return date;
    }
}
