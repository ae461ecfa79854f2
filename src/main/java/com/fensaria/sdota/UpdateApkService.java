/*
 * Started service that opens the system package installer for an APK whose path arrives as the
 * "apk_path" extra. The work runs on a background thread after a half-second pause, and the
 * service then stops itself.
 */
package com.fensaria.sdota;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

public class UpdateApkService extends Service {
    private static final String tag = "UpdateApkService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(tag, "update_apk_service onCreate");
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "update_apk_service destroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(tag, "update_apk_service onStartCommand");

        final String apkPath = intent.getStringExtra("apk_path");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                    // This flag is required because the activity is started from a service context
                    // rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // On any exception the stack trace is printed and stopSelf is skipped, so the
                    // service is not stopped here.
                    stopSelf();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        return START_NOT_STICKY;
    }
}
