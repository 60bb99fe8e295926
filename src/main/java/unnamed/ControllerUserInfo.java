package unnamed;

import android.media.session.MediaSessionManager;

/** The controller (app) a session command came from: its package, pid and uid. */
public final class ControllerUserInfo {
    public final String packageName;
    public final int pid;
    public final int uid;

    public ControllerUserInfo(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        this.packageName = remoteUserInfo.getPackageName();
        this.pid = remoteUserInfo.getPid();
        this.uid = remoteUserInfo.getUid();
    }
}
