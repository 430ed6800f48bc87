/*
 * Handles each broadcast it receives by logging the intent's action, component and every extra at
 * verbose level. It then posts a notification with id 1, titled with the app name and the text
 * "Quotes of the day". The notification cancels itself when tapped and fires a broadcast
 * PendingIntent when dismissed. Because the id is constant, a later broadcast replaces the earlier
 * notification rather than adding another.
 */
package com.solnelin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zomato.photofilters.R;

public class NetworkChangeReciever extends BroadcastReceiver {

    NotificationManager notificationManager;
    private PendingIntent deleteIntent;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v("NetworkReciever>>>>>>", "action: " + intent.getAction());
        Log.v("NetworkReciever>>>>>>", "component: " + intent.getComponent());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet())
            {
                Log.v("NetworkReciever>>>>>>", "key [" + key + "]: " +
                        extras.get(key));
            }
        }
        else {
            Log.v("NetworkReciever>>>>>>", "no extras");
        }

            // Flags 0 means a matching existing PendingIntent for request code 2323 is reused as
            // it is.
            deleteIntent = PendingIntent.getBroadcast(context, 2323, new Intent("com.utilityapp.imagestatus.HomeActivity"), 0);

            // Looked up once and kept in the field for later calls on the same receiver instance.
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(1, new NotificationCompat.Builder(context).setSmallIcon(com.braridex.photoeditorcollagemakerpro.R.drawable.ic_stat_name).setContentTitle(context.getString(R.string.app_name)).setContentText("Quotes of the day").setAutoCancel(true).setDeleteIntent(deleteIntent).setGroup("Key 1").build());


    }
}
