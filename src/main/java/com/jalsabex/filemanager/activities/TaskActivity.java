package com.jalsabex.filemanager.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import unnamed.TaskMessageHandler;
import unnamed.TaskProgressController;

/**
 * Runs one file task again from its retry record (the extras RunningTasksActivity puts in the
 * intent: "KEY:TASK:TYPE", "KEY:MULTI:SRC" ...) under a progress dialog, and closes once the
 * dialog is gone.
 */
public class TaskActivity extends Activity {
    public TaskProgressController controller;
    public TaskMessageHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new TaskMessageHandler(this, Looper.getMainLooper(), 0);
        this.controller = new TaskProgressController(this, getIntent());
        if (controller.dismissed || controller.activity == null) {
            handler.sendEmptyMessage(1);
        }
    }

    /** The window gets its focus back when the progress dialog went away. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && controller != null && controller.dismissed) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
