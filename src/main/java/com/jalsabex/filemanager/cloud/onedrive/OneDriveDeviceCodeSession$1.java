package com.jalsabex.filemanager.cloud.onedrive;

import android.content.Context;

import unnamed.DeviceCodeHandler;

/**
 * Pairs a device-code handler with a context. Both are set once in the constructor.
 */
public final class OneDriveDeviceCodeSession$1 {
    public final Context context;
    public final DeviceCodeHandler deviceCode;

    public OneDriveDeviceCodeSession$1(DeviceCodeHandler deviceCode, Context context) {
        this.deviceCode = deviceCode;
        this.context = context;
    }
}
