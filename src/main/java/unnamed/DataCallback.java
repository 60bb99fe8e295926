package unnamed;

/** Receives the data a fetcher loaded, or why the load failed. */
public interface DataCallback {
    void onDataReady(Object data);

    void onLoadFailed(Exception e);
}
