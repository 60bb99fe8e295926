package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** The source of unique load request ids. */
public final class RequestIds {
    public static final AtomicLong NEXT = new AtomicLong();

    private RequestIds() {
    }
}
