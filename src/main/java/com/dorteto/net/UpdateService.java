/*
 * Android service that reads an APK URL and a target path from its start Intent and passes them to
 * UpdateManager. It mirrors the listener callbacks as a single notification with id 0 on the
 * low-importance "update" channel, so each update replaces the last. On finish or failure it stops
 * itself. Reaching 100 percent also builds an install Intent for the downloaded file and launches
 * it.
 */
package com.dorteto.net;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.dorteto.R;

import java.io.File;

public class UpdateService extends Service {

    private static final String CHANNEL_ID = "update";

    private Notification notification;
    private String apkUrl;
    private String filePath;
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before notifyUser posts to CHANNEL_ID. Creating it again with the
        // same id in a later onCreate does not add a second channel.
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null Intent when it restarts a killed sticky service, so this branch
        // posts a failure notice and stops.
        if (intent == null) {
            notifyUser("下载失败", "Intent 未空", 0);
            stopSelf();
            return START_NOT_STICKY;
        }

        // Both values are kept in fields because the listener and getContentIntent read them
        // later. A second start replaces them even while UpdateManager skips its download because
        // one is still running.
        apkUrl = intent.getStringExtra("apkUrl");
        filePath = intent.getStringExtra("filePath");
        notifyUser("下载开始了", "下载开始了", 0);
        startDownLoad();
        // The default return value asks the system to restart the service after it is killed,
        // which is how the null-Intent branch above can be reached.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始下载
     */
    private void startDownLoad() {
        UpdateManager.getInstance().startDownloads(apkUrl, filePath, new UpdateDownloadListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgressChanged(int progress, String msg) {
                notifyUser("正在下载", "正在下载", progress);
            }

            @Override
            public void onFinished(int downloadId, String localFilePath) {
                // Passing 100 makes notifyUser call getContentIntent, which builds the install
                // intent and also starts the installer at once.
                notifyUser("下载完成", "下载完成", 100);
                stopSelf();
            }

            @Override
            public void onFailure() {
                notifyUser("下载失败", "下载失败", 0);
                stopSelf();
            }
        });
    }

    private void notifyUser(String result, String msg, int progress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(UpdateService.this, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.app_logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo))
                .setContentTitle(getString(R.string.app_name));
        // Only values from 1 to 100 show a determinate bar with a maximum of 100. A progress of 0,
        // as sent at start or on failure, clears the bar.
        if (progress > 0 && progress <= 100) {
            builder.setProgress(100, progress, false);
        } else {
            builder.setProgress(0, 0, false);
        }
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker(result);
        // Below 100, tapping the notification fires an empty Intent. At 100 or more,
        // getContentIntent runs, and it starts the installer as a side effect.
        builder.setContentIntent(progress >= 100 ? getContentIntent() : PendingIntent.getActivity(this, 0,
                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
        notification = builder.build();
        // The fixed id 0 makes every call overwrite the same notification.
        notificationManager.notify(0, notification);
    }
    private PendingIntent getContentIntent() {
        File file = new File(filePath);
        PendingIntent pendingIntent;
        Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(this, "com.dorteto.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Starting the activity here opens the installer as soon as progress reaches 100, not only
        // when the notification is tapped.
        startActivity(intent);
        return pendingIntent;
    }
}
