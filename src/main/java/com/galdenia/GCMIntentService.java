/*
 * Handles Google Cloud Messaging callbacks: each push message becomes a notification that opens
 * HomeActivity, and a new registration id is saved in preferences under TOKEN_KK.
 */
package com.galdenia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GCMIntentService extends com.google.android.gcm.GCMBaseIntentService {

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected final void onMessage(Context context, Intent intent) {
        
        // The push text, used as both ticker and content text.
        String msg = intent.getStringExtra("message");

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);

        Notification notification =
                new Notification.Builder(this).setTicker(msg).
                setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher).
                setContentTitle(getResources().getString(R.string.app_name)).
                setContentText(msg).build();
        
        // Auto-cancel removes the notification once it is tapped; sound, vibration and a blue LED
        // blinking one second on and one second off are then set on the built object.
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
        // Cancelling everything and then posting with the fixed id 0 means only one notification
        // from this app is shown; each new message replaces the last.
        notificationManager.cancelAll();
        PendingIntent intentBack =
                PendingIntent.getActivity(getApplicationContext(), 0, toLaunch,
                PendingIntent.FLAG_UPDATE_CURRENT);
        
        notification.contentIntent = intentBack;
        notificationManager.notify(0, notification);
        
    }

    @Override
	protected final boolean onRecoverableError(Context context, String regId) {
    	return super.onRecoverableError(context, regId);
    }

    // The registration id is the token that favourite subscriptions send to the server.
    @Override
    protected final void onRegistered(Context context, String registrationId) {
        // The context is assigned before ensureInitialized runs, and the editor is used only after
        // both.
        AppConfig.context = getApplicationContext();
        AppConfig.ensureInitialized();
        AppConfig.editor.putString("TOKEN_KK", registrationId);
        AppConfig.editor.commit();
    }

}
