/*
 * Feeds data messages to the messaging service and reads back the notification it posts with id
 * 200. receive packs alternating key/value strings into the start intent, creates the service and
 * delivers one start command. It then fetches notification 200 from the shadow
 * NotificationManager. The tests cover the title and body text, the channel name and its default,
 * the tap intent chosen by the link's scheme, sound below API 26, and messages that post nothing.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * All tests read posted notifications and channels from this one manager.
     */
    private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void pushMessagePostsNotification200() {
        // Title and body use the notification field keys of a push payload, while link and
        // channel_name are extra data keys.
        Notification n = receive("gcm.notification.title", "Hello", "gcm.notification.body", "New tones",
                "channel_name", "Offers", "link", "market://details?id=app");

        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New tones", n.extras.getString(Notification.EXTRA_TEXT));
        // The body doubles as big text, so a long message stays readable when expanded.
        assertEquals("New tones", n.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals("Offers", manager.getNotificationChannel(n.getChannelId()).getName());
        // The ongoing flag is set, so the notification cannot be swiped away.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // getSavedIntent gives the intent wrapped inside the notification's PendingIntent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("market://details?id=app"), tap.getData());
    }

    @Test
    public void linkKindsAndChannelDefault() {
        Notification n = receive("gcm.notification.title", "T", "gcm.notification.body", "B",
                "link", "https://example.com/x");
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("https://example.com/x"), tap.getData());
        // Without channel_name the channel is named News.
        assertEquals("News", manager.getNotificationChannel(n.getChannelId()).getName());

        // An ftp link is not opened as a view intent; the tap goes to SplashActivity. An empty
        // channel_name also falls back to News.
        n = receive("gcm.notification.title", "T", "gcm.notification.body", "B", "link", "ftp://x",
                "channel_name", "");
        tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("News", manager.getNotificationChannel(n.getChannelId()).getName());
    }

    @Test
    public void belowApi26SoundFollowsNoSoundAndNoChannelIsMade() {
        // Build.VERSION is set back after each test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);

        // On API 25 the default notification sound is set on the notification itself unless
        // no_sound is "true".
        Notification n = receive("gcm.notification.title", "T", "gcm.notification.body", "B");
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), n.sound);
        n = receive("gcm.notification.title", "T", "gcm.notification.body", "B", "no_sound", "true");
        assertNull(n.sound);
        // No channel is created below API 26.
        assertTrue(manager.getNotificationChannels().isEmpty());
    }

    @Test
    public void messagesWithoutTitleBodyOrNotificationPostNothing() {
        // These three cover a missing title and body, an empty title and a missing body, and each
        // posts nothing.
        receive("link", "https://example.com", "channel_name", "Offers");
        receive("gcm.notification.title", "", "gcm.notification.body", "B");
        receive("gcm.notification.title", "T");

        // A size of 0 shows that none of the three messages posted a notification.
        assertEquals(0, shadowOf(manager).size());
    }

    private Notification receive(String... fields) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class);
        // Fields come in pairs, so the array must have an even length.
        for (int i = 0; i < fields.length; i += 2) {
            intent.putExtra(fields[i], fields[i + 1]);
        }
        // Flags 0 and start id 1 deliver the message through one start command.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // Returns null when nothing was posted under id 200.
        return shadowOf(manager).getNotification(200);
    }
}
