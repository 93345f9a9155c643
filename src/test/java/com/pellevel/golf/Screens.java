package com.pellevel.golf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.wearable.WearableLink;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a program's screens under Robolectric as Android would: launcher from the manifest, started activities and
 * services followed, views, rows and dialogs worked as a finger would, and what went over the Wear link.
 */
public final class Screens {

    private Screens() {
    }

    /** Starts the MAIN/LAUNCHER activity that the manifest declares. */
    public static Activity launch(Context context) {
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and background tasks run for a while. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app work until the condition holds and its AsyncTasks are done (at least one round, at most about ten seconds). */
    public static void until(BooleanSupplier done) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int rounds = 0;
        do {
            settle();
        } while ((pool.getActiveCount() > 0 || !done.getAsBoolean()) && ++rounds < 20);
    }

    /** Lets the app's requests and what follows them finish, on a slow machine too. */
    public static void finishTasks() {
        until(() -> true);
    }

    /** Starts the services the program asked for, in turn, as the system would, and lets each work. */
    public static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            finishTasks();
        }
    }

    /** Starts each activity that the given one started, in turn; returns the last one reached. */
    public static Activity follow(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next);
        }
        return activity;
    }

    /** Clicks the visible view whose text is the given one (case ignored). */
    public static void click(Activity activity, String text) {
        if (!clickText(activity.getWindow().getDecorView(), text)) {
            throw new AssertionError("no visible '" + text + "' on " + describe(activity));
        }
        settle();
    }

    /** Clicks the screen's view with the id, and lets the app finish what it starts. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        finishTasks();
    }

    public static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** The text of the screen's view with the id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity's class and the texts it shows. */
    public static String describe(Activity activity) {
        return activity.getClass().getSimpleName() + ":" + texts(activity.getWindow().getDecorView());
    }

    /** The texts of the dialog on screen (null: none is showing). */
    public static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : texts(dialog.getWindow().getDecorView()).trim();
    }

    /** Clicks the view of the dialog on screen that shows the text (case ignored), and lets the app finish what it starts. */
    public static void clickInDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || !clickText(dialog.getWindow().getDecorView(), label)) {
            throw new AssertionError("no '" + label + "' in dialog " + dialog());
        }
        finishTasks();
    }

    /** The list's row that shows the text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row '" + text + "' in" + texts(list));
    }

    /** Presses the list's row for the given time while moving dx pixels, then lifts, as a finger would; lets the app work. */
    public static void press(RecyclerView list, View row, long millis, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / 10));
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        finishTasks();
    }

    /** Taps the list's row that shows the text. */
    public static void tapRow(RecyclerView list, String text) {
        press(list, row(list, text), 50, 0);
    }

    public static void tapRow(RecyclerView list, int position) {
        press(list, list.findViewHolderForAdapterPosition(position).itemView, 50, 0);
    }

    /** Taps the phone dashboard's navigation drawer row with the title. */
    public static void tapDrawerRow(Activity dashboard, String title) {
        tapRow((RecyclerView) dashboard.findViewById(R.id.drawerList), title);
    }

    /** What the program sent over the Wear link, in order: each path, with its text payload after a space. */
    public static List<String> sent() {
        List<String> out = new ArrayList<>();
        for (WearableLink.Sent sent : WearableLink.sent()) {
            out.add(sent.data == null ? sent.path : sent.path + " " + new String(sent.data, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** The text payloads the program sent on the path, in order. */
    public static List<String> sent(String path) {
        List<String> out = new ArrayList<>();
        for (WearableLink.Sent sent : WearableLink.sent()) {
            if (path.equals(sent.path)) {
                out.add(sent.data == null ? null : new String(sent.data, StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static boolean clickText(View root, String text) {
        for (View view : visible(root)) {
            if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))) {
                view.performClick();
                return true;
            }
        }
        return false;
    }

    private static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (View view : visible(root)) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                sb.append(" [").append(((TextView) view).getText()).append(']');
            }
        }
        return sb.toString();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<View> visible(View root) {
        List<View> views = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return views;
        }
        views.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(visible(group.getChildAt(i)));
            }
        }
        return views;
    }
}
