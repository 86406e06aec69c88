/*
 * Downloads a link with the system DownloadManager, shows a modal progress dialog that a timer
 * refreshes once a second, and opens the finished file in another app when the completion
 * broadcast arrives. downloadFile registers the receiver, enqueues the request and starts polling
 * the download's row by its id. The receiver reads the id from the broadcast, checks status and
 * local URI, and hands them to the second openDownloadedAttachment overload, which builds the view
 * intent. The Activity given to the constructor does every step: it registers and unregisters the
 * receiver, owns the dialog and runs the UI updates.
 */
package com.ixbeza.sparkstore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import obfuse.NPStringFog;

/**
 * Simple helper class for downloading and opening an attachment.
 */
public class DownloadTask {

    /**
     * Serves as context for system services, receiver registration, dialog inflation and UI-thread
     * posting; it must stay alive until the download finishes.
     */
    private Activity activity;

    public DownloadTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty link does nothing at all. An IllegalStateException from any step shows a
     * short toast, and the steps before it are not undone.
     */
    public void downloadFile(final String link) {

        final String fileName = NPStringFog.decode("");

        if (link != null && !link.isEmpty()) {
            try {
                final Uri sourceUri = Uri.parse(link);
                // Registered before enqueue, so a completion broadcast sent right after enqueue
                // still reaches the receiver.
                activity.registerReceiver(attachmentDownloadCompleteReceive, new IntentFilter(NPStringFog.decode("")));
                final DownloadManager.Request request = new DownloadManager.Request(sourceUri);
                // The type comes only from the URL's extension: a link ending in .pdf yields
                // application/pdf, and an unknown extension yields null.
                String mimeType = getMimeType(sourceUri.toString());
                request.setMimeType(mimeType);
                request.setTitle(fileName);
                request.setDescription(NPStringFog.decode(""));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                final DownloadManager dm = (DownloadManager) activity.getSystemService(NPStringFog.decode(""));
                // The returned id is captured by the polling task below; the receiver gets its id
                // from the broadcast instead.
                final long reference = dm.enqueue(request);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Back and outside taps cannot close the dialog; only the timer task dismisses it.
                builder.setCancelable(false);
                final LayoutInflater inflater = activity.getLayoutInflater();
                final View loadingView = inflater.inflate(R.layout.progress, null);
                final ProgressBar loader = loadingView.findViewById(R.id.loader);
                final TextView loadingMsg = loadingView.findViewById(R.id.loading_msg);
                builder.setView(loadingView);
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                dialog.show();

                // The Timer thread runs the first poll at once and then every 1000 ms. Because it
                // is not the main thread, view changes go through runOnUiThread.
                final Timer progressTimer = new Timer();
                progressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(reference);
                        Cursor cursor = dm.query(q);
                        if (cursor.moveToFirst()) {
                            int bytes_downloaded = cursor.getInt(cursor
                                    .getColumnIndex(NPStringFog.decode("")));
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(NPStringFog.decode("")));
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                            // Closed right after the three columns are read, so no cursor stays
                            // open between ticks.
                            cursor.close();
                            // initialize the decimal format
                            final DecimalFormat numberFormat = new DecimalFormat(NPStringFog.decode(""));
                            // to list the percentage downloaded
                            final float downloadProgress = bytes_downloaded * 100f / bytes_total;

                            // Polling stops on almost complete progress or on a final status of
                            // success or failure. The UI update below is still posted on that last
                            // tick.
                            if (downloadProgress > 99.9 || status == DownloadManager.STATUS_SUCCESSFUL
                                    || status == DownloadManager.STATUS_FAILED) {
                                progressTimer.cancel();
                                dialog.dismiss();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingMsg.setText(String.format(NPStringFog.decode(""), numberFormat.format(downloadProgress)));
                                    loader.setProgress((int) downloadProgress);
                                }
                            });
                        } else {
                            // No row means the id is no longer known to DownloadManager, so
                            // polling stops and the dialog closes.
                            cursor.close();
                            progressTimer.cancel();
                            dialog.dismiss();
                        }
                    }
                }, 0, 1000);
            } catch (IllegalStateException e) {
                Toast.makeText(activity, NPStringFog.decode(""), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns null when the URL has no extension or MimeTypeMap has no type for it.
     */
    private String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * Unregisters itself after the first matching broadcast, so each DownloadTask handles one
     * completion. A new download needs a new registration.
     */
    private BroadcastReceiver attachmentDownloadCompleteReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (NPStringFog.decode("").equals(action)) {
                // If the extra is missing, 0 is used as the id, and the query below then finds no
                // matching row.
                long downloadId = intent.getLongExtra(NPStringFog.decode(""), 0);
                openDownloadedAttachment(context, downloadId);
                activity.unregisterReceiver(this);
                Log.e(NPStringFog.decode(""), "");
            }
        }
    };

    /**
     * Opens the file only when the row exists, its status is successful and its local URI is
     * non-null. In every other case it just closes the cursor.
     */
    private void openDownloadedAttachment(final Context context, final long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(NPStringFog.decode(""));
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(NPStringFog.decode("")));
            String downloadLocalUri = cursor.getString(cursor.getColumnIndex(NPStringFog.decode("")));
            String downloadMimeType = cursor.getString(cursor.getColumnIndex(NPStringFog.decode("")));
            if ((downloadStatus == DownloadManager.STATUS_SUCCESSFUL) && downloadLocalUri != null) {
                openDownloadedAttachment(context, Uri.parse(downloadLocalUri), downloadMimeType);
            }
        }
        cursor.close();
    }

    /**
     * On API 24 and up, a URI whose scheme matches the constant becomes a FileProvider content URI
     * with authority packageName plus a fixed suffix. Below 24, the URI is passed unchanged.
     */
    private void openDownloadedAttachment(final Context context, Uri attachmentUri, final String attachmentMimeType) {
        if(attachmentUri!=null) {
            // Get Content Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FileUri - Convert it to contentUri.
                String scheme = attachmentUri.getScheme();
                if (NPStringFog.decode("").equals(scheme)) {
                    File file = new File(attachmentUri.getPath());
                    attachmentUri = FileProvider.getUriForFile(activity, context.getApplicationContext().getPackageName() + NPStringFog.decode(""), file);
                }
            }
            Intent openAttachmentIntent = new Intent(NPStringFog.decode(""));
            // Needed because the context may not be an Activity, and starting an activity from
            // such a context requires a new task.
            openAttachmentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                openAttachmentIntent.setDataAndType(attachmentUri, attachmentMimeType);
                // Lets the receiving app read the content URI made above.
                openAttachmentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Below API 24, a fixed type string is used instead of the download's own MIME
                // type.
                openAttachmentIntent.setDataAndType(attachmentUri, NPStringFog.decode(""));
            }
            try {
                context.startActivity(openAttachmentIntent);
            } catch (ActivityNotFoundException e) {
                String errorMessage = e.getLocalizedMessage();
                Log.e(NPStringFog.decode(""), errorMessage);
                Toast.makeText(context, context.getString(R.string.unable_to_open_file), Toast.LENGTH_LONG).show();
            }
        }
    }
}
