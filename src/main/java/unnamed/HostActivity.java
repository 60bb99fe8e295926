package unnamed;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.jalsabex.app.R;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base of the activities that host a file browser (MainActivity, DirSelectionActivity). It gets
 * storage access before the layout is built, routes activity results to handleActivityResult
 * with the request code they were started under, and keeps a reference to the browser fragment
 * once it attaches.
 */
public abstract class HostActivity extends AppCompatActivity {
    private static final int REQUEST_STORAGE_PERMISSION = 1;

    /** The attached browser fragment, under each name the code reads it by. */
    public FileBrowser fileBrowser;
    public FileBrowser browser;
    public FileBrowser fileFragment;
    public FileBrowser fileListFragment;
    public FileBrowser contentFragment;

    /** Set once storage access was granted in the permission flow. */
    public boolean accessGranted;
    /** True while the all-files access dialog is on screen. */
    public boolean permissionDialogShown;
    /**
     * Id that file tasks started here carry (TaskRequest.sourceId): a task with an id reports its
     * failure through the RxBus (ErrorResult) instead of its own dialog. Null: the task shows it.
     */
    public String source;

    private int pendingRequestCode = -1;
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                int requestCode = this.pendingRequestCode;
                this.pendingRequestCode = -1;
                this.handleActivityResult(requestCode, result.getResultCode(), result.getData());
            });

    /** Builds the screen; called once storage access is settled. */
    public abstract void initialize();

    /** Receives the result of an intent started with launchForResult. */
    public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The stored night mode applies to the whole activity, as in the app's other activities. AppCompat
     * sets its own day or night on the resources in onCreate, so it is given the same one.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Context themed = AppContextHolder.createNightModeContext(base);
        boolean night = (themed.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        this.getDelegate().setLocalNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.attachBaseContext(themed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportFragmentManager().addFragmentOnAttachListener((manager, fragment) -> {
            if (fragment instanceof FileBrowser) {
                FileBrowser attached = (FileBrowser) fragment;
                this.fileBrowser = attached;
                this.browser = attached;
                this.fileFragment = attached;
                this.fileListFragment = attached;
                this.contentFragment = attached;
            }
        });
    }

    /** Builds the layout at once when storage access is held, otherwise asks for it first. */
    public void startUp() {
        if (this.hasAllFilesAccess()) {
            this.accessGranted = true;
            this.initLayout();
            return;
        }
        if (Build.VERSION.SDK_INT < 30) {
            this.requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            return;
        }
        if (this.permissionDialogShown) {
            return;
        }
        this.permissionDialogShown = true;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.permission_manage_all_files)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + this.getPackageName()));
                    if (!this.launchForResult(intent, -1)) {
                        this.launchForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), -1);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(new StorageDismissListener(this));
        dialog.show();
    }

    public void initLayout() {
        this.initialize();
    }

    /** Continues without all-files access: the browser shows what it can still read. */
    public void proceedWithLimitedAccess() {
        this.initLayout();
    }

    public boolean hasAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager();
        }
        return this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            this.accessGranted = this.hasAllFilesAccess();
            this.initLayout();
        }
    }

    /**
     * Starts the intent through the activity result launcher; its result comes back to
     * handleActivityResult under requestCode. False when no activity can handle it.
     */
    public boolean launchForResult(Intent intent, int requestCode) {
        try {
            this.pendingRequestCode = requestCode;
            this.resultLauncher.launch(intent);
            return true;
        } catch (ActivityNotFoundException | IllegalStateException e) {
            this.pendingRequestCode = -1;
            return false;
        }
    }

    public boolean requestAccess(Intent intent, int requestCode) {
        return this.launchForResult(intent, requestCode);
    }

    public boolean requestDocumentAccess(Intent intent, int requestCode) {
        return this.launchForResult(intent, requestCode);
    }

    /** Names of the items shown in the browser's current folder, empty without a browser. */
    public Collection getChildNames() {
        FileBrowser current = this.fileBrowser;
        ArrayList names = current == null ? null : current.getDisplayNames();
        return names == null ? new ArrayList() : names;
    }

    public Collection getCurrentDirectory() {
        return this.getChildNames();
    }
}
