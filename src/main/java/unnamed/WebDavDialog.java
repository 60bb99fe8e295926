/*
 * Builds and drives a dialog for adding a WebDAV connection or, when existingId is set, for
 * editing a stored one. The constructor inflates the layout, prefills the fields from
 * WebDavRepository when editing, and wires the listeners. submit validates the input and hands a
 * ConnectionConfig plus the password to a ConnectTask on the shared EXECUTOR. pendingTask blocks a
 * second submit while one is running, and release, which returns at once after its first run,
 * cancels work and drops every view and context reference.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsabex.app.R;

import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WebDavDialog {
    public static final ThreadPoolExecutor EXECUTOR;

    /**
     * Null for a new connection; otherwise the id that is reused for the saved config and used to
     * prefill the form.
     */
    public final String existingId;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ButtonGroup loader;
    public Runnable callback;
    /**
     * Set once by release; submit returns at once while it is true.
     */
    public boolean released;
    /**
     * Future of the latest ConnectTask; a submit made while it is not done is ignored.
     */
    public Future pendingTask;
    public volatile WebDavClient activeTask;
    public Context context;
    public AlertDialogWrapper dialog;
    public EditText nameField;
    public EditText urlField;
    public Spinner authSpinner;
    public LinearLayout credentialsLayout;
    public EditText usernameField;
    public EditText passwordField;
    public TextView errorView;
    public View waitingView;
    public Button addButton;
    public View cancelButton;
    public View passwordToggle;

    static {
        // Shared by all dialogs: two threads, an unbounded queue, and core threads that exit after
        // 30 seconds idle. Extra submits therefore wait in line rather than being rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        EXECUTOR = executor;
    }

    public WebDavDialog(Context context, String existingId, Runnable callback) {
        this.existingId = existingId;
        this.callback = callback;
        this.context = context;
        int titleRes = existingId == null ? R.string.connect_title : R.string.webdav_edit_title;
        dialog = ViewDialogUtils.inflateDialog(context, R.layout.dialog_webdav_connection, titleRes, new int[] {R.id.dialog_button_container});
        // Without a dialog window no view can be found, so the object is released and left inert;
        // show() then does nothing because dialog is null.
        if (dialog == null || dialog.getWindow() == null) {
            release();
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        View root = this.dialog.getWindow().getDecorView();
        this.nameField = (EditText)root.findViewById(R.id.webdav_name);
        this.urlField = (EditText)root.findViewById(R.id.webdav_url);
        this.authSpinner = (Spinner)root.findViewById(R.id.webdav_auth);
        this.credentialsLayout = (LinearLayout)root.findViewById(R.id.webdav_credentials);
        this.usernameField = (EditText)root.findViewById(R.id.webdav_username);
        this.passwordField = (EditText)root.findViewById(R.id.webdav_password);
        this.errorView = (TextView)root.findViewById(R.id.webdav_error);
        this.waitingView = root.findViewById(R.id.webdav_waiting);
        this.addButton = (Button)root.findViewById(R.id.webdav_add);
        ViewDialogUtils.setupSpinnerAdapter(this.context, this.authSpinner, R.array.webdav_auth_options);
        // Prefills only when editing with a context. If the stored config is missing, the form
        // stays empty and the button keeps its add label.
        if (context != null && existingId != null) {
            WebDavRepository repository = WebDavRepository.getInstance(context);
            ConnectionConfig config = repository.getConnection(existingId);
            if (config != null) {
                this.nameField.setText(config.name);
                this.urlField.setText(config.root.uri.toASCIIString());
                this.usernameField.setText(config.username);
                String secret = repository.getCredential(config.id);
                // A missing stored credential shows as an empty password.
                this.passwordField.setText(secret == null ? "" : secret);
                // Map the stored auth type to its spinner position
                int n;
                switch (config.authType) {
                    case 1: {
                        n = 3;
                        break;
                    }
                    case 3: {
                        n = 1;
                        break;
                    }
                    case 4: {
                        n = 2;
                        break;
                    }
                    // Any other stored type, including 2, lands on position 0. This table is the
                    // inverse of getAuthType, and the two must change together.
                    default: {
                        n = 0;
                        break;
                    }
                }
                this.authSpinner.setSelection(n);
                this.addButton.setText(R.string.webdav_update);
            }
        }
        this.passwordToggle = root.findViewById(R.id.webdav_password_toggle);
        AppHelpers.bindPasswordToggle(this.passwordField, (ImageView)this.passwordToggle);
        this.authSpinner.setOnItemSelectedListener(new VisibilityItemSelectedListener(this));
        this.addButton.setOnClickListener(new ClickListener(1, this));
        this.cancelButton = root.findViewById(R.id.webdav_cancel);
        this.cancelButton.setOnClickListener(new DismissClickListener(1, this));
        this.passwordField.setOnEditorActionListener(new EditorActionListener(this));
        // Registers the fields, the password field with its toggle, and the buttons with the
        // builder. The built object is kept in loader, refreshed by setLoading and released by
        // release.
        DialogBuilder builder = new DialogBuilder(this.dialog);
        builder.add(this.nameField);
        builder.add(this.urlField);
        builder.add(this.authSpinner);
        builder.add(this.usernameField);
        builder.add(this.passwordField, this.passwordToggle);
        builder.setButtons(this.addButton, this.cancelButton, this.addButton);
        builder.initialFocus = this.nameField;
        this.loader = builder.build();
        this.dialog.setOnCancelListener(new CancelListener(this));
        this.dialog.setOnDismissListener(new DismissListener(2, this));
    }

    public final void submit() {
        if (released) {
            return;
        }
        // A submit made while the previous task is still running is dropped.
        Future future = this.pendingTask;
        if (future != null && !future.isDone()) {
            return;
        }
        String label = textOf(this.nameField);
        String displayUrl = textOf(this.urlField);
        String username = textOf(this.usernameField);
        // The password is taken exactly as typed; unlike the other fields, it is not trimmed by
        // textOf.
        String password = this.passwordField == null || this.passwordField.getText() == null ? "" : this.passwordField.getText().toString();
        int authType = getAuthType();
        // Checks run in form order and stop at the first failure, which shows its message and
        // focuses the offending field if it still exists.
        if (label.isEmpty()) {
            showError(R.string.webdav_name_required);
            if (this.nameField != null) {
                this.nameField.requestFocus();
                return;
            }
            return;
        }
        DavUrl url;
        try {
            url = DavUrl.fromString(displayUrl);
            if (!"https".equalsIgnoreCase(url.uri.getScheme())) throw new IllegalArgumentException("HTTPS required");
        } catch (RuntimeException e) {
            showError(R.string.webdav_https_required);
            View focus = this.urlField;
            if (focus == null) return;
            focus.requestFocus();
            return;
        }
        // A username is required for every auth type except 1, which is spinner position 3.
        if (authType != 1) {
            boolean isBlank = username.isEmpty();
            if (isBlank) {
                showError(R.string.webdav_username_required);
                View focus = this.usernameField;
                if (focus == null) return;
                focus.requestFocus();
                return;
            }
        }
        ConnectionConfig config;
        try {
            // A new connection gets a random UUID as its id; an edit reuses existingId.
            config = this.existingId == null ? new ConnectionConfig(UUID.randomUUID().toString(), label, url, authType, username) : new ConnectionConfig(this.existingId, label, url, authType, username);
        } catch (RuntimeException e) {
            // A config that the constructor rejects shows a generic connection error.
            showError(R.string.error_connection_fail);
            return;
        }
        // The waiting state is entered before the task is queued, so the add button is already
        // disabled when the task runs.
        setLoading(true);
        this.pendingTask = EXECUTOR.submit(new ConnectTask(this, config, password, 0));
    }

    public final void setLoading(boolean loading) {
        if (this.waitingView != null) {
            this.waitingView.setVisibility(loading ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if (this.addButton != null) {
            this.addButton.setEnabled(!loading);
        }
        // The error view is hidden only when entering the waiting state; leaving it keeps the
        // error view's current visibility.
        if (this.errorView != null && loading) {
            this.errorView.setVisibility(android.view.View.GONE);
        }
        if (this.loader != null) {
            this.loader.update();
        }
    }

    public final void showError(int msgResId) {
        // Does nothing after release, because release nulls both errorView and context.
        if (this.errorView == null || this.context == null) return;
        this.errorView.setText(msgResId);
        this.errorView.setVisibility(android.view.View.VISIBLE);
    }

    public final int getAuthType() {
        // Spinner positions map to stored auth types as 0 to 2, 1 to 3, 2 to 4 and 3 to 1. An
        // absent spinner counts as position 0, so it yields type 2.
        int pos = this.authSpinner == null ? 0 : this.authSpinner.getSelectedItemPosition();
        switch (pos) {
            case 1: {
                return 3;
            }
            case 2: {
                return 4;
            }
            case 3: {
                return 1;
            }
            default: {
                return 2;
            }
        }
    }

    public final void show() {
        if (this.dialog == null) return;
        try {
            this.dialog.show();
            ViewDialogUtils.sizeDialogAfterLayout(this.dialog, R.dimen.dialog_max_width);
            // On TV devices the name field is not given focus here.
            if (this.nameField == null || AppUtils.isTvDevice(this.context)) return;
            this.nameField.requestFocus();
            return;
        } catch (Exception e) {
            // Any failure while showing or sizing the dialog releases it.
            this.release();
        }
    }

    public static String textOf(EditText field) {
        // A null field or null text gives an empty string. Other text is trimmed, so input of only
        // whitespace counts as empty.
        if (field == null) {
            return "";
        }
        CharSequence text = field.getText();
        return text == null ? "" : text.toString().trim();
    }

    public final void cancelTasks() {
        Future task = this.pendingTask;
        if (task != null) {
            // cancel(true) may interrupt a running task. The submitted FutureTask is a Runnable,
            // and remove only takes it off the queue if it has not started yet.
            task.cancel(true);
            if (EXECUTOR != null && task instanceof Runnable) {
                EXECUTOR.remove((Runnable)task);
            }
        }
        // Read into a local once, so the value checked is the same one that gets closed.
        WebDavClient client = this.activeTask;
        if (client != null) {
            client.close();
        }
    }

    public final void release() {
        // Runs once; later calls return immediately.
        if (this.released) {
            return;
        }
        this.released = true;
        if (this.loader != null) {
            this.loader.release();
            this.loader = null;
        }
        this.callback = null;
        this.cancelTasks();
        // Drops every pending message and Runnable on the main-thread handler, so no posted work
        // touches the views nulled below.
        this.handler.removeCallbacksAndMessages(null);
        // Nulling the context and every view stops this object from holding the dialog's view
        // tree.
        this.context = null;
        this.dialog = null;
        this.nameField = null;
        this.urlField = null;
        this.authSpinner = null;
        this.credentialsLayout = null;
        this.usernameField = null;
        this.passwordField = null;
        this.errorView = null;
        this.waitingView = null;
        this.addButton = null;
        this.cancelButton = null;
        this.passwordToggle = null;
        this.pendingTask = null;
    }
}
