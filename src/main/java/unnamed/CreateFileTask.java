/*
 * Holds three untyped values that serve one of two roles, picked by the constructor: a file name,
 * context and parent node that createFile resolves, or a stream dispatcher, load info and media
 * data that accept forwards to a StreamEventListener. Each method casts the fields back to the
 * types of its own constructor, so calling the method that belongs to the other constructor fails
 * with ClassCastException. createFile either returns an existing child node or throws
 * AccessException carrying a localized message.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.tasks.BackgroundMediaDBService;

public final class CreateFileTask implements ObjectConsumer {
    public final Object name;
    public final Object context;
    public final Object parent;

    public CreateFileTask(ConnectionPanel connectionPanel, String str, Context context, FileNode fileNode) {
        this.name = str;
        this.context = context;
        this.parent = fileNode;
    }

    public CreateFileTask(StreamEventDispatcher dispatcher, LoadEventInfo info, MediaLoadData data) {
        this.name = dispatcher;
        this.context = info;
        this.parent = data;
    }

    /**
     * Checks in order: non-empty name, name validation, non-null parent, existing child. Each
     * failure throws AccessException whose message falls back to an empty string when the context
     * is null or the string lookup throws.
     */
    public FileNode createFile() throws Exception {
        String str = (String) this.name;
        Context context = (Context) this.context;
        FileNode parentNode = (FileNode) this.parent;
        
        String message;
        if (!TextUtils.isEmpty(str)) {
            // A result of -1 means the name is acceptable; any other value is used directly as a
            // string resource id for the error message.
            int validateFileName = AppUtils.validateFileName(str);
            if (validateFileName == -1) {
                if (parentNode != null) {
                    FileNode childNode = FileNode.getChildNode(parentNode, str);
                    if (childNode != null) {
                        // The found child is reloaded before it is handed back.
                        childNode.reload();
                        // Only local nodes with a readable, non-empty absolute path trigger the
                        // media service notification; a failing path lookup just skips it.
                        if (childNode instanceof LocalFileNode) {
                            String nodePath;
                            Intent intent;
                            try {
                                nodePath = childNode.getAbsolutePath();
                            } catch (Exception e) {
                                nodePath = null;
                            }
                            if (!TextUtils.isEmpty(nodePath) && context != null) {
                                // The application context is used to start the service when
                                // available, otherwise the given context.
                                if (context.getApplicationContext() != null) {
                                    context = context.getApplicationContext();
                                }
                                intent = new Intent(context, BackgroundMediaDBService.class);
                                intent.setAction("action.create.new.files");
                                intent.putExtra("paths", new String[] { nodePath });
                                try {
                                    // A failure to start the service is swallowed so the node is
                                    // still returned.
                                    context.startService(intent);
                                } catch (Exception e2) {
                                }
                            }
                        }
                        return childNode;
                    }
                    message = "";
                    if (context != null) {
                        try {
                            message = context.getString(R.string.error_access_fail);
                        } catch (Exception e3) {
                            // ignore
                        }
                    }
                    throw new AccessException(message);
                }
                message = "";
                if (context != null) {
                    try {
                        message = context.getString(R.string.error_access_fail);
                    } catch (Exception e4) {
                        // ignore
                    }
                }
                throw new AccessException(message);
            }
            message = "";
            if (context != null) {
                try {
                    message = context.getString(validateFileName);
                } catch (Exception e5) {
                    // ignore
                }
            }
            throw new AccessException(message);
        }
        message = "";
        if (context != null) {
            try {
                message = context.getString(R.string.error_empty_name);
            } catch (Exception e6) {
                // ignore
            }
        }
        throw new AccessException(message);
    }

    @Override
    public void accept(Object obj) {
        // Valid only for the stream constructor; forwards the dispatcher's stream index and id
        // with the load info and media data to the listener's onHeaders.
        StreamEventDispatcher dispatcher = (StreamEventDispatcher) this.name;
        LoadEventInfo info = (LoadEventInfo) this.context;
        MediaLoadData data = (MediaLoadData) this.parent;
        ((StreamEventListener) obj).onHeaders(dispatcher.streamIndex, dispatcher.streamId, info, data);
    }
}
