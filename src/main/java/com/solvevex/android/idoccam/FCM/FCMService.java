package com.solvevex.android.idoccam.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.iDocCamApp;

import d.c.b.i.b_2;
import d.c.b.i.d_2;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a push message only when its "app" field matches this build's package name; everything
 * else is logged and dropped.
 */
public class FCMService extends FirebaseMessagingService {

    public final String tag = getClass().getSimpleName();

    @Override
    public void onNewToken(String s) {
        Log.d(tag, "Refreshed token: " + s);
    }

    @Override
    public void onMessageReceived(b_2 remoteMessage) {
        Log.d(tag, "CollapseKey:" + remoteMessage.b.getString("collapse_key"));
        Log.d(tag, "From:" + remoteMessage.b.getString("from"));
        String messageId = remoteMessage.b.getString("google.message_id");
        Log.d(tag, "MessageId:" + (messageId == null ? remoteMessage.b.getString("message_id") : messageId));
        Log.d(tag, "MessageType:" + remoteMessage.b.getString("message_type"));
        Log.d(tag, "To:" + remoteMessage.b.getString("google.to"));
        Log.d(tag, "Data:" + remoteMessage.a());
        String originalPriority = remoteMessage.b.getString("google.original_priority");
        Log.d(tag, "OriginalPriority:" + b_2.c(originalPriority == null ? remoteMessage.b.getString("google.priority") : originalPriority));
        String deliveredPriority = remoteMessage.b.getString("google.delivered_priority");
        int priority;
        // The delivered priority wins; without it, a "1" under "google.priority_reduced" forces 2,
        // and otherwise "google.priority" is used.
        if (deliveredPriority == null) {
            if ("1".equals(remoteMessage.b.getString("google.priority_reduced"))) {
                priority = 2;
            } else {
                priority = b_2.c(remoteMessage.b.getString("google.priority"));
            }
        } else {
            priority = b_2.c(deliveredPriority);
        }
        Log.d(tag, "Priority:" + priority);
        Log.d(tag, "SentTime:" + remoteMessage.b());
        // TTL may arrive as Integer or String; any other type, or a string that won't parse,
        // becomes 0. For example, "3600" gives 3600 and "abc" gives 0 with a warning.
        Object ttlValue = remoteMessage.b.get("google.ttl");
        int ttl;
        if (ttlValue instanceof Integer) {
            ttl = (Integer) ttlValue;
        } else if (ttlValue instanceof String) {
            try {
                ttl = Integer.parseInt((String) ttlValue);
            } catch (NumberFormatException e) {
                String invalidTtl = String.valueOf(ttlValue);
                Log.w("FirebaseMessaging", "Invalid TTL: " + invalidTtl);
                ttl = 0;
            }
        } else {
            ttl = 0;
        }
        Log.d(tag, "Ttl:" + ttl);
        // Filled in once, only while still null and only when d_2.h accepts the same data.
        if (remoteMessage.d_4 == null && d_2.h(remoteMessage.b)) {
            remoteMessage.d_4 = new b_2.a_2(remoteMessage.b, null);
        }
        Log.d(tag, "Notification:" + remoteMessage.d_4);
        Calendar calendar= Calendar.getInstance();
        calendar.setTimeInMillis(remoteMessage.b());
        Date date= calendar.getTime();
        // Stays false unless the JSON body names app 1 or 2; a missing key, another number or
        // malformed JSON drops the message.
        boolean isAllow= false;
        Log.d(tag, "SentTime:" + date);
        Map map = remoteMessage.a();

        if (map != null) {
            Set str = map.keySet();
            for (Object key : str) {
                Log.d(tag, " key:" + key + " value:" + (String) map.get(key));
            }
            if (str.contains("pinpoint.jsonBody")) {
                try {
                    JSONObject jsonObject=new JSONObject((String) map.get("pinpoint.jsonBody"));
                    Log.d(tag, "jsonObject:" + jsonObject);
                    int app=Integer.parseInt(jsonObject.getString("app"));
                    // 1 targets the regular build, 2 the "ots" build
                    switch(app){
                        case 1:
                            isAllow = !getApplication().getPackageName().contains("ots");
                            break;
                        case 2:
                            isAllow=getApplication().getPackageName().contains("ots");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
        // Returning here also guards the loop below, which reads map without a null check; isAllow
        // can only be true when map was non-null.
        if(!isAllow){
            return;
        }

        String title="";
        String message="";
        // Keys are matched by substring, so any key containing the name counts, and the last match
        // iterated wins.
        for (Object key : map.keySet()) {
            String strKey=key.toString();
            String value=(String)map.get(strKey);
            if(strKey.contains("pinpoint.notification.title")){
                 title=value;
            }
            if(strKey.contains("pinpoint.notification.body")){
                message=value;
            }
            Log.d(tag, "key:" + strKey + " value:" + value);
        }
        // Nothing is posted when the title or the body is empty.
        if(!"".equals(title) && !"".equals(message)){
            Log.d(tag, "showNotification");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent to MainActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder builder= new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.account)
                    .setColor(Color.parseColor("#36DF13"))
                    .setContentIntent(contentIntent);

            String channelName=iDocCamApp.getAppLabel();
            final String NOTIFICATION_CHANNEL_ID ="IDOCCAM_CHANNEL_ID";
            // Creating a channel whose id already exists does not add a second channel, so this is
            // repeated for each message.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
            // The fixed id 0 makes each new notification replace the previous one.
            notificationManager.notify(0, builder.build());
        }
    }

    @Override
    public void onDeletedMessages() {
        Log.d(tag, "onSendError");
    }

    @Override
    public void onMessageSent(String msgId) {
        Log.d(tag, "onMessageSent");
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        Log.d(tag, "onSendError: " + msgId);
    }

}
