/*
 * Receives Firebase Cloud Messaging pushes, logs every field of each message, and shows a system
 * notification only for data messages aimed at this build. The filter reads an "app" number from
 * the JSON string under the pinpoint.jsonBody data key and checks it against whether the package
 * name contains "ots". The title and body then come from data keys containing
 * pinpoint.notification.title and pinpoint.notification.body. Tapping the notification opens
 * MainActivity. Token refreshes, deleted messages and upstream send results are only logged.
 */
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
import com.google.firebase.messaging.RemoteMessage;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.iDocCamApp;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMService extends FirebaseMessagingService {

    public final String tag = getClass().getSimpleName();

    @Override
    public void onNewToken(String token) {
        // The refreshed token is only logged; nothing in this class stores or forwards it.
        Log.d(tag, "Refreshed token: " + token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(tag, "CollapseKey:" + remoteMessage.getCollapseKey());
        Log.d(tag, "From:" + remoteMessage.getFrom());
        Log.d(tag, "MessageId:" + remoteMessage.getMessageId());
        Log.d(tag, "MessageType:" + remoteMessage.getMessageType());
        Log.d(tag, "To:" + remoteMessage.getTo());
        Log.d(tag, "Data:" + remoteMessage.getData());
        Log.d(tag, "OriginalPriority:" + remoteMessage.getOriginalPriority());
        Log.d(tag, "Priority:" + remoteMessage.getPriority());
        Log.d(tag, "SentTime:" + remoteMessage.getSentTime());
        Log.d(tag, "Ttl:" + remoteMessage.getTtl());
        Log.d(tag, "Notification:" + remoteMessage.getNotification());
        // The send time, in epoch milliseconds, is turned into a Date only so the SentTime log
        // line below shows a readable time.
        Calendar calendar= Calendar.getInstance();
        calendar.setTimeInMillis(remoteMessage.getSentTime());
        Date date= calendar.getTime();
        // Stays false unless the JSON body names app 1 or 2; a missing key, another number, a
        // value that is no number or malformed JSON drops the message.
        boolean isAllow= false;
        Log.d(tag, "SentTime:" + date);
        Map map = remoteMessage.getData();

        // A null map leaves isAllow false, so the return below runs before the later map.keySet()
        // call can be reached.
        if (map != null) {
            Set keys = map.keySet();
            for (Object key : keys) {
                Log.d(tag, " key:" + key + " value:" + (String) map.get(key));
            }
            // Only this key decides the filter; a message without it is dropped even when it
            // carries a title and body.
            if (keys.contains("pinpoint.jsonBody")) {
                try {
                    JSONObject jsonObject=new JSONObject((String) map.get("pinpoint.jsonBody"));
                    Log.d(tag, "jsonObject:" + jsonObject);
                    int app=Integer.parseInt(jsonObject.getString("app"));
                    // 1 targets the regular build, 2 the "ots" build
                    switch(app){
                        case 1:
                            // The test is a substring match anywhere in the package name, so any
                            // package name containing "ots" counts as the ots build.
                            isAllow = !getApplication().getPackageName().contains("ots");
                            break;
                        case 2:
                            isAllow=getApplication().getPackageName().contains("ots");
                            break;
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }

        }
        if(!isAllow){
            return;
        }

        String title="";
        String message="";
        // Keys are matched by substring, so any key containing the title or body string is taken;
        // if several match, the one iterated last wins.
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
        // Both fields start as the empty string, so a message missing either key shows nothing.
        if(!"".equals(title) && !"".equals(message)){
            Log.d(tag, "showNotification");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent to MainActivity; targetSdk 31 and above require FLAG_IMMUTABLE.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder builder= new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.account)
                    .setColor(Color.parseColor("#36DF13"))
                    .setContentIntent(contentIntent);

            // The channel is created for every shown message; for an id that already exists,
            // Android keeps the channel and its importance and at most updates its name, here the
            // app label.
            String channelName=iDocCamApp.getAppLabel();
            final String NOTIFICATION_CHANNEL_ID ="IDOCCAM_CHANNEL_ID";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
            // Notification id 0 is reused, so each new notification replaces the one still shown
            // instead of stacking.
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
