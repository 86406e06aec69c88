package com.ixbeza.sparkstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.android.volley.VolleyError;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Idles the main looper until the app has logged under its (hidden, here empty) tag, for at most 10 s. */
    static List<ShadowLog.LogItem> awaitAppLog() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (ShadowLog.getLogsForTag("").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowLog.getLogsForTag("");
    }

    @Test
    public void startBindsListAndLogsFailedCatalogueRequest() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.rv_apps), activity.mProgramsRV);

        List<ShadowLog.LogItem> logs = awaitAppLog();
        assertEquals(1, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith(VolleyError.class.getPackage().getName()));
    }
}
