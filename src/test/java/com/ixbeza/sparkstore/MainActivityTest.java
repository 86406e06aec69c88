/*
 * Covers MainActivity's start-up and its update download, and provides idleUntil, the wait the
 * other test classes share. With nothing in the cache, the catalogue request fails, and the first
 * test expects exactly one debug log from that failure. The download tests grant the permission
 * and make DownloadManager reachable under the name the app asks for. They then follow the
 * progress dialog from shown to closed as each download ends.
 */
package com.ixbeza.sparkstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Idles the main looper, while Volley's threads work, until done holds or 10 s have passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Ends silently on timeout, so callers must check their condition again afterwards.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives Volley's worker threads time to run between passes.
            Thread.sleep(10);
        }
    }

    @Test
    public void startBindsListAndLogsFailedCatalogueRequest() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // mProgramsRV is the same view as rv_apps, not a copy.
        assertSame(activity.findViewById(R.id.rv_apps), activity.mProgramsRV);

        // The app logs under its hidden tag, which the stand-in leaves empty.
        idleUntil(() -> !ShadowLog.getLogsForTag("").isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("");
        assertEquals(1, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        // Throwable.toString starts with the class name, so a message that begins with Volley's
        // package name comes from a Volley error.
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith(VolleyError.class.getPackage().getName()));
    }

    @Test
    public void downloadUpdateWithoutLinkDoesNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowApplication app = shadowOf(activity.getApplication());
        // With the permission granted, a missing permission cannot be why nothing happens.
        app.grantPermissions("");
        int receivers = app.getRegisteredReceivers().size();

        activity.downloadUpdate("");
        activity.downloadUpdate(null);
        // An unchanged receiver count and no dialog show that both the empty link and the null
        // link return before any download starts.
        assertEquals(receivers, app.getRegisteredReceivers().size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void progressDialogClosesWhenDownloadEndsOrIsRemoved() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("");
        // The download service's name is hidden, so empty here: hand the manager out under it.
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).setSystemService("", dm);

        // Sizes are read under hidden column names, so they stay unknown here; 0 stands for removal.
        int[] ends = {DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED, 0};
        // The i-th download is expected to get id i, because Robolectric's DownloadManager hands
        // out ids in order from 0.
        for (int i = 0; i < ends.length; i++) {
            activity.downloadUpdate("http://localhost/app.apk");
            // The latest dialog is the one this call just opened.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            if (ends[i] == 0) {
                dm.remove(i);
            } else {
                // The inner shadowOf gives the shadow request, and the outer one gives that
                // request's shadow, which can set its status.
                shadowOf(shadowOf(dm).getRequest(i)).setStatus(ends[i]);
            }
            // Waits up to 10 s for the app to see the end and close its dialog.
            idleUntil(() -> !dialog.isShowing());
            // The message names the end that failed to close the dialog.
            assertFalse("download end " + ends[i], dialog.isShowing());
        }
    }
}
