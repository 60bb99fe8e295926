package unnamed;

import com.google.android.gms.common.api.Status;

/** The result a BasePendingResult delivers; it carries its status. */
public interface ResultPayload {
    Status getStatus();
}
