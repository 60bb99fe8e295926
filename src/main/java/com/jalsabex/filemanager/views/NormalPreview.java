/*
 * Shows a preview of one FileNode: setData fills the icon, name, modification date and size. For a
 * directory, the size is computed by a ScanTask on the shared fixed executor. Its progress and
 * result go through this class's CancellableListener methods, which post DeferredUpdateRunnable or
 * PreviewUpdateTask to the UI thread. A scanId counter keeps only the latest scan reporting, and
 * detaching from the window cancels reporting for good.
 */
package com.jalsabex.filemanager.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.CancellableListener;
import unnamed.DeferredUpdateRunnable;
import unnamed.FileNode;
import unnamed.FileUtils;
import unnamed.PreviewUpdateTask;
import unnamed.ResourceHelper;
import unnamed.ScanTask;
import unnamed.SelectionState;

public class NormalPreview extends LinearLayout implements CancellableListener {

    public Context context;
    public TextView sizeView;
    /**
     * Volatile because scan threads read it while the UI thread sets it on detach.
     */
    public volatile boolean cancelled;
    /**
     * Raised by every setData call; each scan's listener captures the value it started with.
     */
    private volatile int scanId;

    public NormalPreview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.setId(R.id.normal_preview);
    }

    @Override
    public final void onProgress(long sizeScanned) {
        // Called from the scan thread, so the update is posted to the activity's UI thread instead
        // of touching sizeView here.
        if(cancelled) return;
        if (sizeView != null) {
            DeferredUpdateRunnable r = new DeferredUpdateRunnable(this, sizeScanned, 1);
            if(context instanceof Activity) {
                try {
                    ((Activity) context).runOnUiThread(r);
                } catch (Exception ignored) {}
            }
        }
    }

    @Override
    public final void onUpdate(long result) {
        if(cancelled) return;
        if (sizeView != null) {
            PreviewUpdateTask r = new PreviewUpdateTask(this, result);
            if(context instanceof Activity) {
                try {
                    ((Activity) context).runOnUiThread(r);
                } catch (Exception ignored) {}
            }
        }
    }

    @Override
    public final boolean isCancelled() {
        // The global SelectionState.cancelAll flag also stops scans.
        return cancelled || SelectionState.cancelAll;
    }

    @Override
    public final void onDetachedFromWindow() {
        // After detach, callbacks return early on cancelled, and setData returns at once because
        // context is null.
        cancelled = true;
        context = null;
        sizeView = null;
        super.onDetachedFromWindow();
    }

    public void setData(FileNode fileNode) {
        Context context = this.context;
        if(fileNode == null || context == null) return;
        ImageView icon = (ImageView) findViewById(R.id.icon);
        TextView name = (TextView) findViewById(R.id.name);
        TextView modify = (TextView) findViewById(R.id.date);
        TextView size = (TextView) findViewById(R.id.size);

        if(icon != null) {
            int res = 0;
            try { res = fileNode.iconRes; } catch (Exception ignored) { }
            // A resource of zero or less clears the image, so the previous node's icon does not
            // remain.
            if(res > 0) icon.setImageResource(res);
            else icon.setImageDrawable(null);
        }

        if(name != null) {
            String s;
            try {
                s = fileNode.getName2();
                if(s == null) s = "";
            }catch (Exception e) { s = ""; }
            name.setText(s);
        }

        if(modify != null) {
            Long l = null;
            try { l = fileNode.getModifiedTime(); } catch (Exception ignored) { }
            // A null time gives an empty label; otherwise the date_format_classical_property
            // pattern, in the default locale, is put into the modify_time string.
            String text = l == null ? "" :
                    context.getResources().getString(R.string.modify_time, new SimpleDateFormat(ResourceHelper.getStringRes(R.string.date_format_classical_property), Locale.getDefault()).format(new Date(l)));
            modify.setText(text);
        }

        // Raised for files too, so a directory scan still running from an earlier call stops
        // reporting and sees itself cancelled.
        final int id = ++scanId;
        Boolean isDirectory = null;
        try { isDirectory = fileNode.isDirectory(); } catch (Exception ignored) { }
        if(Boolean.TRUE.equals(isDirectory)) {
            // sizeView is set only for directories; the callbacks do nothing while it is null.
            sizeView = size;
            if(size != null) size.setText("");
            try {
                ThreadPoolExecutor e = FileManagerApplication.fixedExecutor;
                ScanTask task = new ScanTask();
                task.items = new ArrayList<>();
                task.items.add(fileNode);
                // Forwards to this view only while id still equals scanId; a newer setData call
                // makes the scan report itself cancelled.
                task.listener = new CancellableListener() {
                    @Override
                    public void onProgress(long sizeScanned) {
                        if (id == scanId) NormalPreview.this.onProgress(sizeScanned);
                    }

                    @Override
                    public void onUpdate(long result) {
                        if (id == scanId) NormalPreview.this.onUpdate(result);
                    }

                    @Override
                    public boolean isCancelled() {
                        return id != scanId || NormalPreview.this.isCancelled();
                    }
                };
                e.execute(task);
            } catch (Exception ignored) { }
        }else {
            // Files show their stored size at once; no scan is started.
            sizeView = null;
            if(size != null) {
                Long s = null;
                try { s = fileNode.size; } catch (Exception ignored) { }
                size.setText(s != null ? FileUtils.formatSizeAuto(s) : "");
            }
        }
    }
}
