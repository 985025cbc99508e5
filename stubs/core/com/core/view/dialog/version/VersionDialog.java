/* Stand-in for the private base library com.core: the app update dialog. */
package com.core.view.dialog.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the new version. Its download button fetches updateUrl into dirRoot on a worker thread,
 * showing the progress, and then hands the dialog to the listener on the main thread;
 * installApk() opens the installer on the file through the FileProvider of the given authority.
 */
public class VersionDialog {

    public interface VersionDialogListener {
        void onDownload(VersionDialog dialog);
    }

    private static final String TAG = VersionDialog.class.getSimpleName();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VersionInfo versionInfo;

    public VersionDialog(Context context) {
        this.context = context;
    }

    public VersionDialog setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
        return this;
    }

    public void start(final VersionDialogListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(versionInfo.getAppName() + " 发现新版本")
                .setMessage("当前版本：" + versionInfo.getCurrentVersion() + "\n最新版本：" + versionInfo.getUpdateVersion())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(listener);
                    }
                })
                .show();
    }

    public void installApk() {
        Uri uri = FileProvider.getUriForFile(context, versionInfo.getAuthority(), getFile());
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private File getFile() {
        String name = Uri.parse(versionInfo.getUpdateUrl()).getLastPathSegment();
        return new File(versionInfo.getDirRoot(), TextUtils.isEmpty(name) ? "update.apk" : name);
    }

    private void download(final VersionDialogListener listener) {
        final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        final AlertDialog progress = new AlertDialog.Builder(context)
                .setTitle("正在下载")
                .setView(bar)
                .setCancelable(false)
                .show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = fetch(bar);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (done)
                            listener.onDownload(VersionDialog.this);
                        else
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private boolean fetch(final ProgressBar bar) {
        File file = getFile();
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(versionInfo.getUpdateUrl()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            long total = connection.getContentLength();
            long read = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        final int percent = (int) (read * 100 / total);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bar.setProgress(percent);
                            }
                        });
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "download " + versionInfo.getUpdateUrl(), e);
            return false;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
