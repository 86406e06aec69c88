package com.ixbeza.sparkstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Idles the main looper, while Volley's threads work, until done holds or 10 s have passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void startBindsListAndLogsFailedCatalogueRequest() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.rv_apps), activity.mProgramsRV);

        // The app logs under its hidden tag, which the stand-in leaves empty.
        idleUntil(() -> !ShadowLog.getLogsForTag("").isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("");
        assertEquals(1, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith(VolleyError.class.getPackage().getName()));
    }

    @Test
    public void downloadUpdateWithoutLinkDoesNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowApplication app = shadowOf(activity.getApplication());
        app.grantPermissions("");
        int receivers = app.getRegisteredReceivers().size();

        activity.downloadUpdate("");
        activity.downloadUpdate(null);
        assertEquals(receivers, app.getRegisteredReceivers().size());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
