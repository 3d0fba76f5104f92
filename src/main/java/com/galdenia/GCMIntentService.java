package com.galdenia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GCMIntentService extends com.google.android.gcm.a_2 {

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected final void a(Intent intent) {
        
        String msg = intent.getStringExtra("message");

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);

        Notification notification =
                new android.support.a.a.al(this).a(msg).
                a(System.currentTimeMillis()).a().b();
        
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.sound = Uri.parse("android.resource://"
                + getPackageName() + "/"
                + getResources().getIdentifier("push_sound", "raw", getPackageName()));
        notification.vibrate = new long[] {100L, 200L, 1000000000000000000L};
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = 0xff0000ff;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 1000;

        Intent toLaunch = new Intent().setClass(this, HomeActivity.class);
        toLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        toLaunch.setAction(Intent.ACTION_MAIN);
        toLaunch.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationManager.cancelAll();
        PendingIntent intentBack =
                PendingIntent.getActivity(getApplicationContext(), 0, toLaunch,
                PendingIntent.FLAG_UPDATE_CURRENT);
        
        notification.setLatestEventInfo(
                getApplicationContext(),
                getResources().getString(R.string.app_name),
                msg, intentBack);
        notificationManager.notify(0, notification);
        
    }

    @Override
	protected final boolean a(Context context, String regId) {
    	return super.a(context, regId);
    }

}
