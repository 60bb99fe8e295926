/*
 * Performs one of several unrelated jobs on run, chosen by kind, casting target and payload to
 * what that job needs. Kind 0 installs a package: it copies the payload into a scratch directory,
 * parses it, extracts and validates the APKs, streams them into a PackageInstaller session and
 * commits it with a broadcast callback. It then deletes the scratch directory, releases the
 * active-install key and posts any error. Kinds 1 to 6 apply or recycle artwork, finish
 * first-frame bookkeeping, cap a navigation width, call a failure listener or consumer, and route
 * a Play services connection result; other kinds handle a failing connection.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.receivers.PackageInstallResultReceiver;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.internal.Preconditions;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.util.Util;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.tasks.OnFailureListener;

import androidx.core.util.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipFile;

public final class PackageInstallTask implements Runnable {
   /**
    * Selects the job: 0 to 6 have their own cases, and any other value runs the connection-failure
    * handling after the switch.
    */
   public final int kind;
   /**
    * For kind 0 this is the String key removed from InstallState.activeInstalls; other kinds cast
    * it to their own type.
    */
   public final Object target;
   /**
    * For kind 0 this is the FileNode source that copySource reads and commitSession names; other
    * kinds cast it to their own type.
    */
   public final Object payload;

   /**
    * run casts target and payload without checks, so kind must match their types or a
    * ClassCastException surfaces when the task runs.
    */
   public PackageInstallTask(Object payload, Object target, int kind) {
      this.kind = kind;
      this.payload = payload;
      this.target = target;
   }

   // Takes target and payload in the opposite order to the three-argument constructor.
   public PackageInstallTask(Object target, Object payload, int kind, boolean swapped) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   /**
    * Creates cache/apk-install if needed, prunes stale entries and returns a new install-<UUID>
    * subdirectory. Failures go through TypedDispatcher.throwIllegalState; null is returned only if
    * that call comes back.
    */
   public static File createWorkDir(Context context) {
      File cache = new File(context.getCacheDir(), "apk-install");
      // mkdirs is attempted only when no directory exists; a plain file already at that path also
      // ends here.
      if (!cache.isDirectory() && !cache.mkdirs()) {
         TypedDispatcher.throwIllegalState("cannot create install cache");
         return null;
      }

      // listFiles gives null on an I/O error, in which case the cleanup is skipped.
      File[] children = cache.listFiles();
      if (children != null) {
         // The cutoff is 24 hours (86,400,000 ms) back: an entry modified 25 hours ago is deleted,
         // while one from 23 hours ago stays, so installs younger than a day keep their folders.
         long cutoff = System.currentTimeMillis() - 86400000L;
         for(int i = 0; i < children.length; ++i) {
            File child = children[i];
            if (child != null && child.lastModified() < cutoff) {
               InstallState.deleteRecursively(child);
            }
         }
      }

      // A random UUID keeps parallel installs apart; mkdir fails instead of reusing a folder that
      // already exists.
      File workDir = new File(cache, "install-" + UUID.randomUUID().toString());
      if (workDir.mkdir()) {
         return workDir;
      } else {
         TypedDispatcher.throwIllegalState("cannot create install work directory");
         return null;
      }
   }

   /**
    * Copies the payload stream to dir/source.pkg in 1 MiB chunks and refuses anything above 4 GiB
    * (4,294,967,296 bytes), judged both by the declared size and by the bytes actually read.
    */
   public File copySource(File dir) throws Exception {
      long maxSize = 4294967296L;
      FileNode source = (FileNode)this.payload;
      // -1 means the size is unknown; the limit then rests on the running total alone.
      long sourceSize = -1L;

      if (source != null) {
         try {
            sourceSize = source.size;
         } catch(Exception ignored) {
         }
      }

      if (sourceSize > maxSize) {
         TypedDispatcher.throwIllegalState("package is too large");
         return null;
      } else {
         File sourceFile = new File(dir, "source.pkg");
         // The input is opened before the output file. On failure it is closed in the catch; on
         // success it is closed after the try.
         InputStream src = source.openInput();
         long total = 0L;

         try (FileOutputStream out = new FileOutputStream(sourceFile)) {
            // A null stream aborts the copy, and try-with-resources still closes the freshly
            // created output file.
            if (src == null) {
               throw new IllegalStateException("empty apk input");
            }

            byte[] buf = new byte[1048576];

            int read;
            while((read = src.read(buf)) != -1) {
               if (read != 0) {
                  // Fires before writing the chunk that would cross the limit: with 4,294,000,000
                  // bytes copied and a full 1,048,576-byte read, 4,294,000,000 > 4,293,918,720 and
                  // the copy stops.
                  if (total > maxSize - read) {
                     throw new IllegalStateException("package is too large");
                  }

                  out.write(buf, 0, read);
                  total += read;
               }
            }

            out.getFD().sync();
         } catch (Throwable error) {
            // The output stream is already closed by try-with-resources; here the input is closed,
            // any close error is attached as suppressed, and the first error is rethrown.
            if (src != null) {
               try {
                  src.close();
               } catch (Throwable closeError) {
                  error.addSuppressed(closeError);
               }
            }

            throw error;
         }

         src.close();
         // Requires a nonzero total and, when the size was known, an exact match; declared 10,000
         // but 9,000 read is rejected, while an unknown size accepts any nonzero total.
         if (total > 0L && (sourceSize < 0L || total == sourceSize)) {
            return sourceFile;
         }

         TypedDispatcher.throwIllegalState("incomplete package input");
         return null;
      }
   }

   /**
    * Validates the extracted APK list and returns the PackageManager's parse of its single base
    * APK. Each entry must be an existing zip with AndroidManifest.xml, exactly one must be flagged
    * base, and the parsed name, version code and minimum SDK must fit the metadata and this
    * device. Any failed check goes through TypedDispatcher.throwIllegalState.
    */
   public static PackageInfo findBasePackage(Context context, ParsedPackage info, List<ExtractedApk> apks) {
      String packageName = info.packageName;
      if (apks != null && !apks.isEmpty()) {
         ExtractedApk base = null;
         Iterator<ExtractedApk> iterator = apks.iterator();

         while(iterator.hasNext()) {
            ExtractedApk apk = iterator.next();
            boolean valid = false;
            // A null entry, a missing file or any zip error leaves valid false.
            if (apk != null && apk.file.isFile()) {
               try (ZipFile zipFile = new ZipFile(apk.file)) {
                  valid = zipFile.getEntry("AndroidManifest.xml") != null;
               } catch (Exception ignored) {
               }
            }

            if (!valid) {
               TypedDispatcher.throwIllegalState("invalid APK in package");
               return null;
            }

            // The scan keeps going after a base is found, so every entry is validated and a second
            // base is caught.
            if (apk.isBase) {
               if (base != null) {
                  TypedDispatcher.throwIllegalState("package has multiple base APKs");
                  return null;
               }

               base = apk;
            }
         }

         if (base == null) {
            TypedDispatcher.throwIllegalState("package has no base APK");
            return null;
         }

         PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(base.file.getAbsolutePath(), 0);
         if (pkgInfo != null && !TextUtils.isEmpty(pkgInfo.packageName)) {
            // An empty metadata name skips the check; only a non-empty name that differs is
            // rejected.
            if (!TextUtils.isEmpty(packageName) && !packageName.equals(pkgInfo.packageName)) {
               TypedDispatcher.throwIllegalState("package name does not match bundle metadata");
               return null;
            }

            // From API 28 the full long version code is read through VersionCodes; earlier
            // releases use the int versionCode field.
            long versionCode = Build.VERSION.SDK_INT >= 28 ? VersionCodes.longVersionCode(pkgInfo) : (long)pkgInfo.versionCode;
            // A negative metadata version code skips the check; metadata 42 against a base APK
            // reporting 41 is rejected.
            if (info.versionCode >= 0L && info.versionCode != versionCode) {
               TypedDispatcher.throwIllegalState("version code does not match bundle metadata");
               return null;
            }

            // When applicationInfo is null, the minimum SDK is not checked.
            if (pkgInfo.applicationInfo != null && pkgInfo.applicationInfo.minSdkVersion > Build.VERSION.SDK_INT) {
               TypedDispatcher.throwIllegalState("package is not compatible with this Android");
               return null;
            }

            return pkgInfo;
         }

         TypedDispatcher.throwIllegalState("cannot parse base APK");
         return null;
      } else {
         TypedDispatcher.throwIllegalState("package has no APK files");
         return null;
      }
   }

   /**
    * Streams each APK into the session in list order. The base becomes base.apk and every other
    * entry split-NNN.apk from its list index, which keeps the names unique.
    */
   public static void writeApks(PackageInstaller.Session session, List<ExtractedApk> apks) throws IOException {
      for(int index = 0; index < apks.size(); ++index) {
         ExtractedApk apk = apks.get(index);
         // The length is read once and passed to openWrite as the expected size; a file that
         // changes during the copy fails the count check below.
         long size = apk.file.length();
         String name;
         if (apk.isBase) {
            name = "base.apk";
         } else {
            // %03d zero-pads to three digits, so index 2 gives split-002.apk; Locale.ROOT keeps
            // the digits independent of the device locale.
            name = String.format(Locale.ROOT, "split-%03d.apk", index);
         }

         long total = 0L;

         try (InputStream in = new FileInputStream(apk.file)) {
            try (OutputStream out = session.openWrite(name, 0L, size)) {
               byte[] buf = new byte[1048576];

               int read;
               while((read = in.read(buf)) != -1) {
                  if (read != 0) {
                     out.write(buf, 0, read);
                     total += read;
                  }
               }

               // fsync gets the stream returned by openWrite while it is still open, before
               // try-with-resources closes it.
               session.fsync(out);
            }
         }

         // Checked after both streams close; a mismatch stops before the remaining APKs are
         // written.
         if (total != size) {
            TypedDispatcher.throwIllegalState("incomplete APK session write");
            return;
         }
      }

   }

   /**
    * Commits with a broadcast PendingIntent to PackageInstallResultReceiver carrying a fixed
    * action and extra_apk_name. The session id is the request code, so different sessions get
    * distinct PendingIntents.
    */
   public void commitSession(PackageInstaller.Session session, int sessionId) {
      FileManagerApplication application = FileManagerApplication.instance;
      if (application != null && session != null) {
         Intent resultIntent = new Intent(application, PackageInstallResultReceiver.class);
         resultIntent.setAction("com.jalsabex.app.action.PACKAGE_INSTALL_COMMIT");
         // The name stays null when the payload is null or getName2 throws; the extra is added
         // either way.
         String apkName = null;
         if (((FileNode)this.payload) != null) {
            try {
               apkName = ((FileNode)this.payload).getName2();
            } catch (Exception ignored) {
            }
         }
         resultIntent.putExtra("extra_apk_name", apkName);
         int flags = 134217728;
         if (Build.VERSION.SDK_INT >= 31) {
            flags = 33554432 | 134217728;
         }

         PendingIntent callback = PendingIntent.getBroadcast(application, sessionId, resultIntent, flags);
         // A null PendingIntent skips the commit and is reported through throwIllegalState.
         if (callback != null) {
            session.commit(callback.getIntentSender());
         } else {
            TypedDispatcher.throwIllegalState("missing install callback");
         }
      } else {
         TypedDispatcher.throwIllegalState("missing install context");
      }
   }

   /**
    * Each case casts target and payload to its own types and returns; kinds outside 0 to 6 fall
    * through to the connection-failure code after the switch.
    */
   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            Context context = FileManagerApplication.instance;
            Throwable err = null;
            // The labeled block lets early failures jump to the cleanup after it with err set,
            // skipping all session work.
            prepare:
            if (context == null) {
               err = new IllegalStateException("missing package manager");
            } else {
               PackageInstaller installer;
               try {
                  PackageManager packageManager = context.getPackageManager();
                  if (packageManager == null) {
                     err = new IllegalStateException("missing package manager");
                     break prepare;
                  }

                  installer = packageManager.getPackageInstaller();
               } catch (Throwable e) {
                  // Lookup failures go to ErrorReporter; the errors built for null results above
                  // are only posted, not reported.
                  err = e;
                  ErrorReporter.report(err);
                  break prepare;
               }

               if (installer == null) {
                  err = new IllegalStateException("missing package installer");
               } else {
                  // These start unset so the catch can tell whether a session was opened, only
                  // created, or never made, and abandon just what exists.
                  PackageInstaller.Session session = null;
                  int sessionId = -1;
                  File workDir = null;

                  try {
                     // The order matters: the copy is parsed with a profile from
                     // DeviceProfile.forContext, and that ParsedPackage drives extraction into
                     // workDir/parts. The APKs are validated before any session exists.
                     workDir = createWorkDir(context);
                     File sourceFile = this.copySource(workDir);
                     ParsedPackage info = PackageParser.readPackage(sourceFile, DeviceProfile.forContext(context));
                     List<ExtractedApk> apks = PackageParser.extractSelectedApks(sourceFile, info, new File(workDir, "parts"));
                     PackageInfo baseInfo = findBasePackage(context, info, apks);
                     // Sums the sizes for setSize, rejecting empty files or a total above 4 GiB;
                     // with 4,294,000,000 bytes counted, a 1,000,000-byte split fails because
                     // 4,294,000,000 > 4,293,967,296.
                     long totalSize = 0L;
                     Iterator iterator = apks.iterator();

                     while(iterator.hasNext()) {
                        ExtractedApk apk = (ExtractedApk)iterator.next();
                        long length = apk.file.length();
                        if (length <= 0L || totalSize > 4294967296L - length) {
                           throw new IllegalStateException("invalid selected APK size");
                        }

                        totalSize += length;
                     }

                     // The session takes its expected size and package name from the validated
                     // APKs; from API 31, SessionParamsApi31.configure adds further settings.
                     PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(1);
                     params.setSize(totalSize);
                     if (!TextUtils.isEmpty(baseInfo.packageName)) {
                        params.setAppPackageName(baseInfo.packageName);
                     }

                     if (Build.VERSION.SDK_INT >= 31) {
                        SessionParamsApi31.configure(params);
                     }

                     // The id is stored before openSession, so a failure while opening can still
                     // abandon the session by id.
                     sessionId = installer.createSession(params);
                     session = installer.openSession(sessionId);
                     writeApks(session, apks);
                     // The install outcome arrives later through the broadcast receiver; run does
                     // not wait for it.
                     this.commitSession(session, sessionId);
                  } catch (Throwable error) {
                     // The failure is reported and the session abandoned, through the open Session
                     // if there is one, otherwise by id. Errors while abandoning are ignored so
                     // err keeps the first cause.
                     err = error;
                     ErrorReporter.report(err);
                     try {
                        if (session != null) {
                           session.abandon();
                        } else if (sessionId != -1) {
                           installer.abandonSession(sessionId);
                        }
                     } catch (Exception ignored) {
                     }
                  } finally {
                     // Closes the session after commit or abandon, then deletes workDir with the
                     // copied source and extracted parts.
                     if (session != null) {
                        try {
                           StringUtil.close(session);
                        } catch (Exception ignored) {
                        }
                     }

                     InstallState.deleteRecursively(workDir);
                  }
               }
            }

            // Every case-0 path reaches this, so the key is released even when setup failed early.
            InstallState.activeInstalls.remove((String)this.target);
            if (err != null) {
               // Errors are handed to InstallState.mainHandler as an InstallFailureNotice instead
               // of being handled on this thread.
               InstallState.mainHandler.post(new InstallFailureNotice(this, err));
            }

            return;

         case 1:
            // The bitmap is shown only while the request is current: its generation matches the
            // owner's, the owner still shows the same view, and the owner is not released.
            if (((ArtworkTask)this.target).requestGeneration == ((ArtworkTask)this.target).owner.generation
               && ((ArtworkTask)this.target).owner.playerView == ((ArtworkTask)this.target).view
               && !((ArtworkTask)this.target).owner.released) {
               ((ArtworkTask)this.target).view.setArtworkBitmap((Bitmap)this.payload);
            } else {
               // A stale bitmap is recycled unless it is null or already recycled, which avoids a
               // second recycle.
               Bitmap artwork = (Bitmap)this.payload;
               if (artwork != null && !artwork.isRecycled()) {
                  artwork.recycle();
               }
            }

            return;

         case 2:
            // Unblocks Glide hardware bitmaps, marks the first frame as set, detaches the payload
            // draw listener from the view and clears pendingActivities.
            HardwareConfigState activeCallbacks = HardwareConfigState.getInstance();
            // Util.assertMainThread throws off the main thread, so this task must be posted there.
            Util.assertMainThread();
            activeCallbacks.unblockHardwareBitmaps();
            ((FirstFrameDrawListener)this.target).waiter.isFirstFrameSet = true;
            ((FirstFrameDrawListener)this.target).view.getViewTreeObserver().removeOnDrawListener((FirstFrameDrawListener)this.payload);
            ((FirstFrameDrawListener)this.target).waiter.pendingActivities.clear();
            return;

         case 3:
            // Shrinks navigation to getMaxNavWidth when the payload view is wider; a 900-pixel
            // view with a 600 maximum calls resizeNavigation(600, false).
            FileBrowser fragment = (FileBrowser)this.target;

            try {
               int maxWidth = fragment.getMaxNavWidth();
               View view = (View)this.payload;
               int viewWidth = 0;

               // If getWidth throws, the width stays 0 and no resize happens; any other exception
               // is dropped by the outer catch.
               try {
                  viewWidth = view.getWidth();
               } catch (Exception ignored) {
               }

               if (viewWidth > maxWidth) {
                  fragment.resizeNavigation(maxWidth, false);
               }
            } catch (Exception ignored) {
            }

            return;

         // Kinds 4 and 5 forward target to the listener or Consumer held in payload.
         case 4:
            ((OnFailureListener)this.payload).onFailure((Exception)this.target);
            return;

         case 5:
            ((Consumer)this.payload).accept(this.target);
            return;

         case 6:
            // The listener comes from the ConnectionManager's clients map by callbackKey; if none
            // is registered, the result is dropped.
            ConnectionResult connectionResult = (ConnectionResult)this.payload;
            ConnectionFailureNotifier failure = (ConnectionFailureNotifier)this.target;
            Api.Client client = (Api.Client)failure.key;
            ConnectionListener connectionListener = (ConnectionListener)((ConnectionManager)failure.client).clients.get((ClientKey)failure.callbackKey);
            if (connectionListener != null) {
               if (connectionResult.getErrorCode() == 0) {
                  failure.connected = true;
                  // With error code 0, clients needing sign-in request the service only when an
                  // account accessor is stored; other clients use their connectionless scopes.
                  if (client.requiresSignIn()) {
                     if (failure.connected) {
                        IAccountAccessor accountAccessor = (IAccountAccessor)failure.pendingState;
                        if (accountAccessor != null) {
                           client.getRemoteService(accountAccessor, (Set)failure.pendingExtra);
                        }
                     }
                  } else {
                     try {
                        client.getRemoteService(null, client.getScopesForConnectionlessNonSignIn());
                     } catch (SecurityException e) {
                        // When the broker throws SecurityException, the client is disconnected and
                        // the listener gets a new ConnectionResult with code 10.
                        Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                        client.disconnect("Failed to get service from broker.");
                        connectionListener.handleConnectionFailure(new ConnectionResult(10, null, null));
                     }
                  }
               } else {
                  // A nonzero code reaches the listener unchanged.
                  connectionListener.handleConnectionFailure(connectionResult);
               }
            }

            return;
      }

      // Acts only while the helper is started, choosing by the result: resolution, an availability
      // resolution intent, code 18, or otherwise.
      if (((ConnectionlessLifecycleHelper)this.target).started) {
         int clientId = 0;
         ConnectionResult connectionResult = ((FailingConnection)this.payload).result;
         // Requires both a nonzero code and a resolution PendingIntent.
         boolean hasResolution = connectionResult.getErrorCode() != 0 && connectionResult.getResolution() != null;
         if (hasResolution) {
            clientId = ((FailingConnection)this.payload).failingClientId;
            LifecycleFragment fragment = ((ConnectionlessLifecycleHelper)this.target).lifecycleFragment();
            Activity activity = ((ConnectionlessLifecycleHelper)this.target).getActivity();
            PendingIntent pendingIntent = connectionResult.getResolution();
            Preconditions.checkNotNull(pendingIntent);
            // GoogleApiActivity receives the resolution, the failing client id and notify_manager
            // false, and is started for result with request code 1.
            Intent intent = new Intent(activity, GoogleApiActivity.class);
            intent.putExtra("pending_intent", pendingIntent);
            intent.putExtra("failing_client_id", clientId);
            intent.putExtra("notify_manager", false);
            fragment.startActivityForResult(intent, 1);
         } else if (((ConnectionlessLifecycleHelper)this.target).availability.getErrorResolutionIntent(((ConnectionlessLifecycleHelper)this.target).getActivity(), connectionResult.getErrorCode(), null) != null) {
            ((ConnectionlessLifecycleHelper)this.target).availability.zag(((ConnectionlessLifecycleHelper)this.target).getActivity(), ((ConnectionlessLifecycleHelper)this.target).lifecycleFragment(), connectionResult.getErrorCode(), 2, (ConnectionlessLifecycleHelper)this.target);
         } else if (connectionResult.getErrorCode() == 18) {
            GoogleApiAvailability availability = ((ConnectionlessLifecycleHelper)this.target).availability;
            Activity activity = ((ConnectionlessLifecycleHelper)this.target).getActivity();
            ProgressBar progressBar = new ProgressBar(activity, null, 16842874);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(progressBar);
            builder.setMessage(com.google.android.gms.common.internal.zac.zac(activity, 18));
            builder.setPositiveButton("", null);
            AlertDialog dialog = builder.create();
            ConnectionlessLifecycleHelper.showDialog(activity, dialog, "GooglePlayServicesUpdatingDialog", (ConnectionlessLifecycleHelper)this.target);
            ConnectionlessLifecycleHelper api = (ConnectionlessLifecycleHelper)this.target;
            Context appContext = api.getActivity().getApplicationContext();
            UpdatingDialogCallback callback = new UpdatingDialogCallback(this, dialog, false);
            int flags = 2;
            // A PackageAddedReceiver wrapping the callback listens for package additions; from API
            // 33 registerReceiver also takes the flags value.
            IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            filter.addDataScheme("package");
            PackageAddedReceiver receiver = new PackageAddedReceiver(callback);
            if (Build.VERSION.SDK_INT >= 33) {
               appContext.registerReceiver(receiver, filter, flags);
            } else {
               appContext.registerReceiver(receiver, filter);
            }

            // The recorded context lets the later block unregister only while it is set, then
            // clears it under the receiver's lock.
            receiver.context = appContext;
            // While an update may still be running, the dialog stays and the receiver remains
            // registered.
            if (GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(appContext, 1)) {
               return;
            }

            ((ConnectionlessLifecycleHelper)this.target).failingConnection.set(null);
            // Clears the failure, sends message 3 to the manager's handler and dismisses the
            // dialog if it is still shown.
            Handler handler = ((ConnectionlessLifecycleHelper)this.target).connectionManager.handler;
            handler.sendMessage(handler.obtainMessage(3));
            if (dialog.isShowing()) {
               dialog.dismiss();
            }

            synchronized(receiver) {
               Context registeredContext = receiver.context;
               if (registeredContext != null) {
                  registeredContext.unregisterReceiver(receiver);
               }

               receiver.context = null;
            }
         } else {
            // Other codes clear failingConnection and report the result with the failing client
            // id.
            clientId = ((FailingConnection)this.payload).failingClientId;
            ((ConnectionlessLifecycleHelper)this.target).failingConnection.set(null);
            ((ConnectionlessLifecycleHelper)this.target).connectionManager.reportFailure(connectionResult, clientId);
         }
      }

   }
}
