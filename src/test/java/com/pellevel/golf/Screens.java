package com.pellevel.golf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Runs a program's screens under Robolectric as Android would: launcher from the manifest, started activities followed. */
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
        for (View view : visible(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no visible '" + text + "' on " + describe(activity));
    }

    /** The activity's class and the texts it shows. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append(":");
        for (View view : visible(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                sb.append(" [").append(((TextView) view).getText()).append(']');
            }
        }
        return sb.toString();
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
