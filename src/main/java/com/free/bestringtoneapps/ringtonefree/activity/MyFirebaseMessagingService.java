/*
 * Turns incoming push messages that carry a notification payload into an ongoing system
 * notification. onMessageReceived drops messages without a title or body and reads optional data
 * keys for the channel name, silence and a link. It hands these to showNotification, which picks
 * the tap target, builds the notification and posts it under one fixed id. Any exception along the
 * way is swallowed, so a malformed message simply shows nothing.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.free.bestringtoneapps.ringtonefree.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import unnamed.StringUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            RemoteMessage.Notification notification = remoteMessage.getNotification();

            if (notification == null) {
                return;
            }

            String title = notification.getTitle();
            String body = notification.getBody();
            // Title and body must both be non-empty; a message carrying only one of them is
            // dropped.
            if (StringUtils.isEmpty(title) || StringUtils.isEmpty(body)) {
                return;
            }

            boolean noSound = false;
            String link = null;
            String channelName = "News";
            Map<String, String> data = remoteMessage.getData();
            if (data != null && !data.isEmpty()) {
                String value = data.get("channel_name");
                if (!StringUtils.isEmpty(value)) {
                    channelName = value;
                }
                // Boolean.parseBoolean is true only for "true" in any case, so a missing or other
                // value keeps sound on.
                noSound = Boolean.parseBoolean(data.get("no_sound"));
                link = data.get("link");
            }

            showNotification(title, body, channelName, link, noSound);
        } catch (Exception e) {
            //ignore
        }
    }

    private void showNotification(String title,
                                  String body,
                                  String channelName,
                                  String link,
                                  boolean noSound) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        Intent intent;
        if (!StringUtils.isEmpty(link)) {
            if (link.startsWith("market://")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            } else if (link.startsWith("http://") || link.startsWith("https://")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            } else {
                intent = new Intent(this, SplashActivity.class);
            }
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        // Needed because the intent is launched from a notification, outside any existing activity
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final String channelId = getString(R.string.default_notification_channel_id);

        // The notification is marked ongoing and not auto-cancelled, so it stays after a tap. The
        // fixed request code 1 with FLAG_UPDATE_CURRENT updates a matching existing PendingIntent
        // instead of adding another.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentIntent(PendingIntent.getActivity(this, 1 /* Request code */, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body));

        // Sound is set only on the builder; on API 26 and later the channel's own sound settings
        // govern instead.
        if (!noSound) {
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // create the NotificationChannel, but only on API 26+ because the NotificationChannel class is new and not in the support library
            // channelName matters only here. Creating a channel whose id already exists can rename
            // it but keeps the importance it was first given.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 200 makes each new message replace the previous notification rather than
        // stack beside it.
        notificationManager.notify(200 /* ID of notification */, notificationBuilder.build());
    }
}
