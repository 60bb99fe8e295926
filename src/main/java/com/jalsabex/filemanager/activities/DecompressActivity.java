/*
 * Handles an archive whose URI arrives as the launching intent's data. On creation it starts a
 * ContentArchiveCopyTask for that URI, and it works alongside a DecompressProgressDialog whose
 * output location is saved across recreation. The picker launcher registered in the constructor is
 * opened through launchIntent, and its results go to a CallbackAdapter3. On destruction the task
 * is cancelled, the dialog dismissed, and the temporary file deleted unless the dialog asks to
 * keep its output.
 */
package com.jalsabex.filemanager.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.jalsabex.app.R;

import java.io.File;

import unnamed.AppContextHolder;
import unnamed.CallbackAdapter3;
import unnamed.ContentArchiveCopyTask;
import unnamed.DecompressProgressDialog;
import unnamed.FileNode;
import unnamed.IntentLauncher;
import unnamed.MediaUtil;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.StorageUtils;
import androidx.activity.ComponentActivity;

public class DecompressActivity extends ComponentActivity implements IntentLauncher {
   public DecompressActivity() {
      // Registration happens in the constructor because ComponentActivity requires
      // registerForActivityResult to be called before the activity starts.
      ActivityResultContracts.StartActivityForResult resultContract = new ActivityResultContracts.StartActivityForResult();
      this.pickerLauncher = (ActivityResultLauncher) this.registerForActivityResult(
              resultContract, new CallbackAdapter3(6, this)
      );
   }

   public static final int DEFAULT_MODE = 0;

   /**
    * True only for a node that exists and is not a directory; null, directories and exceptions all
    * give false.
    */
   public static boolean isSuccessfulResult(FileNode node) {
      boolean success = false;

      try {
         success = node != null && node.isExists() && !node.directory;
      } catch (Exception e) {
      }

      return success;
   }

   /**
    * Both paths are canonicalised, so .. segments and symbolic links are resolved before
    * comparing. For example, with base B/decompress_content, B/decompress_content/a.zip is true,
    * while the base itself and B/decompress_content2/a.zip are false because a separator is
    * appended to the base.
    */
   public static boolean isPathInsideDecompressDir(String path) {
      if (path != null && path.length() != 0 && StorageUtils.appDataDir != null) {
         try {
            File baseDir = (new File(StorageUtils.appDataDir, "decompress_content")).getCanonicalFile();
            File targetFile = (new File(path)).getCanonicalFile();
            String basePath = baseDir.getPath();
            String targetPath = targetFile.getPath();
            return !targetPath.equals(basePath) && targetPath.startsWith(basePath + File.separator);
         } catch (Exception e) {
            return false;
         }
      } else {
         return false;
      }
   }

   public final void showErrorAndFinish() {
      try {
         Toast.makeText(this, R.string.error_access_fail, Toast.LENGTH_SHORT).show();
      } catch (Exception e) {
      }

      try {
         this.finish();
      } catch (Exception e) {
      }

   }

   public ContentArchiveCopyTask loadTask;
   public DecompressProgressDialog decompressor;
   public File tempFile;
   public String destinationPath;
   public final ActivityResultLauncher pickerLauncher;

   @Override
   public final boolean launchIntent(Intent intent, int requestCode) {
      if (requestCode == 1 && !this.isFinishing() && !this.isDestroyed()) {
         this.pickerLauncher.launch(intent);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      MediaUtil.applyNightMode(this, 1);
      // The key must match the one written in onSaveInstanceState.
      if (savedInstanceState == null) {
         this.destinationPath = null;
      } else {
         this.destinationPath = savedInstanceState.getString("decompress_destination_path");
      }

      Intent intent = this.getIntent();
      Uri sourceUri = intent == null ? null : intent.getData();
      // An intent without data gives the task a null URI.
      this.loadTask = new ContentArchiveCopyTask(this, sourceUri);

      try {
         this.loadTask.execute();
      } catch (Exception e) {
         this.loadTask = null;
         this.showErrorAndFinish();
      }

   }

   @Override
   public final void onDestroy() {
      if (this.loadTask != null) {
         try {
            this.loadTask.cancel();
         } catch (Exception e) {
         }

         this.loadTask = null;
      }

      // keepOutput is read before the dialog is dismissed and cleared, because the temp-file
      // decision depends on it.
      boolean keepOutput = this.decompressor != null && this.decompressor.keepOutput;
      if (this.decompressor != null) {
         try {
            this.decompressor.dismiss();
         } catch (Exception e) {
         }

         this.decompressor = null;
      }

      if (!keepOutput) {
         try {
            if (this.tempFile != null && this.tempFile.exists()) {
               this.tempFile.delete();
            }
         } catch (Exception e) {
         }

         this.tempFile = null;
      }

      super.onDestroy();
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      // The dialog's output directory takes priority whenever it has output; otherwise the
      // previously restored destination is saved again.
      String outputPath = this.destinationPath;
      if (this.decompressor != null && this.decompressor.hasOutput()) {
         outputPath = DecompressProgressDialog.toPath(this.decompressor.outputDir);
      }

      if (outputPath != null) {
         outState.putString("decompress_destination_path", outputPath);
      }

      super.onSaveInstanceState(outState);
   }

   @Override
   public final void attachBaseContext(Context newBase) {
      super.attachBaseContext(AppContextHolder.createNightModeContext(newBase));
   }
}
