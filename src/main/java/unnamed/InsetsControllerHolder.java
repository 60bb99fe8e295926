package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * The system bar controller of a window's decor view; made with only the view, it holds no
 * controller and stands for the view the bars are controlled through.
 */
public final class InsetsControllerHolder {
    public final View view;
    public final Object controller;

    public InsetsControllerHolder(View view) {
        this.view = view;
        this.controller = null;
    }

    public InsetsControllerHolder(Window window, View decorView) {
        this.view = decorView;
        InsetsControllerHolder keyboardHolder = new InsetsControllerHolder(decorView);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 35) {
            this.controller = new SystemBarsControllerApi35(window, keyboardHolder);
        } else if (sdk >= 30) {
            this.controller = new SystemBarsControllerApi30(window, keyboardHolder);
        } else {
            this.controller = new SystemBarsControllerApi20(window, keyboardHolder);
        }
    }
}
