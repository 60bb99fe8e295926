package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.util.Base64;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class CloudCredentialStore implements Decoder, TransferListener, androidx.media3.datasource.DataSource.Factory, TaskExecutor, ContentReader, DismissCallback, AudioSelectionListener, PairConsumer {
    private static final String PREFS_NAME = "cloud_credentials_keystore_v1";
    private static final String PREFS_PREFIX = "credential_";
    public Object context;
    public Object store;

    public CloudCredentialStore() {
    }

    // Associated data that binds a ciphertext to its connection
    public static byte[] additionalData(CloudConnection connection) {
        return StringHelper.appendAndBuild(new StringBuilder("cloud_credentials_keystore_v1\0").append(connection.provider.name()).append('\0'), connection.accountId,
                "\u00001").getBytes(StandardCharsets.UTF_8);
    }

    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        SecretKey secretKey;
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey("fileone_cloud_credentials_v1", null);
        secretKey = key instanceof SecretKey ? (SecretKey) key : null;
        if (secretKey == null) {
            KeyGenerator instance = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            instance.init(new KeyGenParameterSpec.Builder("fileone_cloud_credentials_v1", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build());
            secretKey = instance.generateKey();
        }
        return secretKey;
    }

    public static String prefsKey(CloudConnection connection) {
        return PREFS_PREFIX + connection.accountId;
    }

    @Override
    public final void execute(BackgroundTask2 task) {
        ((ThreadPoolExecutor) this.store).execute(task);
    }

    @Override
    public final void accept(Object client, Object completion) {
        com.google.android.gms.auth.api.identity.AuthorizationClient context2 = (com.google.android.gms.auth.api.identity.AuthorizationClient) this.context;
        Callback4 callback4 = (Callback4) completion;
        AuthorizationCallbackStub callbackStub = new AuthorizationCallbackStub(context2, callback4);
        // A dead service or a failed call fails the task instead of the caller.
        try {
        BinderClient binderClient = (BinderClient) ((com.google.android.gms.common.internal.BaseGmsClient) client).getService();
        AuthorizationRequest authorizationRequest = (AuthorizationRequest) this.store;
        ApiMetadata metadata = AtomicHelper.apiMetadata();
        Parcel parcel = binderClient.obtainParcel();
        parcel.writeStrongBinder(callbackStub);
        Parcels.writeParcelable(parcel, authorizationRequest);
        Parcels.writeParcelable(parcel, metadata);
        binderClient.transact(parcel, 1);
        } catch (android.os.RemoteException e) {
            callback4.setException(e);
        }
    }

    public final boolean clearAll() {
        synchronized (this) {
            try {
                SharedPreferences sharedPreferences = ((Context) this.context).getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                Iterator it = sharedPreferences.getAll().keySet().iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    if (str.startsWith(PREFS_PREFIX)) {
                        edit.remove(str);
                    }
                }
                if (edit.commit()) {
                    // Deleting the key is best effort once the stored entries are gone
                    try {
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        keyStore.load(null);
                        if (keyStore.containsAlias("fileone_cloud_credentials_v1")) {
                            keyStore.deleteEntry("fileone_cloud_credentials_v1");
                        }
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            } catch (Exception e2) {
                return false;
            }
        }
    }

    @Override
    public final void call() {
        MainActivity mainActivity = (MainActivity) this.context;
        if (mainActivity.pendingTask == ((PopupMenu2[]) this.store)[0]) {
            mainActivity.pendingTask = null;
        }
    }

    public final byte[] hexToBytes(String str, int length) {
        byte[] decodingTable = (byte[]) this.store;
        if (length >= 0 && str.length() - length >= 0) {
            if ((length & 1) == 0) {
                int outLength = length >>> 1;
                byte[] out = new byte[outLength];
                int pos = 0;
                for (int i = 0; i < outLength; i++) {
                    int next = pos + 1;
                    if (str.charAt(pos) >= decodingTable.length || str.charAt(next) >= decodingTable.length) {
                        TypedDispatcher.throwIo("invalid characters encountered in Hex string");
                        return null;
                    }
                    byte high = decodingTable[str.charAt(pos)];
                    pos += 2;
                    int value = decodingTable[str.charAt(next)] | high << 4;
                    if (value < 0) {
                        TypedDispatcher.throwIo("invalid characters encountered in Hex string");
                        return null;
                    }
                    out[i] = (byte) value;
                }
                return out;
            }
            TypedDispatcher.throwIo("a hexadecimal encoding must have an even number of characters");
            return null;
        }
        Checks.fail("invalid offset and/or length specified");
        return null;
    }

    @Override
    public final long length() {
        return ((CloudItem) this.store).size;
    }

    @Override
    public final androidx.media3.datasource.DataSource createDataSource() {
        return new androidx.media3.datasource.DefaultDataSource((Context) this.context, ((androidx.media3.datasource.DataSource.Factory) this.store).createDataSource());
    }

    public final synchronized AccountEntry loadCredential(CloudConnection connection) {
        SharedPreferences sharedPreferences = ((Context) this.context).getSharedPreferences(PREFS_NAME, 0);
        String string = sharedPreferences.getString(prefsKey(connection), null);
        if (string == null) {
            return null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            SecretKey secretKey = null;
            keyStore.load(null);
            Key key = keyStore.getKey("fileone_cloud_credentials_v1", null);
            if (key instanceof SecretKey) {
                secretKey = (SecretKey) key;
            }
            if (secretKey == null) {
                sharedPreferences.edit().remove(prefsKey(connection)).commit();
                return null;
            }
            byte[] plain = AppContextHolder.decryptAesGcm(secretKey, Base64.decode(string, 2), additionalData(connection));
            return new AccountEntry(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            sharedPreferences.edit().remove(prefsKey(connection)).commit();
            return null;
        }
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    public final synchronized boolean saveCredential(CloudConnection connection, AccountEntry accountEntry) {
        if (accountEntry == null) {
            return false;
        }
        byte[] bytes = accountEntry.payload.getBytes(StandardCharsets.UTF_8);
        try {
            return encryptAndStore(connection, getOrCreateKey(), bytes);
        } catch (Exception e) {
            return false;
        }
    }

    public final synchronized boolean removeCredential(CloudConnection connection) {
        return ((Context) this.context).getSharedPreferences(PREFS_NAME, 0).edit().remove(prefsKey(connection)).commit();
    }

    public final boolean encryptAndStore(CloudConnection connection, SecretKey secretKey, byte[] plain) throws GeneralSecurityException {
        String encodeToString = Base64.encodeToString(AppContextHolder.encryptAesGcm(secretKey, plain, additionalData(connection), (SecureRandom) this.store), 2);
        return ((Context) this.context).getSharedPreferences(PREFS_NAME, 0).edit().putString(prefsKey(connection), encodeToString).commit();
    }

    public final void releaseLock(String str) {
        LockEntry lockEntry;
        synchronized (this) {
            lockEntry = (LockEntry) ((HashMap) this.context).get(str);
            Checks.checkNotNull("Argument must not be null", lockEntry);
            int held = lockEntry.interestedThreads;
            if (held < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + str + ", interestedThreads: " + lockEntry.interestedThreads);
            }
            int remaining = held - 1;
            lockEntry.interestedThreads = remaining;
            if (remaining == 0) {
                LockEntry lockEntry2 = (LockEntry) ((HashMap) this.context).remove(str);
                if (!lockEntry2.equals(lockEntry)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lockEntry + ", but actually removed: " + lockEntry2 + ", safeKey: " + str);
                }
                CloudSourceManager cloudSourceManager = (CloudSourceManager) this.store;
                synchronized (((ArrayDeque) cloudSourceManager.delegate)) {
                    if (((ArrayDeque) cloudSourceManager.delegate).size() < 10) {
                        ((ArrayDeque) cloudSourceManager.delegate).offer(lockEntry2);
                    }
                }
            }
        }
        lockEntry.lock.unlock();
    }

    @Override
    public final InputStream openStream(long offset) {
        OneDriveClient oneDriveClient = (OneDriveClient) this.context;
        String str = ((CloudItem) this.store).id;
        DownloadStream session = oneDriveClient.openDownload(Math.max(0L, offset), str);
        if (offset > 0 && !session.rangeSupported) {
            session.close();
            TypedDispatcher.throwIo("OneDrive did not honor the requested byte range");
            return null;
        }
        CloudInputStream stream = new CloudInputStream();
        stream.source = session;
        return stream;
    }

    @Override
    public final void onSelectionChanged() {
        TvConsoleFragment tvConsoleFragment = (TvConsoleFragment) this.store;
        IconEntry iconEntry = (IconEntry) this.context;
        if (iconEntry == null || TextUtils.isEmpty(iconEntry.label)) {
            return;
        }
        String packageName = iconEntry.label;
        Activity activity = null;
        try {
            activity = tvConsoleFragment.getActivity();
        } catch (Exception e) {
        }
        try {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } catch (Exception e12) {
            return;
        }
        Intent intent = new Intent("android.intent.action.DELETE");
        intent.setData(Uri.parse("package:" + packageName));
        intent.putExtra("android.intent.extra.RETURN_RESULT", false);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e10) {
            tvConsoleFragment.showToast(R.string.error_option_fail);
        } catch (Exception e11) {
            tvConsoleFragment.showToast(R.string.error_option_fail);
        }
    }

    // Collects bytes up to a newline and hands each completed line on
    @Override
    public final void dispatch(Transfer transfer, ByteBuffer2 data) {
        ByteBuffer lineBuffer = ByteBuffer.allocate(data.remaining);
        while (data.remaining > 0) {
            byte b = data.take(1).get();
            data.remaining--;
            if (b == 10) {
                ((Buffer) lineBuffer).flip();
                ((ByteBuffer2) this.context).add(lineBuffer);
                StringConsumer stringConsumer = (StringConsumer) this.store;
                ByteBuffer2 pending = (ByteBuffer2) this.context;
                String line = pending.readString(null);
                pending.recycle();
                stringConsumer.accept(line);
                this.context = new ByteBuffer2();
                return;
            }
            lineBuffer.put(b);
        }
        ((Buffer) lineBuffer).flip();
        ((ByteBuffer2) this.context).add(lineBuffer);
    }

    // Same fields as the two-argument constructor, given in the opposite order
    public CloudCredentialStore(Object store, Object context, boolean storeFirst) {
        this.store = store;
        this.context = context;
    }

    public CloudCredentialStore(Object context, Object store) {
        this.context = context;
        this.store = store;
    }

    public CloudCredentialStore(Context context, int mode) {
        switch (mode) {
            case 1: {
                androidx.media3.datasource.DefaultHttpDataSource.Factory errorSymbol = new androidx.media3.datasource.DefaultHttpDataSource.Factory();
                this.context = context.getApplicationContext();
                this.store = errorSymbol;
                return;
            }
            default: {
                this.store = new SecureRandom();
                Context applicationContext = context.getApplicationContext();
                this.context = applicationContext != null ? applicationContext : context;
                return;
            }
        }
    }

    public CloudCredentialStore(int mode) {
        switch (mode) {
            case 3: {
                byte[] encodingTable = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
                this.context = encodingTable;
                byte[] decodingTable = new byte[128];
                this.store = decodingTable;
                for (int i = 0; i < 128; i++) {
                    decodingTable[i] = -1;
                }
                byte[] digits = (byte[]) this.context;
                int length = digits.length;
                for (int i = 0; i < length; i++) {
                    decodingTable[digits[i]] = (byte) i;
                }
                // Upper-case hex digits decode like lower-case ones
                decodingTable[65] = decodingTable[97];
                decodingTable[66] = decodingTable[98];
                decodingTable[67] = decodingTable[99];
                decodingTable[68] = decodingTable[100];
                decodingTable[69] = decodingTable[101];
                decodingTable[70] = decodingTable[102];
                return;
            }
            case 4:
                this.context = new ByteBuffer2();
                return;
            case 8: {
                AtomicLong atomicLong = new AtomicLong();
                this.context = atomicLong;
                ArrayBlockingQueue arrayBlockingQueue = new ArrayBlockingQueue(8);
                RejectHandler rejectHandler = new RejectHandler(this);
                TimeUnit timeUnit = TimeUnit.SECONDS;
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(8, 8, 10L, timeUnit, arrayBlockingQueue, rejectHandler);
                this.store = threadPoolExecutor;
                threadPoolExecutor.allowCoreThreadTimeOut(true);
                return;
            }
            default:
                this.context = new HashMap();
                this.store = new CloudSourceManager(9);
                return;
        }
    }
}
