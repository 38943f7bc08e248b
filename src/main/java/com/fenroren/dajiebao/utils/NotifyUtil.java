/*
 * Posts one status-bar notification with the app name as title and the given text as body and
 * ticker. Tapping it opens SplashActivity and dismisses it. Every call uses the same notification
 * id, so a new call replaces the one already shown instead of adding another.
 */
package com.fenroren.dajiebao.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import com.fenroren.dajiebao.R;

import jiaoshiduan.activity.activity.SplashActivity;

public class NotifyUtil {

    public static  void sendNotifiction(Context context, String info) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        //获取应用的图标
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.icon);//获取的是大图标
        Bitmap largeIcon = bitmapDrawable.getBitmap();
        String info_small = "您有新的消息";

        // The PendingIntent below uses request code 0 and no flags, so repeated calls match the
        // same pending intent and keep its first extras.
        Intent intent = new Intent(context, SplashActivity.class);

        // The two branches differ only in setCategory, which is called only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setLargeIcon(largeIcon)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentInfo(info_small)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(info)
                    .setTicker(info)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
        } else {
            builder.setLargeIcon(largeIcon)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentInfo(info_small)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(info)
                    .setTicker(info)
                    .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
        }
        n = builder.getNotification();
        // Auto-cancel removes the notification once it is tapped.
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        // The fixed id 111 makes each call replace the notification from the previous call.
        nm.notify(111, n);
    }
}
