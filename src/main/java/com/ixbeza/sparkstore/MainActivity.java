/*
 * Fetches a JSON array with Volley, turns each object into a ProgItem and shows the list in a
 * horizontal RecyclerView. A click opens a store page when the item's gPlay value matches a
 * constant; otherwise it downloads the item's link through DownloadTask. Runtime and install
 * permissions are first requested only after the list has arrived. A download attempted without
 * the checked permission requests them again and does not download.
 */
package com.ixbeza.sparkstore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import obfuse.NPStringFog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements ProgAdapter.ProgItemClickListener {

    private static final String URL = "";
    @BindView(R.id.rv_apps)
    RecyclerView mProgramsRV;

    private ProgAdapter mProgAdapter;
    private RequestQueue queue;

    /**
     * All entries are requested together in one prompt with request code 1; downloadUpdate checks
     * just one permission before downloading.
     */
    private final String[] perm = {NPStringFog.decode(""), "", NPStringFog.decode("")};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView and before mProgramsRV is used, since binding fills that
        // field.
        ButterKnife.bind(this);
        queue = Volley.newRequestQueue(this);

        // Request a string response from the provided URL.
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // optString returns this value for any missing key, so no ProgItem field is left
                // empty by an absent key.
                String fallback = NPStringFog.decode("");
                try {
                    List<ProgItem> programList = new ArrayList<>();
                    // A response that is not a JSON array throws, which leaves the list unset and
                    // prints only a stack trace.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The argument order must match the ProgItem constructor: id, title,
                        // category, cover, content, date, link, gPlay.
                        programList.add(
                                new ProgItem(
                                        jsonObject.optString(NPStringFog.decode(""), fallback),
                                        jsonObject.optString(NPStringFog.decode(""), fallback),
                                        jsonObject.optString(NPStringFog.decode(""), fallback),
                                        jsonObject.optString(NPStringFog.decode(""), fallback),
                                        jsonObject.optString(NPStringFog.decode(""), fallback),
                                        jsonObject.optString(NPStringFog.decode(""), fallback),
                                        jsonObject.optString(NPStringFog.decode(""), fallback),
                                        jsonObject.optString(NPStringFog.decode(""), fallback)
                                )
                        );
                    }
                    // Volley delivers responses on the main thread, so views can be touched here
                    // directly.
                    setProgList(programList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(NPStringFog.decode(""), error.toString());
            }
        };
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                NPStringFog.decode(""), responseListener,
                errorListener);
        queue.add(stringRequest);
    }

    /**
     * Each call builds a new adapter and LinearLayoutManager, then triggers both permission
     * requests.
     */
    private void setProgList(List<ProgItem> programList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mProgramsRV.setLayoutManager(linearLayoutManager);
        mProgramsRV.setHasFixedSize(true);
        mProgAdapter = new ProgAdapter(this, this);
        mProgramsRV.setAdapter(mProgAdapter);
        mProgAdapter.setProgramData(programList);
        requestPermissionsSafely(perm,1);
        requestInstallPermissionsSafely();
    }

    @Override
    public void onProgramItemClick(View view, int position) {
        // The position comes from the holder's getAdapterPosition at click time.
        final ProgItem selectedProg = mProgAdapter.getItem(position);
        if (selectedProg.getgPlay().equals(NPStringFog.decode(""))){
            openPlayStoreForApp(this,selectedProg.getProgLink());
        }else {
            downloadUpdate(selectedProg.getProgLink());
        }
    }

    public void downloadUpdate(String link) {
        // The permission is checked here, at click time, rather than being assumed from the
        // earlier prompt.
        if (hasPermission(NPStringFog.decode(""))) {
            new DownloadTask(MainActivity.this).downloadFile(link);
        } else {
            requestPermissionsSafely(perm, 1);
        }
    }

    public boolean hasPermission(final String perm) {
        // Below API 23 permissions are granted at install, so this returns true without checking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;

    }
    public void requestPermissionsSafely(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * From API 26 on, if the app may not install packages yet, an activity is started with an
     * action and a URI built from constant strings.
     */
    public void requestInstallPermissionsSafely() {
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                Uri packageURI = Uri.parse(NPStringFog.decode(""));
                Intent intent = new Intent(NPStringFog.decode(""), packageURI);
                startActivity(intent);
            }
        }
    }
    /**
     * marketLink is the app_market_link resource followed by appId. If no app handles it, the same
     * action is retried with app_google_play_store_link plus appId, and that second call is not
     * wrapped in a try.
     */
    public static void openPlayStoreForApp(Context context, String appId) {
        String action = NPStringFog.decode("");
        // Build the market link for the app.
        String marketLink = context.getResources().getString(R.string.app_market_link) + appId;

        // Open the market link, falling back to the Play Store link
        try {
            context.startActivity(new Intent(action, Uri.parse(marketLink)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(action,
                    Uri.parse(context.getResources().getString(R.string.app_google_play_store_link) + appId)));
        }

    }

}
