/*
 * Applies a stored video brightness to the window of the activity behind a context, and later
 * restores that window's earlier value. The preference is read and clamped once, then cached in
 * static fields. saveBrightness records a window's original brightness only the first time it sees
 * that window. restoreBrightness writes that value back and forgets the window. Calling
 * restoreBrightness with a null context clears every record and the cache, so the next
 * applyBrightness reads the preferences again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.view.Window;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Aplica y revierte el brillo de pantalla de la ventana.
 *
 * <p>Lee el brillo desde SharedPreferences si existe "video_brightness" y lo aplica a
 * window.attributes.screenBrightness, guardando el valor original de cada ventana para
 * poder restaurarlo.
 */
public abstract class WindowBrightness {
  /**
   * Weak keys let a discarded window's entry go away without a restore. The synchronized blocks
   * make check-then-put and remove atomic on this map.
   */
  public static final Map activeWindows = Collections.synchronizedMap(new WeakHashMap());
  public static float savedBrightness;
  public static boolean brightnessApplied;

  public static void applyBrightness(Context context) {
      Float brightness = null;

      // Once a value is cached, preferences are not read again until restoreBrightness(null)
      // clears the flag.
      if (brightnessApplied) {
          brightness = savedBrightness;
      } else {
          SharedPreferences prefs = null;

          if (context != null) {
              // Any RuntimeException while getting preferences is treated the same as no stored
              // value.
              try {
                  // Intentar application context primero
                  Context appCtx = context.getApplicationContext();
                  if (appCtx != null) {
                      prefs = appCtx.getSharedPreferences(
                              "fileone_video_playback_adjustment",
                              Context.MODE_PRIVATE
                      );
                  } else {
                      // Si no hay application context, usar el recibido
                      prefs = context.getSharedPreferences(
                              "fileone_video_playback_adjustment",
                              Context.MODE_PRIVATE
                      );
                  }
              } catch (RuntimeException e) {
                  prefs = null;
              }
          }

          if (prefs != null && prefs.contains("video_brightness")) {
              float value = prefs.getFloat("video_brightness", 0f);
              // Keeps the value within 0.01 to 1.0: for example, 1.4 becomes 1.0 and -0.5 becomes
              // 0.01.
              float clamped = Math.max(0.01f, Math.min(value, 1.0f));
              savedBrightness = clamped;
              brightnessApplied = true;
              brightness = clamped;
          }
      }

      // brightness is still null when nothing is cached and the preference is absent, and then no
      // window is touched.
      if (brightness != null) {
          Window window = findWindow(context);
          if (window != null) {
              android.view.WindowManager.LayoutParams params = window.getAttributes();
              // The current value is recorded before it is overwritten. saveBrightness ignores
              // windows it already knows, so repeated applies keep the first original, not a
              // previously applied value.
              saveBrightness(context, params.screenBrightness);
              params.screenBrightness = brightness;
              window.setAttributes(params);
          }
      }
  }

  public static Window findWindow(Context context) {
    // Unwraps ContextWrapper layers until it reaches an Activity. A context chain with no
    // Activity, or a null context, gives null.
    for (Context current = context; current instanceof ContextWrapper; current = ((ContextWrapper) current).getBaseContext()) {
      if (current instanceof Activity) {
        return ((Activity) current).getWindow();
      }
    }
    return null;
  }

  public static void saveBrightness(Context context, float brightness) {
    Window window = WindowBrightness.findWindow(context);
    if (window == null) {
      return;
    }
    Object object = activeWindows;
    synchronized (object) {
      // Only the first value for each window is kept, so restore goes back to the brightness the
      // window had before any apply.
      if (!activeWindows.containsKey(window)) {
        activeWindows.put(window, Float.valueOf(brightness));
      }
    }
  }

  public static void restoreBrightness(Context context) {
    // A null context resets all state without writing any window's brightness back.
    if (context == null) {
      activeWindows.clear();
      brightnessApplied = false;
      savedBrightness = 0f;
      return;
    }

    Window window = WindowBrightness.findWindow(context);
    if (window == null) {
      return;
    }
    Object object = activeWindows;
    Float originalBrightness;
    synchronized (object) {
      originalBrightness = (Float) activeWindows.remove(window);
    }
    // No recorded original means apply never changed this window, so nothing is written.
    if (originalBrightness != null) {
      android.view.WindowManager.LayoutParams params = window.getAttributes();
      params.screenBrightness = originalBrightness.floatValue();
      window.setAttributes(params);
    }
  }
}
