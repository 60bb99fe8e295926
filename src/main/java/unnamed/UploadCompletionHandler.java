/*
 * Finishes a streamed upload once its body has ended. Under the target entry's lock, it closes the
 * part stream and decides whether the upload is complete. A complete entry is then removed from
 * the cache and a state change is broadcast; any other entry is released. A complete upload is
 * answered with JSON naming the final file. Otherwise the answer is 400, or 500 if the JSON cannot
 * be built.
 */
package unnamed;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a streamed upload once its body has ended: a complete file part becomes the file of its
 * reserved name and the response names it; a failed, short or fileless upload drops its part file
 * and gets 400.
 */
public final class UploadCompletionHandler {
    public final ServerState server;
    public final UploadProgress progress;
    public final HttpResponse2 response;
    public final SessionInfo session;

    public UploadCompletionHandler(ServerState server, UploadProgress progress, HttpResponse2 response, SessionInfo session) {
        this.server = server;
        this.progress = progress;
        this.response = response;
        this.session = session;
    }

    public void onCompleted(Exception error) {
        DiskCacheEntry target = progress.target;
        boolean complete = false;
        if (target != null) {
            synchronized (target) {
                try {
                    if (target.stream != null) {
                        target.stream.close();
                        target.stream = null;
                    }
                } catch (IOException e) {
                    // A failed close is treated as the upload's error, so the upload cannot count
                    // as complete.
                    error = e;
                }
                // Complete means: no error and no cancel, an entry that was not evicted, and a
                // byte count equal to the declared length unless that length is negative (-1 means
                // unknown). The final file must not already exist, and the rename must succeed.
                complete = error == null && !progress.cancelled && !target.evicted
                        && (progress.expectedLength < 0 || target.downloadedBytes == progress.expectedLength)
                        && !target.file.exists() && target.tempFile.renameTo(target.file);
                target.isComplete = complete;
            }
            if (complete) {
                target.removeFromCache();
                server.broadcastStateChanged(true);
            } else {
                target.release();
            }
        }
        if (!complete) {
            response.code = 400;
            response.end();
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("name", target.file.getName());
            response.headers.set("Content-Type", "application/json;charset=utf-8");
            response.send(json.toString());
        } catch (JSONException e) {
            response.code = 500;
            response.end();
        }
    }
}
