/*
 * Posts a notification that opens the given Intent when tapped, building it in one of two ways
 * depending on the device's API level. Both branches set the same fields, add auto-cancel and post
 * under the caller's id. On devices below Honeycomb, no notification is posted.
 */
package com.norrofen.hifish.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

/**
 * 兼容的消息通知发送工具类
 */
public class NotificationUtils {

    public static void send(Context context, Intent intent, int icon, String title, String content, int number, int id) {
        NotificationManager notifyMrg = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int sdkVersion = Build.VERSION.SDK_INT;

        Log.i("notification", "sdkInt:" + sdkVersion);
        // Build.VERSION.SDK_INT 字段用于获取当前手机的SDK版本
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            // A random request code makes it unlikely that an earlier PendingIntent with flags 0
            // matches and is reused, so each notification keeps its own intent.
            PendingIntent pi = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, 0);
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(icon)
                    .setTicker(content)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setPriority(Notification.PRIORITY_MAX)//设置提醒的优先级为最大
                    .setContentIntent(pi)//关联PendingIntent
                    .setNumber(number);//设置消息数目
            Notification notify1 = builder.build();
            // With auto-cancel set, the notification is removed when the user taps it.
            notify1.flags |= Notification.FLAG_AUTO_CANCEL;
            // Posting again with the same id replaces the earlier notification.
            notifyMrg.notify(id, notify1);
        } else if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN && sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            PendingIntent pi = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, 0);
            //使用低版本的API
            Notification notify1 = new Notification.Builder(context).setSmallIcon(icon).setTicker(content)
                    .setContentTitle(title).setContentText(content)
                    .setContentIntent(pi).setNumber(number).getNotification();
            notify1.flags |= Notification.FLAG_AUTO_CANCEL;
            notifyMrg.notify(id, notify1);
        }

    }
}
