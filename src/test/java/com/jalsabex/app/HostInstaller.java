package com.jalsabex.app;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowPackageParser;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's system installer (the start driver names it): a session keeps the files written to it, and its commit
 * answers STATUS_PENDING_USER_ACTION with the installer's confirmation screen; when the user confirms
 * ({@link #confirm}), the base APK's package is installed (the package manager lists it with its activities' filters)
 * and STATUS_SUCCESS follows; else STATUS_FAILURE_ABORTED.
 */
@Implements(PackageInstaller.Session.class)
public class HostInstaller extends ShadowPackageInstaller.ShadowSession {
    static final String CONFIRM_INSTALL = "android.content.pm.action.CONFIRM_INSTALL";
    /** The committed session whose confirmation screen waits for the user. */
    static HostInstaller waiting;
    private File dir;
    private IntentSender statusReceiver;

    @Implementation
    @Override
    protected OutputStream openWrite(String name, long offset, long length) throws IOException {
        OutputStream session = super.openWrite(name, offset, length);
        if (dir == null) dir = Files.createTempDirectory("installer").toFile();
        return new BufferedOutputStream(new FileOutputStream(new File(dir, name))) {
            @Override
            public void close() throws IOException {
                super.close();
                session.close();
            }
        };
    }

    @Implementation
    @Override
    protected void commit(IntentSender statusReceiver) {
        this.statusReceiver = statusReceiver;
        waiting = this;
        int id = ReflectionHelpers.getField(this, "sessionId");
        send(PackageInstaller.STATUS_PENDING_USER_ACTION, new Intent().putExtra(Intent.EXTRA_INTENT,
                new Intent(CONFIRM_INSTALL).setPackage("com.android.packageinstaller")
                        .putExtra(PackageInstaller.EXTRA_SESSION_ID, id)));
    }

    /** The user's answer on the confirmation screen; returns the installed package's name and label, or null. */
    static String confirm(boolean install) {
        HostInstaller session = waiting;
        waiting = null;
        if (!install) {
            session.send(PackageInstaller.STATUS_FAILURE_ABORTED, new Intent());
            return null;
        }
        PackageParser.Package parsed = ShadowPackageParser.callParsePackage(new File(session.dir, "base.apk").toPath());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addPackageInternal(parsed);
        session.send(PackageInstaller.STATUS_SUCCESS, new Intent().putExtra(PackageInstaller.EXTRA_PACKAGE_NAME,
                parsed.packageName));
        return parsed.packageName + " \"" + pm.getApplicationLabel(parsed.applicationInfo) + "\"";
    }

    private void send(int status, Intent extras) {
        try {
            statusReceiver.sendIntent(RuntimeEnvironment.getApplication(), 0,
                    extras.putExtra(PackageInstaller.EXTRA_STATUS, status), null, null);
        } catch (IntentSender.SendIntentException e) {
            throw new IllegalStateException(e);
        }
    }
}
