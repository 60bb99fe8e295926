package unnamed;

import com.google.android.gms.common.api.Status;

/** Told the status a pending result completed with. */
public interface ResultCallback3 {
    void onComplete(Status status);
}
