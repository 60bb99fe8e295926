package com.jalsabex.filemanager.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.PPreviewView;

import java.util.List;

import unnamed.AppConfig;
import unnamed.AppContextHolder;
import unnamed.TaskRunnable6;

/**
 * The full-screen preview of a list of files (a video and the files beside it, as
 * AppConfig.recordEntry keeps them): one PPreviewView pages through them. Back goes through the
 * view's own back steps (TaskRunnable6 kind 5).
 */
public final class PreviewActivity extends ComponentActivity {
    public PPreviewView previewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_container);
        previewView = findViewById(R.id.preview_view);
        List files = AppConfig.previewFiles;
        if (previewView == null || files == null || files.isEmpty()) {
            finish();
            return;
        }
        previewView.initialize(files, AppConfig.previewIndex, AppConfig.previewRest);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                new TaskRunnable6(5, PreviewActivity.this).run();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (previewView != null) {
            previewView.releaseView();
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppContextHolder.createNightModeContext(newBase));
    }
}
