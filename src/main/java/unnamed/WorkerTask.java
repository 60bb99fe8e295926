/*
 * A single Runnable that carries out one of several unrelated small jobs, chosen by kind, with
 * target cast to the type that job needs. A target of the wrong type for its kind fails with a
 * ClassCastException. Two jobs keep running on their own: the image fling step reposts itself to
 * its view until the motion ends, and the server job loops on accept until its socket is closed.
 * The other jobs are one-shot UI, binder, cleanup or loading steps. Any kind above 9, or a
 * negative one, runs the settings-loading job.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Messenger;
import android.view.View;

import com.jalsabex.app.R;
import com.jalsabex.phone.views.PhoneToolBar;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

public final class WorkerTask implements Runnable {
    /**
     * Selects the case in run; values 0 to 9 have their own jobs and anything else falls to the
     * default.
     */
    public final int kind;
    public final Object target;

    public WorkerTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ((RefreshHost) this.target).refresh();
                return;
            case 1: {
                ZoomImageView view = (ZoomImageView) this.target;
                Matrix matrix = view.suppMatrix;
                FlingScroller scroller = view.flinger;
                // No active fling means there is nothing to animate.
                if (scroller == null) {
                    return;
                }
                boolean more = scroller.computeScrollOffset();
                int currX = scroller.getCurrX();
                int currY = scroller.getCurrY();

                boolean stopX = false;
                // An axis that overshoots its bound in the direction of travel is clamped and
                // marked stopped: with velocityX 300, currX 120 and boundX 100, currX becomes 100
                // and stopX is set.
                if (scroller.velocityX > 0.0f && currX > scroller.boundX) {
                    currX = scroller.boundX;
                    stopX = true;
                } else if (scroller.velocityX < 0.0f && currX < scroller.boundX) {
                    currX = scroller.boundX;
                    stopX = true;
                }

                boolean stopY = false;
                if (scroller.velocityY > 0.0f && currY > scroller.boundY) {
                    currY = scroller.boundY;
                    stopY = true;
                } else if (scroller.velocityY < 0.0f && currY < scroller.boundY) {
                    currY = scroller.boundY;
                    stopY = true;
                }

                float[] values = new float[9];
                // Entries 2 and 5 of the matrix values are the X and Y translation, so the
                // scroller positions act as absolute translations: a current X of 40 and currX 100
                // post a shift of 60.
                matrix.getValues(values);
                // A copy is translated and applied, so suppMatrix itself is left unchanged.
                Matrix next = new Matrix(matrix);
                next.postTranslate(currX - values[2], currY - values[5]);
                view.setImageMatrix(next);

                // The fling is cut short only when both axes have hit their bounds.
                if (stopX && stopY) {
                    scroller.forceFinished(true);
                    more = false;
                }
                if (more) {
                    // Reposting this same runnable runs the next frame; once the fling ends, the
                    // view animates back into its bounds.
                    view.post(this);
                } else {
                    view.animateToBounds(ZoomImageView.getMatrixValues(view));
                }
                return;
            }
            case 2: {
                BinderDeathHandler handler = (BinderDeathHandler) this.target;
                Messenger messenger = (Messenger) handler.listener.value;
                // Drops the dead client's binder from the service's client set.
                handler.service.clientBinders.remove(messenger.getBinder());
                return;
            }
            case 3:
                try {
                    TvConsoleFragment fragment = (TvConsoleFragment) this.target;
                    // A pending restore flag absorbs one run instead of requesting the network
                    // state.
                    if (fragment.restoreNetworkFocus) {
                        fragment.restoreNetworkFocus = false;
                    } else {
                        fragment.requestNetworkState();
                    }
                } catch (Exception ignored) {
                }
                return;
            case 4:
                ((AudioPlayerView) this.target).requestPlayFocus();
                return;
            case 5:
                do {
                    Socket socket;
                    InputStream input;
                    try {
                        // Each accepted socket is added to the task's socket set under the task's
                        // lock and given a 5000 ms read timeout.
                        socket = ((ServerSocket) ((ManifestElementParser) this.target).serverSocket).accept();
                        ManifestElementParser task = (ManifestElementParser) this.target;
                        synchronized (task) {
                            ((HashSet) task.elementName).add(socket);
                        }
                        socket.setSoTimeout(5000);
                        input = socket.getInputStream();
                    } catch (IOException ignored) {
                        ServerSocket server = (ServerSocket) ((ManifestElementParser) this.target).serverSocket;
                        if (server != null) {
                            server.isClosed();
                        }
                        // In a do-while loop, continue jumps to the closed check, so a failed
                        // accept ends the loop once the server socket has been closed.
                        continue;
                    }
                    try {
                        ((TaskExecutor) ((ManifestElementParser) this.target).attributes).execute(new BackgroundTask2(this, socket, input, 2));
                    } catch (RejectedExecutionException ignored) {
                        // No worker free: answer 503 and drop the connection
                        OutputStream outputStream = null;
                        try {
                            outputStream = socket.getOutputStream();
                            // A fixed, empty 503 reply that asks the client to retry after 1
                            // second.
                            outputStream.write("HTTP/1.1 503 Service Unavailable\r\nConnection: close\r\nRetry-After: 1\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                            outputStream.flush();
                        } catch (IOException ignored2) {
                        } finally {
                            // Both are closed in finally even if the write failed; the input is
                            // closed and the socket is untracked afterwards.
                            ManifestElementParser.closeStream(outputStream);
                            ManifestElementParser.closeSocket(socket);
                        }
                        ManifestElementParser.closeStream(input);
                        ((ManifestElementParser) this.target).removeSocket(socket);
                    } catch (Exception ignored) {
                        // Any other failure closes and untracks the connection without sending a
                        // reply.
                        ManifestElementParser.closeStream(input);
                        ManifestElementParser.closeSocket(socket);
                        ((ManifestElementParser) this.target).removeSocket(socket);
                    }
                } while (!((ServerSocket) ((ManifestElementParser) this.target).serverSocket).isClosed());
                return;
            case 6: {
                BackHandler toolBar = (BackHandler) this.target;
                Activity activity = toolBar.activity;
                // Only a live activity that has the content list gets the delayed post, run after
                // 100 ms.
                if (BackHandler.isActivityAlive(activity)) {
                    View contentView = activity.findViewById(R.id.content_recycler);
                    if (contentView != null) {
                        try {
                            contentView.postDelayed(new ViewPostTask(toolBar, activity, contentView, 2), 100L);
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
            case 7:
                Set<Closeable> children = (Set<Closeable>) this.target;
                if (children != null) {
                    for (Closeable child : children) {
                        // Null entries are skipped and close failures are ignored, so one bad
                        // child doesn't stop the rest from closing.
                        if (child == null) {
                            continue;
                        }

                        try {
                            child.close();
                        } catch (Exception ignored) {
                        }
                    }
                    // Cleared after the loop rather than during it, which would break the
                    // iteration.
                    children.clear();
                }
                return;
            case 8:
                PhoneToolBar phoneToolBar = (PhoneToolBar) this.target;
                int current = PhoneToolBar.DEFAULT_FLAG;

                try {
                    ActivityHandler navigator = phoneToolBar.navigator;
                    // The navigator reload is preferred; without a navigator, the fragment
                    // re-shows its current location.
                    if (navigator != null) {
                        navigator.reload(null, true);
                    } else {
                        BaseFragment fragment = phoneToolBar.fragmentBase;
                        if (fragment != null) {
                            fragment.showLocation(fragment.getLocation());
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            case 9:
                VideoControlsView videoControls = (VideoControlsView) this.target;
                // Rebinds the previous and next buttons using the view's current enabled flags.
                videoControls.bindNavButton(R.id.exo_prev, videoControls.prevEnabled, new VideoControlsAction(videoControls, 1));
                videoControls.bindNavButton(R.id.exo_next, videoControls.nextEnabled, new VideoControlsCallback(videoControls, 1));
                return;
            default:
                LoadSettings loadSettings = (LoadSettings) this.target;
                // Loading starts at most once and never after cancel, completion or failure;
                // started is set before prepare, so a later run won't start it again even if
                // prepare throws.
                if (!loadSettings.cancelled && !loadSettings.completed && !loadSettings.failed && !loadSettings.started) {
                    loadSettings.started = true;
                    loadSettings.prepare();
                    loadSettings.load();
                }
        }
    }
}
