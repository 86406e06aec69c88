/*
 * Starts whatever activity the package's launcher intent names. It waits until the list gets an
 * adapter or the app logs something, then prints the activity class, the card count and the app's
 * log lines. Last, it saves a PNG of the whole window. It asserts nothing, and its output is meant
 * for a person to read.
 */
package com.ixbeza.sparkstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part. Run with `mvn -q test -Dtest=Launch`; surefire's default run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest must declare a launcher activity; otherwise this is null and the next line
        // throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_apps);
        // An adapter means the catalogue arrived, and a log line means the request failed. Either
        // one ends the wait, which otherwise gives up after 10 s.
        MainActivityTest.idleUntil(() -> list.getAdapter() != null || !ShadowLog.getLogsForTag("").isEmpty());

        System.out.println("Activity: " + activity.getClass().getName());
        // With no adapter, the count printed is 0.
        System.out.println("Cards in rv_apps: " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
            System.out.println("App log: " + item.msg);
        }

        View window = activity.getWindow().getDecorView();
        // setup has already laid out the decor view, so its size is known here; a zero width or
        // height would make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The relative path resolves against the working directory, which is the project root in a
        // Maven run.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality value has no effect for PNG, which is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
