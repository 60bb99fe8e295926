package com.jalsabex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the program in its host, Robolectric, and plays the user's part: FileManagerApplication is created, MainActivity
 * launched (with an optional start intent), then each step of the arguments (or of standard input, one a line) is taken
 * and the visible screen printed after it. See README.md, "Start the program".
 */
public final class StartDriver {
    static final String MAIN = "com.jalsabex.filemanager.activities.MainActivity";

    public static void main(String[] args) throws Exception {
        List<String> steps = new ArrayList<>(Arrays.asList(args));
        if (steps.isEmpty() || steps.remove("-")) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) steps.add(line.trim());
            }
        }
        for (String name : new String[] {MAIN, "com.jalsabex.filemanager.FileManagerApplication"}) {
            if (StartDriver.class.getClassLoader().getResource(name.replace('.', '/') + ".class") == null) {
                System.out.println("cannot start: " + name + " is not built yet (its sources are still left out of the build, see README.md)");
                System.exit(1);
            }
        }
        // The session runs in Robolectric's own class loader: the steps reach it as a system property.
        System.setProperty("startdriver.steps", String.join("\n", steps));
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        private Activity activity;
        private CharSequence lastToast;

        @Test
        public void run() throws Exception {
            String all = System.getProperty("startdriver.steps", "");
            List<String> steps = all.isEmpty() ? new ArrayList<>() : Arrays.asList(all.split("\n"));
            Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            int i = 0;
            for (; i < steps.size(); i++) {
                String[] w = steps.get(i).split("\\s+", 2);
                String arg = w.length > 1 ? w[1] : "";
                if (w[0].equals("qualifiers")) {
                    RuntimeEnvironment.setQualifiers(arg);
                } else if (w[0].equals("extra")) {
                    String[] kv = arg.split("=", 2);
                    if (kv[1].equals("true") || kv[1].equals("false")) start.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
                    else start.putExtra(kv[0], kv[1]);
                } else if (w[0].equals("start")) {
                    String[] a = arg.isEmpty() ? new String[0] : arg.split("\\s+");
                    start = new Intent(a.length > 0 ? a[0] : Intent.ACTION_MAIN);
                    if (a.length > 1) start.setDataAndType(Uri.parse(a[1]), a.length > 2 ? a[2] : null);
                    if (a.length == 0) start.addCategory(Intent.CATEGORY_LAUNCHER);
                } else {
                    break;
                }
            }
            start.setClassName(RuntimeEnvironment.getApplication(), MAIN);
            StartTest.grantAllFilesAccess();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(MAIN);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, start).setup();
            activity = controller.get();
            settle(300);
            System.out.println(">> start " + start);
            print();
            for (; i < steps.size(); i++) {
                System.out.println(">> " + steps.get(i));
                step(steps.get(i));
                print();
            }
        }

        private void step(String line) throws Exception {
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            switch (w[0]) {
                case "tap": click(find(arg), false); break;
                case "longpress": click(find(arg), true); break;
                case "type": {
                    String[] a = arg.split("\\s+", 2);
                    TextView field = (TextView) find(a[0]);
                    field.setText(a.length > 1 ? a[1] : "");
                    field.onEditorAction(field.getImeOptions() & 0xff);
                    break;
                }
                case "menu": menu(arg); break;
                case "back": activity.onBackPressed(); break;
                case "key": {
                    int code = arg.matches("\\d+") ? Integer.parseInt(arg) : KeyEvent.keyCodeFromString("KEYCODE_" + arg);
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                    break;
                }
                case "idle": settle(arg.isEmpty() ? 1000 : Integer.parseInt(arg)); return;
                case "shot": shot(arg); return;
                case "print": return;
                default: throw new IllegalArgumentException("unknown step: " + line
                        + " (steps: tap, longpress, type, menu, back, key, idle, shot, print)");
            }
            settle(300);
        }

        /** Runs the main looper and gives background threads the given time, running the looper as they post. */
        private void settle(int millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }

        private static List<View> roots() {
            List<View> roots = new ArrayList<>(
                    ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
            roots.removeIf(v -> !v.isShown());
            return roots;
        }

        /** A view by "@id/name" or "id/name", else by its text or content description (exact first, then contained). */
        private View find(String target) {
            List<View> roots = roots();
            for (int exact = 1; exact >= 0; exact--) {
                for (int r = roots.size() - 1; r >= 0; r--) {
                    View found = find(roots.get(r), target.replaceFirst("^@", ""), exact == 1);
                    if (found != null) return found;
                }
            }
            throw new IllegalArgumentException("no visible view matches " + target);
        }

        private View find(View view, String target, boolean exact) {
            if (!view.isShown()) return null;
            if (target.startsWith("id/") && target.substring(3).equals(idName(view))) return view;
            if (!target.startsWith("id/")) {
                CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
                if (text != null && (exact ? text.toString().equals(target) : text.toString().contains(target))) return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = find(group.getChildAt(i), target, exact);
                    if (found != null) return found;
                }
            }
            return null;
        }

        /** Clicks the view or its nearest clickable ancestor; a list row is clicked through its AdapterView. */
        private void click(View view, boolean longPress) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    if (longPress) {
                        AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
                        if (l != null) { l.onItemLongClick(list, v, position, list.getItemIdAtPosition(position)); return; }
                    } else if (list.performItemClick(v, position, list.getItemIdAtPosition(position))) {
                        return;
                    }
                }
                if (longPress ? v.isLongClickable() : v.isClickable()) {
                    if (longPress) v.performLongClick(); else v.performClick();
                    return;
                }
            }
            if (longPress) view.performLongClick(); else view.performClick();
        }

        /** Picks an item of the open popup menu, else of the activity's options menu, by id name or title. */
        private void menu(String target) {
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            if (popup != null && shadowOf(popup).isShowing()) {
                MenuItem item = item(popup.getMenu(), target);
                popup.getMenu().performIdentifierAction(item.getItemId(), 0);
                popup.dismiss();
                return;
            }
            String name = target.replaceFirst("^@?id/", "");
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            if (!shadowOf(activity).clickMenuItem(id)) throw new IllegalArgumentException("no menu item " + target);
        }

        private MenuItem item(Menu menu, String target) {
            String name = target.replaceFirst("^@?id/", "");
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                String title = String.valueOf(item.getTitle());
                if (name.equals(idName(item.getItemId())) || title.equals(target)) return item;
            }
            throw new IllegalArgumentException("no menu item " + target);
        }

        private void shot(String file) throws Exception {
            List<View> roots = roots();
            View top = roots.get(roots.size() - 1);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
            top.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + file);
        }

        private void print() {
            for (View root : roots()) {
                System.out.println("== window " + root.getClass().getSimpleName()
                        + (root.getContext() instanceof Activity ? " (" + root.getContext().getClass().getSimpleName() + ")" : ""));
                print(root, 1);
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast != lastToast) System.out.println("== toast \"" + toast + "\"");
            lastToast = toast;
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            if (popup != null && shadowOf(popup).isShowing()) {
                System.out.println("== popup menu");
                for (int i = 0; i < popup.getMenu().size(); i++) {
                    MenuItem item = popup.getMenu().getItem(i);
                    if (item.isVisible()) System.out.println("  #" + idName(item.getItemId()) + " \"" + item.getTitle() + "\"");
                }
            }
        }

        /** Prints each shown view that has an id or a text, indented by depth. */
        private void print(View view, int depth) {
            if (!view.isShown()) return;
            String id = idName(view);
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            boolean show = id != null || (text != null && text.length() > 0);
            if (show) {
                StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
                if (id != null) line.append(" #").append(id);
                if (text != null && text.length() > 0) line.append(" \"").append(text).append('"');
                if (view instanceof EditText) line.append(" [field]");
                if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) line.append(" [checked]");
                if (view.isSelected()) line.append(" [selected]");
                if (!view.isEnabled()) line.append(" [disabled]");
                System.out.println(line);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), show ? depth + 1 : depth);
            }
        }

        private String idName(View view) {
            return idName(view.getId());
        }

        private String idName(int id) {
            if (id == View.NO_ID || (id >>> 24) == 0) return null;
            try {
                return activity.getResources().getResourceEntryName(id);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
