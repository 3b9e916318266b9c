/*
 * Posts notifications that, when tapped, broadcast to NotificationClickReceiver with the given id.
 * On Android 8.0 and later, sendNotification first creates the high-importance channel and builds
 * through getChannelNotification. Earlier releases use getNotification_25, which sets no channel.
 * The same id serves as the notification id, the PendingIntent request code and the extra the
 * receiver reads, and an id of 0 posts nothing.
 */
package com.braviza.intelligent.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.braviza.intelligent.NotificationClickReceiver;

public class NotificationUtils extends ContextWrapper {
    /**
     * Channel name and id; the id is also what getChannelNotification passes to setChannelId, so
     * the two must stay in step.
     */
    public static final String name = "我的消息";
    public static final String id = "1";
    private NotificationManager manager;

    public NotificationUtils(Context base) {
        super(base);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {

        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        channel.setShowBadge(true);//显示角标
        getManager().createNotificationChannel(channel);
    }

    /**
     * Looks up the system NotificationManager once and caches it for later calls.
     */
    private NotificationManager getManager() {

        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(int id, String title, String content) {
        // Auto-cancel removes the notification from the shade once it is tapped.
        return new Notification.Builder(getApplicationContext())
                .setNumber(1)
                .setContentTitle(title)
                .setContentText(content)
                .setChannelId(NotificationUtils.id)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentIntent(getDefalutIntent(id))
                .setAutoCancel(true);
    }

    public Notification.Builder getNotification_25(int id, String title, String content) {
        return new Notification.Builder(getApplicationContext())
                .setNumber(1)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentIntent(getDefalutIntent(id))
                .setAutoCancel(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void sendNotification(int ntfid, String title, String content) {
        // An id of 0 is skipped, and 0 is also the value the receiver falls back to when no id is
        // present.
        if (ntfid != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel();
                Notification notification = getChannelNotification(ntfid, title, content).build();
                getManager().notify(ntfid, notification);
            } else {
                if (ntfid != 0) {
                    Notification notification = getNotification_25(ntfid, title, content).build();
                    getManager().notify(ntfid, notification);
                }
            }
        }
    }

    /**
     * Using the id as the request code gives each notification its own PendingIntent, so ids do
     * not share one extra.
     */
    public PendingIntent getDefalutIntent(int id) {
        return PendingIntent.getBroadcast(getApplicationContext(), id, new Intent(getApplicationContext(),NotificationClickReceiver.class).putExtra("id",id), 8);
    }
}
