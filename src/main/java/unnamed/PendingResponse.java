package unnamed;

import java.util.concurrent.CompletableFuture;

/** A sent request whose response future completes when the response arrives. */
public final class PendingResponse {
    public final PlainData request;
    public final CompletableFuture<PlainData> future = new CompletableFuture<>();

    public PendingResponse(PlainData request) {
        this.request = request;
    }
}
