package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * Loads data off the main thread, one LoadRequest at a time (TaskRunnable5 kind 5 hands each
 * result back): activeRequest is the one whose result is wanted, cancellingRequest one being
 * cancelled while a newer request waits; a loader that was abandoned keeps no result. Results go
 * to result.
 */
public abstract class BackgroundLoader {
    public LoadRequest activeRequest;
    public LoadRequest cancellingRequest;
    public boolean abandoned;
    public MutableLiveData result;

    /** Starts the request that waited while another was being cancelled. */
    public abstract void executePendingRequest();
}
