package com.jalsabex.app;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import com.sun.management.OperatingSystemMXBean;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import stubs.cloud.GoogleDriveApiStub;
import stubs.gms.IdentityStandIn;
import stubs.keystore.AndroidKeyStoreStub;

/**
 * The program's start here (build/start.sh; README.md, "Start the program"): Android's part and the user's, played in
 * the program's host, Robolectric. When the process starts, the device's own parts are in place (key store, Wi-Fi,
 * storage volume, media index of the user's files, a window surface, real-time audio); FileManagerApplication is
 * created, the start intent resolved through the manifest and its activity launched. Then each step of the arguments
 * (or of standard input, one a line) is taken as the user or another app takes it, and the screen is printed once it
 * has settled. The activities and services that the app starts are run as Android runs them: one stack of screens
 * whose results go back to their caller, started and bound services; other apps' screens are printed.
 */
public final class StartDriver {
    static final String APP = "com.jalsabex.filemanager.FileManagerApplication";
    static final String MAIN = "com.jalsabex.filemanager.activities.MainActivity";
    static final String STEPS = "startdriver.steps";
    static final String QUALIFIERS = "startdriver.qualifiers";
    /** The device's configuration unless a qualifiers step gives another: a phone of today's common size. */
    static final String PHONE = "w411dp-h891dp";
    static final String CRASHED = "startdriver.crashed";
    static final String STDIN = "startdriver.stdin";
    /** How long a finger's tap lasts (tens of milliseconds on a device: the display's frames come between down and up). */
    static final int TAP_MS = 60;

    /** The next step of standard input (blank lines and # comments skipped), or null at its end; reads no further. */
    static String nextLine() throws IOException {
        while (true) {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = System.in.read()) != -1 && b != '\n') line.write(b);
            String text = line.toString(StandardCharsets.UTF_8).trim();
            if (b == -1 && text.isEmpty()) return null;
            if (!text.isEmpty() && !text.startsWith("#")) return text;
        }
    }
    /** The steps taken before the start (the device, the user's files and the start intent). */
    /** The fixed remote hosts the app talks to (HttpCall's API hosts, the WS-Discovery multicast group). */
    static final String WSD = "239.255.255.250";
    static final List<String> REMOTE_HOSTS = List.of("api.dropboxapi.com", "content.dropboxapi.com", "www.googleapis.com",
            "graph.microsoft.com", WSD);
    /** The certificate that signs the app's package on this device (a self-signed X.509, DER in Base64). */
    static final String CERTIFICATE = "MIIBhTCCASugAwIBAgIUMt1P4UMAcwuBlHtZUQEu4tVmKQ0wCgYIKoZIzj0EAwIwFzEVMBMGA1UEAwwMRGV2aWNlIG93bmVyMCAX"
            + "DTI2MTIxNjExMzAwNVoYDzIxMjYxMTIyMTEzMDA1WjAXMRUwEwYDVQQDDAxEZXZpY2Ugb3duZXIwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNC"
            + "AATsJcDXaISW6XyNWJ/3kGNvwPvcxYI23rvuxDAE/8uzIayn6dwtB8dVtPOQnQ3a3TiN7DWXswTHSUG0Ym/PAXn3o1MwUTAdBgNVHQ4EFgQU"
            + "zt19N4eyF/t4g5HrGXvoRfPZzzAwHwYDVR0jBBgwFoAUzt19N4eyF/t4g5HrGXvoRfPZzzAwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQD"
            + "AgNIADBFAiAYtOSZphK+GbcFUfjJYdDrQ3+xMJES1ZFVl8ZfgEFEuQIhALX4WDfmmHMEM/tHa5RB5urKx109TMxurel+ct1O+8df";
    static final Set<String> BEFORE_START = Set.of("qualifiers", "start", "extra", "files", "wifi", "google-account",
            "sdcard");

    public static void main(String[] args) throws Exception {
        List<String> steps = new ArrayList<>(Arrays.asList(args));
        if (steps.isEmpty() || steps.remove("-")) {
            // Steps from standard input are taken as they come: those before the start are read now, the others
            // by the session, one at a time (a user may type them while the program runs).
            System.setProperty(STDIN, "true");
            for (String line; (line = nextLine()) != null; ) {
                steps.add(line);
                if (!BEFORE_START.contains(line.split("\\s+")[0])) break;
            }
        }
        for (String name : new String[] {MAIN, APP}) {
            if (StartDriver.class.getClassLoader().getResource(name.replace('.', '/') + ".class") == null) {
                System.out.println("cannot start: " + name + " is not built yet (its sources are still left out of the build, see README.md)");
                System.exit(1);
            }
        }
        for (String step : steps) {
            String[] w = step.split("\\s+", 2);
            if (!BEFORE_START.contains(w[0])) break;
            if (w[0].equals("qualifiers")) System.setProperty(QUALIFIERS, w.length > 1 ? w[1] : "");
        }
        // Nothing leaves this machine: the app's fixed remote hosts that no -Dfileone.api.origin.<host> points at a
        // stand-in go to a port of 127.0.0.1 where nothing listens, and the SMB discovery probe to loopback.
        for (String host : REMOTE_HOSTS) {
            if (System.getProperty("fileone.api.origin." + host) == null) {
                System.setProperty("fileone.api.origin." + host, host.equals(WSD) ? "127.0.0.1:3702" : "http://127.0.0.1:9");
            }
        }
        // The session runs in Robolectric's own class loader: the steps reach it as a system property.
        System.setProperty(STEPS, String.join("\n", steps));
        Result result = new JUnitCore().run(Session.class);
        if (System.getProperty(CRASHED) == null) {
            for (Failure failure : result.getFailures()) {
                System.out.println("failed: " + failure.getTrace());
            }
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Android's process start: the device's parts are in place before the application is created. */
    @Implements(className = APP, isInAndroidSdk = false)
    public static class ProcessStart extends ShadowApplication {
        @RealObject Application app;

        @Implementation
        protected void onCreate() throws IOException {
            RuntimeEnvironment.setQualifiers(System.getProperty(QUALIFIERS, PHONE));
            Session.device(app);
            reflector(ApplicationCreate.class, app).onCreate();
        }
    }

    @ForType(className = APP)
    interface ApplicationCreate {
        @Direct
        void onCreate();
    }

    /** A step the user can't take (no such view, no such step): said, and the next step is taken. */
    static final class StepError extends RuntimeException {
        StepError(String message) {
            super(message);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {ProcessStart.class, HostInput.WindowFocus.class, HostSurface.class,
            AudioJobsTest.DeviceAudioTrack.class, CloudJobsTest.ShadowIdentity.class, HostPdfRenderer.class,
            HostPdfRenderer.Page.class, HostInstaller.class})
    public static class Session {
        /** The device's storage and its media index. */
        static File storage;
        static MediaIndex media;

        static List<String> steps() {
            String all = System.getProperty(STEPS, "");
            return all.isEmpty() ? new ArrayList<>() : Arrays.asList(all.split("\n"));
        }

        static String[] words(String step) {
            String[] w = step.trim().split("\\s+", 2);
            return new String[] {w[0], w.length > 1 ? w[1].trim() : ""};
        }

        static String unquote(String s) {
            return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
        }

        /** The first word of s (or its leading "quoted words") and the rest. */
        static String[] head(String s) {
            s = s.trim();
            int end = s.startsWith("\"") ? s.indexOf('"', 1) + 1 : s.indexOf(' ');
            if (end <= 0) end = s.length();
            return new String[] {unquote(s.substring(0, end)), s.substring(end).trim()};
        }

        /** The device as it is when the app's process starts, with the user's files of the steps before the start. */
        static void device(Application app) throws IOException {
            AndroidKeyStoreStub.install();
            storage = Environment.getExternalStorageDirectory();
            shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                    storage, "Internal shared storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                    .setIsPrimary(true).setIsEmulated(true).build());
            // The volume's size and free space are those of the folder's disk (StatFs).
            ShadowStatFs.registerStats(storage, (int) (storage.getTotalSpace() / 4096), (int) (storage.getFreeSpace() / 4096),
                    (int) (storage.getUsableSpace() / 4096));
            media = MediaIndex.install();
            // The app's package is signed with one certificate (a device always has its signing information): the
            // owner's own, none of those that OneDrive is registered for.
            PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
            shadowOf(info.signingInfo).setSignatures(new Signature[] {new Signature(Base64.getDecoder().decode(CERTIFICATE))});
            // The device's memory is this computer's.
            OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            memory.totalMem = os.getTotalMemorySize();
            memory.availMem = os.getFreeMemorySize();
            memory.threshold = memory.totalMem / 16;
            memory.lowMemory = memory.availMem < memory.threshold;
            shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
            // The graphics runtime is set up on the main thread as the process starts (its first use on
            // one of the app's worker threads, an image decode, aborts the process here).
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
            wifi(app, true);
            // The display's frames come at their own pace as time moves (an animation's frames don't run ahead of
            // the clock while a step waits for the app, which would stretch a double tap's two taps apart).
            ShadowChoreographer.setPaused(true);
            if (!cardRunAlive()) removeCard(); // an earlier run's SD card, if that run was killed
            // A view animation advances as its window is drawn and ends there, with the view's onAnimationEnd (which
            // Robolectric's own animation runner, ending it apart from the draw, never calls).
            ShadowView.setUseRealViewAnimations(true);
            for (String step : steps()) {
                String[] w = words(step);
                if (!BEFORE_START.contains(w[0])) break;
                deviceStep(app, w[0], w[1]);
            }
            media.scan(storage);
        }

        /** The steps on the device's own parts and the user's files, before the start or at any time. */
        static boolean deviceStep(Application app, String step, String arg) throws IOException {
            switch (step) {
                case "files": {
                    String[] a = head(arg);
                    File from = new File(a[0]);
                    if (!from.isDirectory()) throw new StepError("no such folder on this computer: " + a[0]);
                    copy(from.toPath(), new File(storage, a[1]).toPath());
                    return true;
                }
                case "wifi":
                    wifi(app, !arg.equals("off"));
                    return true;
                case "google-account":
                    IdentityStandIn.signIn(arg, "token-" + arg);
                    return true;
                case "sdcard":
                    sdcard(app, new File(unquote(arg)).getAbsoluteFile());
                    return true;
                default:
                    return false;
            }
        }

        /**
         * A removable volume (an SD card, ABCD-1234) on a folder of this computer: mounted at its path
         * /storage/ABCD-1234, so the app reads it but can't write it directly, and its documents provider (the
         * external storage's, ToolsJobsTest.SdCard) serves the folder's tree to the app's grant.
         */
        static void sdcard(Application app, File folder) throws IOException {
            if (!folder.isDirectory()) throw new StepError("no such folder on this computer: " + folder);
            File mount = CARD;
            mount.mkdirs();
            // As a card that a device's storage daemon serves: its folders say they are writable (File.canWrite), but a
            // direct write fails; an overlay whose upper layer, a tmpfs, has no inode left.
            File upper = java.nio.file.Files.createTempDirectory("sdcard").toFile();
            if (run("mount", "-t", "tmpfs", "-o", "size=256k,nr_inodes=64", "tmpfs", upper.getPath()) != 0
                    || !new File(upper, "u").mkdir() || !new File(upper, "w").mkdir() || !new File(upper, "full").mkdir()
                    || run("mount", "-t", "overlay", "overlay", "-o", "lowerdir=" + folder + ",upperdir=" + upper + "/u,workdir="
                    + upper + "/w", mount.getPath()) != 0) {
                throw new StepError("cannot mount " + folder + " at " + mount + " (this needs root)");
            }
            try {
                for (int i = 0; ; i++) new File(upper, "full/" + i).createNewFile();
            } catch (IOException full) { // no inode left
            }
            // The overlay holds its upper layer: the tmpfs leaves this computer's tree now; the card's mount and folder
            // go when the run ends (its end, a crash, Ctrl-C or kill -TERM), or at the next start after a kill -9.
            run("umount", upper.getPath());
            upper.delete();
            Files.writeString(CARD_RUN.toPath(), String.valueOf(ProcessHandle.current().pid()));
            Runtime.getRuntime().addShutdownHook(new Thread(Session::removeCard));
            shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("ABCD-1234",
                    mount, "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true)
                    .setFsUuid("ABCD-1234").build());
            ShadowStatFs.registerStats(mount, (int) (folder.getTotalSpace() / 4096), (int) (folder.getFreeSpace() / 4096),
                    (int) (folder.getUsableSpace() / 4096));
            ToolsJobsTest.SdCard.base = folder;
            ProviderInfo info = new ProviderInfo();
            info.authority = "com.android.externalstorage.documents";
            info.exported = info.grantUriPermissions = true;
            Robolectric.buildContentProvider(Card.class).create(info);
            // The system folder picker, whose answer (`reply OK TREE-URI`) grants the tree.
            ResolveInfo picker = new ResolveInfo();
            picker.activityInfo = new ActivityInfo();
            picker.activityInfo.packageName = "com.android.documentsui";
            picker.activityInfo.name = "com.android.documentsui.picker.PickActivity";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), picker);
        }

        static final File CARD = new File("/storage/ABCD-1234");
        /** Beside the card: the process id of the run that mounted it. */
        static final File CARD_RUN = new File("/storage/ABCD-1234.run");

        /** Whether the run that mounted the card still runs. */
        static boolean cardRunAlive() throws IOException {
            return CARD_RUN.exists() && ProcessHandle.of(Long.parseLong(Files.readString(CARD_RUN.toPath())))
                    .map(ProcessHandle::isAlive).orElse(false);
        }

        /** The SD card's mount and its folder (left only when empty) go. */
        static void removeCard() {
            CARD_RUN.delete();
            if (!CARD.exists()) return;
            run("umount", CARD.getPath());
            CARD.delete();
        }

        /** The card's documents provider: a document it makes or renames in the folder shows on the card at once (the
         *  overlay would keep a name that was looked up before as missing). */
        public static class Card extends ToolsJobsTest.SdCard {
            @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
                android.os.Bundle out = super.call(method, arg, extras);
                run("sh", "-c", "echo 2 > /proc/sys/vm/drop_caches");
                return out;
            }
        }

        /** Runs a command of this computer; its exit code. */
        static int run(String... command) {
            try {
                return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .start().waitFor();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }

        static void copy(Path from, Path to) throws IOException {
            try (Stream<Path> files = Files.walk(from)) {
                for (Path path : (Iterable<Path>) files::iterator) {
                    Path target = to.resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }

        /** The device joins or leaves its Wi-Fi network, and tells the app's network callbacks. */
        static void wifi(Application app, boolean on) {
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            Network network = cm.getActiveNetwork();
            if (on) {
                CloudJobsTest.connectWifi();
            } else {
                shadowOf(cm).setNetworkCapabilities(network, null);
                shadowOf(cm).setActiveNetworkInfo(null);
            }
            for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
                if (on) {
                    callback.onAvailable(network);
                    callback.onCapabilitiesChanged(network, cm.getNetworkCapabilities(network));
                } else {
                    callback.onLost(network);
                }
            }
        }

        Application app;
        /** The activity stack, bottom first. */
        final List<Screen> stack = new ArrayList<>();
        /** The services that were started (not only bound), with the id of their last start. */
        final Map<ComponentName, Integer> started = new HashMap<>();
        int startId;
        final Map<Activity, List<View>> hidden = new HashMap<>();
        /** The last page the app opened in the browser, and the other app's screen that owes a result. */
        Uri browserPage;
        /** The user went to the launcher (home): the app's screens are stopped. */
        boolean background;
        Pending pending;
        ShadowActivity.IntentSenderRequest seenSenderRequest;
        Intent senderIntent;
        ShadowActivity.PermissionsRequest seenPermissionRequest;
        Intent extras = new Intent();
        int toastsShown;
        String notificationsShown = "";
        volatile Throwable crash;
        /** The lines of standard input as they are typed ("" at its end), read apart so the device runs meanwhile. */
        final BlockingQueue<String> typed = new LinkedBlockingQueue<>();

        static final class Screen {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            final Screen caller;
            final int requestCode;
            boolean stopped;

            Screen(ActivityController<? extends Activity> controller, Intent intent, Screen caller, int requestCode) {
                this.controller = controller;
                this.intent = intent;
                this.caller = caller;
                this.requestCode = requestCode;
            }

            Activity activity() {
                return controller.get();
            }
        }

        /** A result owed to an activity by another app's screen (started for a result, or through an intent sender). */
        static final class Pending {
            final Screen caller;
            final Intent request;
            final int requestCode;

            Pending(Screen caller, Intent request, int requestCode) {
                this.caller = caller;
                this.request = request;
                this.requestCode = requestCode;
            }
        }

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
            List<String> steps = steps();
            Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            int i = 0;
            for (; i < steps.size(); i++) {
                String[] w = words(steps.get(i));
                if (!BEFORE_START.contains(w[0])) break;
                if (w[0].equals("start")) start = intent(w[1].isEmpty() ? "MAIN" : w[1]);
                if (w[0].equals("extra")) extra(w[1]);
            }
            start.putExtras(extras);
            extras = new Intent();
            StartTest.grantAllFilesAccess();
            System.out.println("== device " + RuntimeEnvironment.getQualifiers() + ", storage " + storage);
            System.out.println(">> start " + start);
            try {
                // The device starts in its own touch mode (HostInput.DefaultTouchMode: a TV's is off), its first screen too.
                touchMode(app.getResources().getBoolean(com.android.internal.R.bool.config_defaultInTouchMode));
                fromOutside(start);
                settle(600);
                print();
                boolean stdin = System.getProperty(STDIN) != null;
                if (stdin) {
                    Thread reader = new Thread(() -> {
                        try {
                            for (String line; (line = nextLine()) != null; ) typed.add(line);
                        } catch (IOException end) { // as the input's end
                        }
                        typed.add("");
                    }, "stdin");
                    reader.setDaemon(true);
                    reader.start();
                }
                for (String line; (line = i < steps.size() ? steps.get(i++) : stdin ? typed() : null) != null; ) {
                    System.out.println(">> " + line);
                    try {
                        step(line);
                    } catch (StepError e) {
                        System.out.println("!! " + e.getMessage());
                    }
                    print();
                    System.out.flush();
                }
            } catch (Throwable e) {
                System.out.println("== the app stopped (crashed):\n" + trace(e));
                System.setProperty(CRASHED, "true");
                throw e;
            }
        }

        /** The next line of standard input, or null at its end: the device runs while the user types it. */
        String typed() throws Exception {
            String line;
            while ((line = typed.poll()) == null) settle(100);
            return line.isEmpty() ? null : line;
        }

        static String trace(Throwable e) {
            StringWriter out = new StringWriter();
            e.printStackTrace(new PrintWriter(out));
            return out.toString();
        }

        private void step(String line) throws Exception {
            String[] w = words(line);
            String arg = w[1];
            if (deviceStep(app, w[0], arg)) {
                settle(600);
                return;
            }
            switch (w[0]) {
                case "tap": tap(arg, TAP_MS); break;
                case "longpress": tap(arg, ViewConfiguration.getLongPressTimeout() + 200); break;
                case "doubletap": {
                    float[] at = tap(arg, TAP_MS);
                    MediaJobsTest.idle(ViewConfiguration.getDoubleTapTimeout() / 3);
                    drawn();
                    HostInput.tap(at[0], at[1], TAP_MS, null); // where the first tap landed, as a finger's second
                    break;
                }
                case "swipe": {
                    drawn();
                    touchMode(true);
                    String[] a = head(arg);
                    View view = a[1].isEmpty() ? HostInput.windows().get(HostInput.windows().size() - 1) : find(a[1]);
                    float dx = view.getWidth() * 0.6f, dy = view.getHeight() * 0.6f;
                    switch (a[0]) {
                        case "up": HostInput.swipe(view, 0, -dy); break;
                        case "down": HostInput.swipe(view, 0, dy); break;
                        case "left": HostInput.swipe(view, -dx, 0); break;
                        case "right": HostInput.swipe(view, dx, 0); break;
                        default: throw new StepError("swipe up, down, left or right");
                    }
                    break;
                }
                case "type":
                case "fill": {
                    String[] a = head(arg);
                    View view = find(a[0]);
                    if (!(view instanceof EditText)) throw new StepError(a[0] + " is no text field");
                    type((EditText) view, unquote(a[1]), w[0].equals("type"));
                    break;
                }
                case "menu": menu(unquote(arg)); break;
                case "key": key(arg.matches("\\d+") ? Integer.parseInt(arg) : KeyEvent.keyCodeFromString("KEYCODE_" + arg)); break;
                case "back": key(KeyEvent.KEYCODE_BACK); break;
                case "home": {
                    Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                    if (top != null && !top.stopped) {
                        top.controller.topActivityResumed(false).pause();
                        stop(top);
                    }
                    background = true;
                    break;
                }
                case "intent": {
                    Intent intent = intent(arg).putExtras(extras);
                    extras = new Intent();
                    fromOutside(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                }
                case "extra": extra(arg); return;
                case "broadcast": {
                    String[] a = head(arg);
                    Intent intent = new Intent(action(a[0])).putExtras(extras);
                    extras = new Intent();
                    if (!a[1].isEmpty()) intent.setData(uri(a[1]));
                    app.sendBroadcast(intent);
                    break;
                }
                case "redirect": redirect(arg); break;
                case "google-pick": googlePick(arg.isEmpty() ? new String[0] : arg.split("\\s+")); break;
                case "reply": {
                    String[] a = head(arg);
                    if (HostInstaller.waiting != null) { // the system installer's confirmation
                        String name = HostInstaller.confirm(a[0].equalsIgnoreCase("OK"));
                        System.out.println("== the system installer " + (name == null ? "cancelled" : "installed " + name));
                        break;
                    }
                    reply(a[0].equalsIgnoreCase("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                            a[1].isEmpty() ? null : new Intent().setData(uri(a[1])).addFlags(DocumentsContract.isTreeUri(uri(a[1]))
                            ? Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION : 0)); // the folder picker grants its tree
                    break;
                }
                case "permission": permission(arg.equals("allow")); break;
                case "notification": notification(unquote(arg)); break;
                case "idle": settle(arg.isEmpty() ? 1000 : Integer.parseInt(arg)); return;
                case "wait": {
                    String[] a = arg.matches(".*\\s\\d+$") ? new String[] {unquote(arg.replaceFirst("\\s+\\d+$", "")),
                            arg.replaceFirst(".*\\s", "")} : new String[] {arg, "10000"};
                    long end = System.currentTimeMillis() + Long.parseLong(a[1]);
                    while (findOrNull(a[0]) == null) {
                        if (System.currentTimeMillis() > end) throw new StepError("not shown within " + a[1] + " ms: " + a[0]);
                        settle(100);
                    }
                    return;
                }
                case "shot": shot(unquote(arg)); return;
                case "print": notificationsShown = ""; return;
                case "qualifiers":
                case "start": throw new StepError(w[0] + " is a step before the start (the program has started)");
                default: throw new StepError("unknown step: " + line + " (see README.md, \"Start the program\")");
            }
            settle(600);
        }

        // ---- time: Android's clock moves with real time, and what the app starts is run as Android runs it ----

        /**
         * Lets about ms go by, and at least ms on the device's clock (a busy device drops the frames it had no time for):
         * the looper runs what is due as the clock moves, background threads work meanwhile.
         */
        void settle(int ms) throws Exception {
            media.scan(storage); // the device's media provider follows the storage's files
            long end = System.currentTimeMillis() + ms, due = SystemClock.uptimeMillis() + ms;
            do {
                if (System.currentTimeMillis() < end) frames(100);
                else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(due - SystemClock.uptimeMillis()));
                android();
                if (crash != null) throw new Exception("in a background thread", crash);
            } while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < due);
        }

        /**
         * Lets ms go by in the display's frames, the clock keeping up with real time (the frames that a busy machine had
         * no time for are dropped, so what the app posts with a delay runs on time), and at each frame draws the screen
         * when a window has changed, as a device draws its windows (Robolectric's have no surface to draw on): so what a
         * view asks for as it is drawn comes, and view animations, which advance as their window is drawn, run.
         */
        void frames(int ms) throws InterruptedException {
            long wall = System.currentTimeMillis(), clock = SystemClock.uptimeMillis();
            for (int i = 0; i < ms / 20; i++) {
                Thread.sleep(20);
                long behind = System.currentTimeMillis() - wall - (SystemClock.uptimeMillis() - clock);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(20, behind)));
                for (View root : HostInput.windows()) {
                    if (root.isDirty()) {
                        screen();
                        break;
                    }
                }
            }
        }

        /**
         * Before a touch: the display's next frame comes (what falls due runs, the windows are laid out and drawn), and
         * the next ones while a window still asks for a layout, so the touch lands on the screen as it is drawn (a list
         * that a background task's result refreshed just before has its rows in place again).
         */
        void drawn() throws InterruptedException {
            int i = 0;
            do frames(20); while (++i < 5 && HostInput.windows().stream().anyMatch(View::isLayoutRequested));
        }

        /** Android's part between two looper turns: started activities and services, finished screens, focus. */
        void android() throws Exception {
            for (int round = 0; round < 20; round++) {
                boolean changed = requests() | startedActivities() | finishedScreens() | services();
                if (!changed) break;
                MediaJobsTest.idle(20);
            }
            HostInput.updateWindowFocus();
        }

        ShadowInstrumentation instrumentation() {
            return Shadow.extract(ShadowInstrumentation.getInstrumentation());
        }

        boolean startedActivities() throws Exception {
            List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
            for (ShadowActivity.IntentForResult s; (s = ReflectionHelpers.callInstanceMethod(instrumentation(),
                    "getNextStartedActivityForResult")) != null; ) {
                starts.add(0, s);
            }
            ReflectionHelpers.callInstanceMethod(instrumentation(), "clearNextStartedActivities");
            for (ShadowActivity.IntentForResult s : starts) {
                if (senderIntent != null && s.intent.filterEquals(senderIntent)) {
                    senderIntent = null; // the intent sender's own start, printed with its request
                    continue;
                }
                Screen caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                ActivityInfo info = resolve(s.intent, true);
                if (info == null) {
                    otherApp(s.intent, caller, s.requestCode);
                } else {
                    launch(s.intent, info, caller, s.requestCode);
                }
            }
            return !starts.isEmpty();
        }

        /** The app's activity that the intent names (one started by the app), or that its filters take; null: another app's. */
        ActivityInfo resolve(Intent intent, boolean byApp) throws Exception {
            PackageManager pm = app.getPackageManager();
            ComponentName component = intent.getComponent();
            if (component != null) {
                if (!component.getPackageName().equals(app.getPackageName())) return null;
                try {
                    return pm.getActivityInfo(component, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    throw new IllegalStateException("the manifest has no activity " + component.getClassName(), e);
                }
            }
            if (byApp && !app.getPackageName().equals(intent.getPackage())) return null; // the device's other apps
            boolean launcher = intent.hasCategory(Intent.CATEGORY_LAUNCHER) || intent.hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
            List<ResolveInfo> found = pm.queryIntentActivities(intent, launcher ? 0 : PackageManager.MATCH_DEFAULT_ONLY);
            found.removeIf(r -> !r.activityInfo.packageName.equals(app.getPackageName()));
            if (found.isEmpty()) return null;
            ResolveInfo best = found.get(0);
            for (ResolveInfo r : found) {
                if (r.filter != null && intent.getType() != null && exactType(r.filter, intent.getType())) best = r;
            }
            if (found.size() > 1) {
                List<String> others = new ArrayList<>();
                for (ResolveInfo r : found) if (r != best) others.add(simple(r.activityInfo.name));
                System.out.println("== the chooser offers " + simple(best.activityInfo.name) + " and " + others
                        + ": " + simple(best.activityInfo.name) + " (its filter names the type)");
            }
            return best.activityInfo;
        }

        static boolean exactType(IntentFilter filter, String type) {
            for (Iterator<String> types = filter.typesIterator(); types != null && types.hasNext(); ) {
                if (type.equals(types.next())) return true;
            }
            return false;
        }

        static String simple(String className) {
            return className.substring(className.lastIndexOf('.') + 1);
        }

        /** An intent from outside the app (the launcher, another app, the browser) to the activity its filters take. */
        void fromOutside(Intent intent) throws Exception {
            if (background && !stack.isEmpty() && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                Screen top = stack.get(stack.size() - 1); // the launcher brings the app's task forward as it was
                restart(top);
                top.controller.resume().topActivityResumed(true);
                background = false;
                android();
                return;
            }
            ActivityInfo info = resolve(intent, false);
            if (info == null) throw new StepError("no app on the device takes " + intent);
            // Another app asks for a result with these actions.
            boolean forResult = List.of(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT,
                    Intent.ACTION_OPEN_DOCUMENT_TREE, Intent.ACTION_CREATE_DOCUMENT).contains(intent.getAction());
            launch(intent, info, null, forResult ? 0 : -1);
            android();
        }

        /** Another app's screen (the browser, a viewer, the share sheet, the system settings): printed. */
        void otherApp(Intent intent, Screen caller, int requestCode) {
            Uri data = intent.getData();
            String what = Intent.ACTION_CHOOSER.equals(intent.getAction())
                    ? "the chooser for " + intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : String.valueOf(intent);
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null && data.getScheme() != null
                    && data.getScheme().startsWith("http")) {
                browserPage = data;
                what = "the browser shows " + data;
            }
            System.out.println("== another app's screen: " + what);
            if (HostInstaller.CONFIRM_INSTALL.equals(intent.getAction())) {
                System.out.println("   (the system installer asks to install the APK: step `reply OK|CANCELED`)");
            }
            if (requestCode >= 0 && caller != null) {
                pending = new Pending(caller, intent, requestCode);
                System.out.println("   (it owes a result: step `reply OK|CANCELED [URI]`)");
            }
        }

        /** Puts the activity on top of the stack, or brings its instance forward with the intent (launch modes). */
        void launch(Intent intent, ActivityInfo info, Screen caller, int requestCode) throws Exception {
            Screen existing = null;
            for (Screen s : stack) if (s.activity().getClass().getName().equals(info.name)) existing = s;
            Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            boolean bringForward = existing != null && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || (singleTop && existing == top));
            if (bringForward) {
                while (stack.get(stack.size() - 1) != existing) {
                    Screen above = stack.remove(stack.size() - 1);
                    above.activity().finish();
                    end(above, above == top);
                }
                if (existing.stopped) {
                    restart(existing);
                } else {
                    existing.controller.pause();
                }
                background = false;
                existing.controller.newIntent(intent).resume().topActivityResumed(true);
                return;
            }
            if (top != null && !top.stopped) top.controller.topActivityResumed(false).pause();
            background = false;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (caller != null && requestCode >= 0) {
                shadowOf(controller.get()).setCallingActivity(caller.activity().getComponentName());
            }
            stack.add(new Screen(controller, intent, caller, requestCode));
            controller.setup();
            if (top != null && !top.stopped) stop(top);
        }

        void stop(Screen s) {
            s.controller.stop();
            s.stopped = true;
            hide(s.activity(), true);
        }

        /** The screens that finished are ended; the one below the top comes back and gets the top's result. */
        boolean finishedScreens() throws Exception {
            boolean changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (!s.activity().isFinishing() && !s.activity().isDestroyed()) continue;
                changed = true;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                end(s, wasTop);
                int code = shadowOf(s.activity()).getResultCode();
                Intent data = shadowOf(s.activity()).getResultIntent();
                Screen back = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (s.caller == null && (s.requestCode >= 0 || code != Activity.RESULT_CANCELED || data != null)) {
                    System.out.println("== result to the app that started " + simple(s.activity().getClass().getName())
                            + ": " + (code == Activity.RESULT_OK ? "OK" : code == Activity.RESULT_CANCELED ? "CANCELED" : String.valueOf(code))
                            + (data == null ? "" : " " + data.toUri(0) + clipUris(data)));
                }
                if (wasTop && back != null) {
                    restart(back);
                    if (s.caller == back && s.requestCode >= 0) shadowOf(back.activity()).receiveResult(s.intent, code, data);
                    back.controller.resume().topActivityResumed(true);
                } else if (s.caller != null && s.requestCode >= 0 && stack.contains(s.caller)) {
                    shadowOf(s.caller.activity()).receiveResult(s.intent, code, data);
                }
                if (stack.isEmpty()) System.out.println("== no screen of the app is left: it is closed");
            }
            return changed;
        }

        /** The URIs that a result gives back in its clip data (a pick of several), as the caller reads them. */
        static String clipUris(Intent data) {
            ClipData clip = data.getClipData();
            StringBuilder uris = new StringBuilder();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.append(i == 0 ? ", clip data: " : " ").append(clip.getItemAt(i).getUri());
            }
            return uris.toString();
        }

        void end(Screen s, boolean wasTop) {
            if (s.activity().isDestroyed()) return;
            if (wasTop && !s.stopped) s.controller.topActivityResumed(false).pause();
            if (!s.stopped) s.controller.stop();
            s.controller.destroy();
            hidden.remove(s.activity());
        }

        void restart(Screen s) {
            if (!s.stopped) return;
            s.controller.restart();
            s.stopped = false;
            hide(s.activity(), false);
        }

        /**
         * A stopped activity's windows are hidden (its decor, as ActivityThread does, and its dialogs and popups, as
         * the window manager does); they show again when it comes back.
         */
        void hide(Activity activity, boolean hide) {
            if (hide) {
                List<View> windows = new ArrayList<>();
                for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
                    if (owner(root) == activity && root.getVisibility() == View.VISIBLE) {
                        root.setVisibility(View.INVISIBLE);
                        windows.add(root);
                    }
                }
                hidden.put(activity, windows);
            } else {
                for (View root : hidden.getOrDefault(activity, List.of())) root.setVisibility(View.VISIBLE);
                hidden.remove(activity);
            }
        }

        /** The activity whose window this is (its decor), or whose dialog or popup. */
        Activity owner(View root) {
            for (Screen s : stack) {
                if (s.activity().getWindow().peekDecorView() == root) return s.activity();
            }
            for (Object c = root.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
                if (c instanceof Activity) return (Activity) c;
            }
            return null;
        }

        /** Started services are created and given their start; a stop (stopService, or stopSelf of the last start) ends them. */
        boolean services() throws Exception {
            boolean changed = false;
            // A binding's service is created and bound in steps it posts, which may wait for the display's next frame (a
            // screen that came back binds as it resumes): that frame comes first, so its intent is known as the binding's.
            if (records().values().stream().anyMatch(r -> ReflectionHelpers.getField(r, "service") == null)) frames(20);
            for (Intent intent; (intent = ReflectionHelpers.callInstanceMethod(instrumentation(), "getNextStartedService")) != null; ) {
                if (!bound(intent)) {
                    startService(intent);
                    changed = true;
                }
            }
            for (Intent intent; (intent = ReflectionHelpers.callInstanceMethod(instrumentation(), "getNextStoppedService")) != null; ) {
                ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
                if (service != null) {
                    stopService(new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name));
                    changed = true;
                }
            }
            for (ComponentName name : new ArrayList<>(started.keySet())) {
                Object record = records().get(name);
                ShadowService shadow = record == null ? null : Shadow.extract(ReflectionHelpers.getField(record, "service"));
                if (shadow == null || !shadow.isStoppedBySelf()) continue;
                int id = shadow.getStopSelfResultId() >= 0 ? shadow.getStopSelfResultId() : shadow.getStopSelfId();
                ReflectionHelpers.setField(shadow, "selfStopped", false);
                ReflectionHelpers.setField(shadow, "stopSelfId", -1);
                ReflectionHelpers.setField(shadow, "stopSelfResultId", -1);
                if (id < 0 || id == started.get(name)) {
                    stopService(name);
                    changed = true;
                }
            }
            return changed;
        }

        /** The services run in Robolectric's real bound services (build/jvm.args), which hold bound and started ones alike. */
        Object boundServices() {
            return ReflectionHelpers.getField(instrumentation(), "realBoundServices");
        }

        Map<ComponentName, Object> records() {
            return ReflectionHelpers.getField(boundServices(), "records");
        }

        /** True for the intent of a binding (Robolectric lists bindings with the started services). */
        boolean bound(Intent intent) {
            for (Object record : records().values()) {
                if (ReflectionHelpers.<Map<Intent.FilterComparison, IBinder>>getField(record, "binders")
                        .containsKey(new Intent.FilterComparison(intent))) {
                    return true;
                }
            }
            return false;
        }

        /** A service is held by its start as by a binding: one that is also bound lives on until both end. */
        final ServiceConnection startedHold = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        void startService(Intent intent) throws Exception {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || !info.serviceInfo.packageName.equals(app.getPackageName())) {
                System.out.println("== no service takes " + intent);
                return;
            }
            ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            Object record;
            synchronized (boundServices()) {
                record = records().get(name);
                if (record == null) {
                    record = ReflectionHelpers.callConstructor(Class.forName("org.robolectric.shadows.RealBoundServices$ServiceRecord"),
                            ClassParameter.from(ComponentName.class, name));
                    ReflectionHelpers.callInstanceMethod(record, "create");
                    records().put(name, record);
                }
                ReflectionHelpers.<Set<ServiceConnection>>getField(record, "connections").add(startedHold);
            }
            started.put(name, ++startId);
            Service service = ReflectionHelpers.getField(record, "service");
            service.onStartCommand(intent, 0, startId);
        }

        void stopService(ComponentName name) {
            if (started.remove(name) == null) return;
            Object record;
            synchronized (boundServices()) {
                record = records().get(name);
                if (record == null) return;
                Set<ServiceConnection> connections = ReflectionHelpers.getField(record, "connections");
                connections.remove(startedHold);
                if (!connections.isEmpty()) return;
                records().remove(name);
            }
            ReflectionHelpers.callInstanceMethod(record, "unbindAndDestroy");
        }

        /** Another app's screen opened through an intent sender (the Drive picker), and permission requests: printed. */
        boolean requests() {
            Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (top == null) return false;
            ShadowActivity shadow = shadowOf(top.activity());
            ShadowActivity.IntentSenderRequest sender = shadow.getLastIntentSenderRequest();
            if (sender != null && sender != seenSenderRequest) {
                seenSenderRequest = sender;
                pending = new Pending(top, null, sender.requestCode);
                Intent intent = sender.intentSender instanceof RoboIntentSender
                        ? shadowOf(((RoboIntentSender) sender.intentSender).getPendingIntent()).getSavedIntent() : null;
                senderIntent = intent;
                System.out.println("== another app's screen: " + (intent != null && intent.getAction() != null
                        && intent.getAction().equals("stubs.gms.PICK_DRIVE_FILES")
                        ? "the Google Drive picker (stand-in): step `google-pick FILE...`" : intent + " (it owes a result: step `reply`)"));
            }
            ShadowActivity.PermissionsRequest permission = shadow.getLastRequestedPermission();
            if (permission != null && permission != seenPermissionRequest) {
                seenPermissionRequest = permission;
                System.out.println("== the device asks the user to allow " + Arrays.toString(permission.requestedPermissions)
                        + ": step `permission allow|deny`");
            }
            return false;
        }

        // ---- the user's steps ----

        /** A finger on the view that the target names, or at the screen point "X,Y" (pixels); the point it touched. */
        float[] tap(String target, int holdMs) throws Exception {
            drawn();
            touchMode(true);
            if (target.matches("\\d+,\\d+")) {
                String[] xy = target.split(",");
                float[] at = {Float.parseFloat(xy[0]), Float.parseFloat(xy[1])};
                HostInput.tap(at[0], at[1], holdMs, null);
                return at;
            }
            View view = find(target);
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (!v.isEnabled()) throw new StepError(label(view) + " is disabled: the tap does nothing");
                if (v.isClickable() || v.isLongClickable()) break;
            }
            return HostInput.tap(view, holdMs, null);
        }

        void key(int code) throws Exception {
            if (code == KeyEvent.KEYCODE_UNKNOWN) throw new StepError("no such key");
            touchMode(false);
            if (!HostInput.key(code)) throw new StepError("no window takes keys");
        }

        /** The window manager's touch mode is the device's: a key leaves it and a touch enters it, for the windows to come too. */
        void touchMode(boolean on) throws Exception {
            Method set = ShadowWindowManagerGlobal.class.getDeclaredMethod("setInTouchMode", boolean.class);
            set.setAccessible(true);
            set.invoke(null, on);
        }

        /** The IME's part: the field takes the text, then its action (DONE where it names none) or Enter. */
        void type(EditText field, String text, boolean action) throws Exception {
            field.requestFocus();
            field.setText(text);
            field.setSelection(field.getText().length());
            if (!action) return;
            int options = field.getImeOptions();
            int ime = options & EditorInfo.IME_MASK_ACTION;
            if ((field.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0) return;
            if ((options & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0 || ime == EditorInfo.IME_ACTION_NONE) {
                key(KeyEvent.KEYCODE_ENTER);
            } else {
                field.onEditorAction(ime == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : ime);
            }
        }

        /** Picks an item of the open popup menu, else of the top activity's options menu, by id name or title. */
        void menu(String target) throws Exception {
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            if (popup != null && shadowOf(popup).isShowing()) {
                MenuItem item = item(popup.getMenu(), target);
                popup.getMenu().performIdentifierAction(item.getItemId(), 0);
                popup.dismiss();
                return;
            }
            View window = HostInput.focusedWindow();
            int type = window == null ? 0 : HostInput.params(window).type;
            if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                tap(target, 0); // the app's own popup menu (a popup window of rows)
                return;
            }
            if (stack.isEmpty()) throw new StepError("no screen");
            Activity top = stack.get(stack.size() - 1).activity();
            int id = app.getResources().getIdentifier(target.replaceFirst("^[@#]?(id/)?", ""), "id", app.getPackageName());
            if (!shadowOf(top).clickMenuItem(id)) throw new StepError("no menu item " + target);
        }

        MenuItem item(Menu menu, String target) {
            String name = target.replaceFirst("^[@#]?(id/)?", "");
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (name.equals(idName(item.getItemId())) || String.valueOf(item.getTitle()).equals(target)) return item;
            }
            throw new StepError("no menu item " + target);
        }

        void extra(String arg) {
            String[] kv = arg.split("=", 2);
            if (kv.length < 2) throw new StepError("extra KEY=VALUE");
            if (kv[1].equals("true") || kv[1].equals("false")) {
                extras.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            } else {
                extras.putExtra(kv[0], kv[1]);
            }
        }

        /** An intent as another app writes it: ACTION [URI [TYPE]]; a URI "/PATH" or "content:/PATH" names a file in storage. */
        Intent intent(String arg) {
            String[] a = arg.trim().split("\\s+");
            Intent intent = new Intent(action(a[0]));
            Uri uri = a.length > 1 && !a[1].equals("-") ? uri(a[1]) : null;
            String type = a.length > 2 ? a[2] : null;
            if (uri != null && type == null) {
                if ("file".equals(uri.getScheme())) {
                    File file = new File(uri.getPath());
                    type = file.isDirectory() ? "resource/folder" : MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                } else if ("content".equals(uri.getScheme())) {
                    type = app.getContentResolver().getType(uri);
                }
            }
            if (uri != null) intent.setDataAndType(uri, type); else if (type != null) intent.setType(type);
            if (intent.getAction().equals(Intent.ACTION_MAIN) && uri == null) intent.addCategory(Intent.CATEGORY_LAUNCHER);
            return intent;
        }

        static String action(String name) {
            if (name.contains(".")) return name;
            for (Class<?> owner : new Class<?>[] {Intent.class, AudioManager.class}) {
                try {
                    return (String) owner.getField("ACTION_" + name).get(null);
                } catch (ReflectiveOperationException notThere) {
                    // the next owner
                }
            }
            return "android.intent.action." + name;
        }

        Uri uri(String s) {
            if (s.startsWith("/")) return Uri.fromFile(new File(storage, s));
            if (s.startsWith("content:/") && !s.startsWith("content://")) {
                return FileProvider.getUriForFile(app, app.getPackageName() + ".FileProvider",
                        new File(storage, s.substring("content:".length())));
            }
            return Uri.parse(s);
        }

        /** The browser's part: the page the app opened redirects back to the app with its state and the given answer. */
        void redirect(String arg) throws Exception {
            if (browserPage == null) throw new StepError("the app opened no page in the browser");
            String back = browserPage.getQueryParameter("redirect_uri");
            if (back == null) throw new StepError("the page " + browserPage + " names no redirect_uri");
            Uri.Builder uri = Uri.parse(back).buildUpon();
            String state = browserPage.getQueryParameter("state");
            if (state != null) uri.appendQueryParameter("state", state);
            for (String pair : (arg.isEmpty() ? "code=granted" : arg).split("[\\s&]+")) {
                String[] kv = pair.split("=", 2);
                uri.appendQueryParameter(kv[0], kv.length > 1 ? kv[1] : "");
            }
            Intent view = new Intent(Intent.ACTION_VIEW, uri.build()).addCategory(Intent.CATEGORY_BROWSABLE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            System.out.println("== the browser opens " + view.getData());
            fromOutside(view);
        }

        /** The user's pick in the Google Drive picker (stand-in): files by their path on the Drive stand-in; none cancels. */
        void googlePick(String[] names) throws Exception {
            List<String> ids = new ArrayList<>();
            for (String name : names) ids.add(GoogleDriveApiStub.idOf(name));
            if (ids.isEmpty()) {
                reply(Activity.RESULT_CANCELED, null);
            } else {
                reply(Activity.RESULT_OK, IdentityStandIn.pick(ids.toArray(new String[0])));
            }
        }

        /** The other app's screen that owes a result gives it back. */
        void reply(int code, Intent data) throws Exception {
            Pending owed = pending;
            if (owed == null || !stack.contains(owed.caller)) throw new StepError("no other app's screen owes a result");
            pending = null;
            if (owed.request != null) {
                shadowOf(owed.caller.activity()).receiveResult(owed.request, code, data);
            } else {
                shadowOf(owed.caller.activity()).callOnActivityResult(owed.requestCode, code, data);
            }
        }

        void permission(boolean allow) {
            ShadowActivity.PermissionsRequest request = seenPermissionRequest;
            if (request == null || stack.isEmpty()) throw new StepError("no permission is asked");
            seenPermissionRequest = null;
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
            stack.get(stack.size() - 1).activity().onRequestPermissionsResult(request.requestCode,
                    request.requestedPermissions, results);
        }

        /** Taps the notification that shows the text (its content), or the action of that title. */
        void notification(String text) throws Exception {
            for (Notification n : notifications()) {
                if (n.actions != null) {
                    for (Notification.Action action : n.actions) {
                        if (text.contentEquals(String.valueOf(action.title))) {
                            action.actionIntent.send();
                            return;
                        }
                    }
                }
                if ((text.isEmpty() || notificationText(n).contains(text)) && n.contentIntent != null) {
                    n.contentIntent.send();
                    return;
                }
            }
            throw new StepError("no notification shows " + text);
        }

        List<Notification> notifications() {
            return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        }

        static String notificationText(Notification n) {
            StringBuilder text = new StringBuilder();
            for (String key : new String[] {Notification.EXTRA_TITLE, Notification.EXTRA_TEXT}) {
                CharSequence part = n.extras.getCharSequence(key);
                if (part != null) text.append(text.length() == 0 ? "" : " ").append('"').append(part).append('"');
            }
            return text.toString();
        }

        // ---- the screen ----

        /** A view on screen by "@id/name" (or "#name"), else by its text, content description or hint (exact first). */
        View find(String target) {
            View found = findOrNull(target);
            if (found == null) throw new StepError("nothing on screen matches " + target);
            return found;
        }

        /** "A > B": B within the view A names; else the target in the top window that shows it. */
        View findOrNull(String target) {
            target = unquote(target.trim());
            int within = target.lastIndexOf(" > ");
            List<View> roots = HostInput.windows();
            if (within > 0) {
                View container = findOrNull(target.substring(0, within).trim());
                if (container == null) return null;
                roots = List.of(container);
                target = unquote(target.substring(within + 3).trim());
            }
            for (int exact = 1; exact >= 0; exact--) {
                for (int r = roots.size() - 1; r >= 0; r--) {
                    View found = find(roots.get(r), target, exact == 1);
                    if (found != null) return found;
                }
            }
            return null;
        }

        View find(View view, String target, boolean exact) {
            if (!onScreen(view)) return null;
            String id = target.startsWith("#") ? target.substring(1) : target.startsWith("@id/") ? target.substring(4)
                    : target.startsWith("id/") ? target.substring(3) : null;
            if (id != null) {
                if (id.equals(idName(view.getId()))) return view;
            } else {
                for (CharSequence text : texts(view)) {
                    if (text != null && (exact ? text.toString().equals(target) : text.toString().contains(target))) return view;
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = find(group.getChildAt(i), target, exact);
                    if (found != null) return found;
                }
            }
            return null;
        }

        static CharSequence[] texts(View view) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                return new CharSequence[] {text.getText(), text.getText().length() == 0 ? text.getHint() : null, view.getContentDescription()};
            }
            return new CharSequence[] {view.getContentDescription()};
        }

        /** Shown, and some of it within its window (a pager's other pages and what is scrolled away are not). */
        static boolean onScreen(View view) {
            return view.isShown() && view.getGlobalVisibleRect(new Rect());
        }

        String label(View view) {
            CharSequence[] texts = texts(view);
            return texts[0] != null && texts[0].length() > 0 ? "\"" + texts[0] + "\"" : "#" + idName(view.getId());
        }

        void shot(String file) throws Exception {
            Bitmap bitmap = screen();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + file);
        }

        /** The screen drawn: all windows, bottom to top. */
        Bitmap screen() {
            DisplayMetrics display = app.getResources().getDisplayMetrics();
            Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            for (View root : HostInput.windows()) {
                WindowManager.LayoutParams params = HostInput.params(root);
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                }
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                // The frame's drawing time, as a window's draw sets it: a view animation takes its time from it.
                Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
                if (attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(canvas);
                canvas.restore();
            }
            return bitmap;
        }

        void print() {
            if (background) System.out.println("== the launcher (the app is in the background)");
            View focused = HostInput.focusedWindow();
            for (View root : HostInput.windows()) {
                int type = HostInput.params(root).type;
                Activity owner = owner(root);
                String kind = type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "screen"
                        : type < WindowManager.LayoutParams.FIRST_SUB_WINDOW ? "dialog"
                        : type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? "popup" : "system window";
                System.out.println("== " + kind + (owner != null ? " of " + owner.getClass().getSimpleName() : "")
                        + (root == focused ? " (focused window)" : ""));
                print(root, 1);
            }
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            if (popup != null && shadowOf(popup).isShowing() && findOrNull(String.valueOf(popup.getMenu().getItem(0).getTitle())) == null) {
                System.out.println("== popup menu");
                for (int i = 0; i < popup.getMenu().size(); i++) {
                    MenuItem item = popup.getMenu().getItem(i);
                    if (item.isVisible()) System.out.println("  #" + idName(item.getItemId()) + " \"" + item.getTitle() + "\"");
                }
            }
            List<Toast> toasts = shadowOf(app).getShownToasts();
            for (; toastsShown < toasts.size(); toastsShown++) {
                Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text");
                System.out.println("== toast \"" + text + "\"");
            }
            StringBuilder shown = new StringBuilder();
            for (Notification n : notifications()) {
                shown.append("== notification ").append(notificationText(n).isEmpty() ? "(no title)" : notificationText(n));
                if (n.actions != null && n.actions.length > 0) {
                    shown.append(" actions:");
                    for (Notification.Action action : n.actions) shown.append(" \"").append(action.title).append('"');
                }
                shown.append('\n');
            }
            if (!shown.toString().equals(notificationsShown)) System.out.print(shown);
            notificationsShown = shown.toString();
        }

        /** Prints each view on screen that has an id or a text, indented by depth. */
        void print(View view, int depth) {
            if (!onScreen(view)) return;
            String id = idName(view.getId());
            CharSequence[] texts = texts(view);
            CharSequence text = texts[0] != null && texts[0].length() > 0 ? texts[0] : texts[texts.length - 1];
            boolean show = id != null || (text != null && text.length() > 0) || view instanceof EditText && texts[1] != null;
            if (show) {
                StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
                if (id != null) line.append(" #").append(id);
                if (text != null && text.length() > 0) line.append(" \"").append(text).append('"');
                if (view instanceof EditText) {
                    line.append(" [field");
                    if (texts[1] != null) line.append(" hint \"").append(texts[1]).append('"');
                    line.append(']');
                }
                if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) line.append(" [checked]");
                if (view.isSelected()) line.append(" [selected]");
                if (view.isFocused()) line.append(" [focused]");
                if (!view.isEnabled()) line.append(" [disabled]");
                System.out.println(line);
            }
            // A list's rows as laid out: the old view of a changed or removed row, which the list keeps while an item
            // animation fades it out (at the new row's place for a change), is not a row.
            RecyclerView.LayoutManager rows = view instanceof RecyclerView ? ((RecyclerView) view).getLayoutManager() : null;
            if (rows != null) {
                for (int i = 0; i < rows.getChildCount(); i++) print(rows.getChildAt(i), show ? depth + 1 : depth);
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), show ? depth + 1 : depth);
            }
        }

        String idName(int id) {
            if (id == View.NO_ID || (id >>> 24) == 0) return null;
            try {
                return app.getResources().getResourceEntryName(id);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
