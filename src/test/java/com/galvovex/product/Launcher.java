package com.galvovex.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * start command: starts the API stand-in, boots the manifest's LAUNCHER activity in a Robolectric
 * sandbox outside of surefire, runs the main looper for a while (building each activity the app
 * starts) and dumps the view tree of the last one, with texts and icons' resource names.
 *   java -cp ... com.galvovex.product.Launcher [seconds]
 */
public class Launcher {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("start.seconds", args[0]);
        Result r = new JUnitCore().run(Request.method(StartApp.class, "start"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Not picked up by surefire (name does not match *Test). */
    @RunWith(RobolectricTestRunner.class)
    public static class StartApp {
        @Test
        public void start() throws Exception {
            ApiStandIn.start();
            Context ctx = RuntimeEnvironment.getApplication();
            Intent next = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            ActivityController<? extends Activity> c = show(next);
            long end = System.currentTimeMillis() + Long.getLong("start.seconds", 2) * 1000;
            while (System.currentTimeMillis() < end) {   // keep the app's main looper running
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                next = shadowOf((Application) ctx).getNextStartedActivity();
                if (next != null) {                      // the app opened a screen: show that one
                    c = show(next);
                }
            }
            dump(c.get().getWindow().getDecorView(), "");
        }

        static ActivityController<? extends Activity> show(Intent intent) throws Exception {
            System.out.println("showing: " + intent.getComponent().getClassName());
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
        }

        static void dump(View v, String indent) {
            String id = "";
            if (v.getId() != View.NO_ID) {
                try { id = " @id/" + v.getResources().getResourceEntryName(v.getId()); }
                catch (Resources.NotFoundException ignored) { }
            }
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
                int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
                text = " icon=" + (res > 0 ? v.getResources().getResourceEntryName(res) : "?");
            }
            System.out.println(indent + v.getClass().getName() + id + text
                    + " [" + v.getWidth() + "x" + v.getHeight() + "]");
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}

