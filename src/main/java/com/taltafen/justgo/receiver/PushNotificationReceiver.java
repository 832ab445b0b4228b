/*
 * Turns push broadcasts into app state changes and notifications. Only action 10001 is handled:
 * its byte payload is parsed as JSON, and the string field "message" inside the "aps" object picks
 * the message type. A friend application updates two preference keys that MainActivity's drawer
 * badge reads, then posts a bus event so a visible MainActivity redraws the badge at once. A live
 * start posts a system notification that opens LiveActivity, and a live update posts a
 * LiveUpdateEvent carrying the record id from "rid". Any other action or message type is ignored.
 */
package com.taltafen.justgo.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.taltafen.justgo.R;
import com.taltafen.justgo.event.LiveUpdateEvent;
import com.taltafen.justgo.event.NewFriendApplicationEvent;
import com.taltafen.justgo.ui.activity.live.LiveActivity;
import com.taltafen.justgo.util.BusUtil;
import com.taltafen.justgo.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationReceiver extends BroadcastReceiver {

    /**
     * These codes are matched against the integer parsed from "message". Codes 3 and 4 have no
     * case in the switch, so they reach the default branch and are dropped.
     */
    private static final int MESSAGE_TYPE_FRIEND_APPLICATION = 0;
    private static final int MESSAGE_TYPE_LIVE_START = 1;
    private static final int MESSAGE_TYPE_LIVE_UPDATE = 2;
    private static final int MESSAGE_TYPE_MOMENTS_COMMENT_LIKE = 3;
    private static final int MESSAGE_TYPE_MOMENTS_NEW = 4;


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Bundle.getInt returns 0 when the key is absent, so a broadcast without "action" takes
        // the default branch.
        switch (bundle.getInt("action")) {
            // Push message carrying a data payload
            case 10001:
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // The payload bytes are decoded with the platform default charset before JSON
                    // parsing.
                    String data = new String(payload);

                    try {
                        JSONObject dataJSON = new JSONObject(data);
                        JSONObject apsJSON = dataJSON.getJSONObject("aps");

                        // The type arrives as a string. For example, "1" becomes 1 and selects the
                        // live start case.
                        int messageType = Integer.valueOf(apsJSON.getString("message"));

                        switch (messageType) {
                            case MESSAGE_TYPE_FRIEND_APPLICATION:
                                // The flag and the counter together drive
                                // MainActivity.updateFriendApplicationBadge. The stored count is
                                // read and written back plus one, so a stored 2 becomes 3 and the
                                // badge shows "3".
                                PreferenceUtil.with(context).setBoolean("HAS_FRIEND_APPLICATION", true);

                                int friendApplicationCount = PreferenceUtil.with(context).getInt("FRIEND_APPLICATION_COUNT");

                                PreferenceUtil.with(context).setInteger("FRIEND_APPLICATION_COUNT", friendApplicationCount + 1);

                                // The event only refreshes an activity registered on the bus. An
                                // activity that is paused picks up the new count from preferences
                                // in its onResume.
                                BusUtil.getInstance().post(new NewFriendApplicationEvent());
                                break;
                            case MESSAGE_TYPE_LIVE_START:
                                String alert = apsJSON.getString("alert");
                                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                Intent resultIntent = new Intent(context, LiveActivity.class);

                                // Request code 0 and flags 0 are used for every live start, so
                                // each notification's tap target is the same PendingIntent.
                                PendingIntent resultPendingIntent =
                                        PendingIntent.getActivity(
                                                context,
                                                0,
                                                resultIntent,
                                                0
                                        );

                                Notification notification = new NotificationCompat.Builder(context)
                                        .setContentIntent(resultPendingIntent)
                                        .setSmallIcon(R.drawable.icon)
                                        .setContentTitle(context.getString(R.string.app_name))
                                        .setContentText(alert)
                                        .setSound(alarmSound)
                                        .build();

                                // FLAG_AUTO_CANCEL removes the notification from the shade when it
                                // is tapped.
                                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                                NotificationManagerCompat notificationManager =
                                        NotificationManagerCompat.from(context);

                                // The fixed id 0 makes each new live start notification replace
                                // the previous one instead of stacking.
                                notificationManager.notify(0, notification);
                                break;
                            case MESSAGE_TYPE_LIVE_UPDATE:
                                // "rid" is read as a string and parsed to the int that
                                // LiveUpdateEvent carries to its subscribers.
                                int liveRecordId = Integer.parseInt(apsJSON.getString("rid"));
                                BusUtil.getInstance().post(new LiveUpdateEvent(liveRecordId));
                                break;
                            default:
                                break;
                        }

                    } catch (JSONException e) {
                        // Malformed payloads are ignored
                    }

                }
                break;
            default:
                break;
        }
    }
}
