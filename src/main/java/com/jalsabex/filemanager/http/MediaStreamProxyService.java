/*
 * Stream proxy service variant with its own channel id, notification id, foreground type value and
 * service mode, so its notification and stream checks stay apart from the base service. Its mode
 * is what a stop-when-idle request passes to hasStreamOfType.
 */
package com.jalsabex.filemanager.http;

import android.content.Context;
import android.content.Intent;

public final class MediaStreamProxyService extends StreamProxyService {
    public static final int defaultFlags = 0;

    @Override
    public final int getProxyForegroundServiceType() {
        return 2;
    }

    @Override
    public final String getChannelId() {
        return "media_stream_proxy";
    }

    @Override
    public final int getNotificationId() {
        return 5;
    }

    @Override
    public final int getServiceMode() {
        return 2;
    }

    /**
     * Uses a plain startService with the stop-when-idle action; the service then expires streams
     * and stops if none of its mode remain, and a refused start is silently dropped.
     */
    public static void requestStopWhenIdle(Context context) {
        if (context == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        Intent intent = new Intent(context, MediaStreamProxyService.class);
        intent.setAction("com.jalsabex.filemanager.action.STOP_STREAM_PROXY_WHEN_IDLE");
        try {
            context.startService(intent);
        } catch (Exception unused) {
        }
    }
}
