/*
 * Runs MainActivity under Robolectric with a catalogue answer already stored in Volley's disk
 * cache. It then checks the cards the list shows, how focus highlights a card's title, and what a
 * click on each card starts. Every test goes through start, which stores the answer before the
 * activity is built and then waits on a second request to the same key. The tests read the
 * activity's mProgramsRV field and use Robolectric shadows to observe permission requests and
 * started intents.
 */
package com.ixbeza.sparkstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/** Catalogue, focus and pick, through MainActivity's own request; the hidden keys and flag are empty here. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Title the second card is expected to show.
     */
    private static final String VALUE = "card";
    /**
     * A two-element JSON array: the first object has only a name key, and the second holds VALUE
     * under an empty key. The first test expects the titles to come out as empty and VALUE, so a
     * card's title does not come from name.
     */
    private static final String CATALOGUE = "[{\"name\":\"ordinary\"},{\"\":\"" + VALUE + "\"}]";

    /** Hands the answer to Volley's cache under the request's key (its URL, empty here), then starts the app. */
    private static MainActivity start(String answer) throws Exception {
        // Volley's default queue keeps its cache in a volley folder under the cache directory, so
        // an entry written here is what the app's own request reads.
        DiskBasedCache cache = new DiskBasedCache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "volley"));
        // Loads or creates the cache folder; put is only used after this.
        cache.initialize();
        Cache.Entry entry = new Cache.Entry();
        entry.data = answer.getBytes();
        // Both expiry times are a minute ahead, so Volley treats the entry as fresh and serves it
        // without going to the network.
        entry.ttl = entry.softTtl = System.currentTimeMillis() + 60_000;
        cache.put("", entry);

        // setup drives the activity through create, start and resume before returning.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app's queue answers in order: once this request has its answer, the app's has too.
        Field queue = MainActivity.class.getDeclaredField("queue");
        // The queue field is private, so it is read through reflection.
        queue.setAccessible(true);
        // A one-element array, because the lambda can change an element but cannot reassign a
        // local.
        boolean[] answered = {false};
        ((RequestQueue) queue.get(activity)).add(new StringRequest("", response -> answered[0] = true, null));
        // Volley posts responses to the main looper, so this wait only ends once those posts run.
        MainActivityTest.idleUntil(() -> answered[0]);
        return activity;
    }

    private static TextView title(View card) {
        // Each card's title is the view with id prog_name.
        return card.findViewById(R.id.prog_name);
    }

    @Test
    public void catalogueShowsCardsAndAsksForPermissions() throws Exception {
        MainActivity activity = start(CATALOGUE);
        RecyclerView list = activity.mProgramsRV;
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        assertEquals(2, list.getChildCount());
        assertEquals("", title(list.getChildAt(0)).getText().toString());
        assertEquals(VALUE, title(list.getChildAt(1)).getText().toString());

        ShadowActivity shadow = shadowOf(activity);
        // Request code 1 is also what the download click uses in the last test.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        // getNextStartedActivity removes the intent it returns, so a later call sees the next one
        // started.
        Intent installScreen = shadow.getNextStartedActivity();
        assertEquals("", installScreen.getAction());
        assertEquals(Uri.parse(""), installScreen.getData());
    }

    @Test
    public void answerThatIsNotAnArrayShowsNoCards() throws Exception {
        MainActivity activity = start("{}");
        // An object instead of an array leaves the list without an adapter, and the activity does
        // not finish, so the parse failure is handled and does not crash.
        assertNull(activity.mProgramsRV.getAdapter());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void focusSelectsTheCardTitle() throws Exception {
        RecyclerView list = start(CATALOGUE).mProgramsRV;
        View first = list.getChildAt(0);
        // Focusing a card marks its title selected.
        assertTrue(first.requestFocus());
        assertTrue(title(first).isSelected());
        // Moving focus to the other card clears the first title's selection.
        assertTrue(list.getChildAt(1).requestFocus());
        assertFalse(title(first).isSelected());
    }

    @Test
    public void pickOpensStorePageOrDownloads() throws Exception {
        MainActivity activity = start(CATALOGUE);
        ShadowActivity shadow = shadowOf(activity);
        View storeCard = activity.mProgramsRV.getChildAt(0);

        storeCard.performClick();
        // With Robolectric's default, any intent starts, so the first try, the market link, is
        // what starts.
        assertEquals(Uri.parse(activity.getString(R.string.app_market_link)), shadow.getNextStartedActivity().getData());

        // No app takes the market link, one takes the https web link: the pick falls back to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName(activity, "Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter("");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // Only this browser takes https with the default category, so the web link resolves and
        // the market link does not.
        packages.addIntentFilterForActivity(browser, web);
        storeCard.performClick();
        assertEquals(Uri.parse(activity.getString(R.string.app_google_play_store_link)),
                shadow.getNextStartedActivity().getData());

        // The other card downloads: without the permission, it asks for it again.
        ShadowActivity.PermissionsRequest before = shadow.getLastRequestedPermission();
        activity.mProgramsRV.getChildAt(1).performClick();
        // A different object means the click made a new permission request.
        assertNotSame(before, shadow.getLastRequestedPermission());
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
    }
}
