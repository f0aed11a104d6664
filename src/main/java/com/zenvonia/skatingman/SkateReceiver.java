/*
 * Turns each alarm broadcast into a status-bar notification whose tap opens MainActivity. Title,
 * message and id come from the intent extras, and the id is used as the notification id, so a
 * later alarm with the same id replaces the notification already shown. On API 26 and above a
 * channel is created on each receive before posting. Older versions use the compat builder, and
 * below API 21 the large icon is left out.
 */
package com.zenvonia.skatingman;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class SkateReceiver extends BroadcastReceiver {
	String channelID ="ShadowSkate_Channel_01";
	String channelName="ShadowSkateChannelName";
	@Override
	public void onReceive(Context context, Intent intent) {

		NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

		Log.i("Notification", "onReceive " + Build.VERSION.SDK_INT);

		Intent i = new Intent(context, MainActivity.class);
		PendingIntent pi;
		if(Build.VERSION.SDK_INT>=23) {
			// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares the same
			// PendingIntent to MainActivity.
			pi = PendingIntent.getActivity(context, 0, i,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}else{
			pi = PendingIntent.getActivity(context, 0, i,  PendingIntent.FLAG_UPDATE_CURRENT);
		}

		if(Build.VERSION.SDK_INT>=26) {
			//Android8.0适配
			NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			// Creating a channel whose id already exists keeps the existing channel, so repeating
			// this on each receive still leaves one channel.
			manager.createNotificationChannel(channel);
			Notification.Builder builder = new Notification.Builder(context, channelID);
			// A missing id extra falls back to 0, which is also the id of the one-time alarm.
			int id = intent.getIntExtra("id", 0);
			String title = intent.getStringExtra("title");
			String message = intent.getStringExtra("message");
			builder.setSmallIcon(R.drawable.skate_icon)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.skate_icon))
					.setContentIntent(pi)
					.setContentTitle(title)
					.setContentText(message);
			manager.notify(id, builder.build());
			Log.i("Notification", "onReceive" + message);
		}
		else {

			NotificationCompat.Builder builder  = new NotificationCompat.Builder(context);

			int id = intent.getIntExtra("id", 0);
			String title = intent.getStringExtra("title");
			String message = intent.getStringExtra("message");

			if (Build.VERSION.SDK_INT >= 21) {
				builder.setSmallIcon(R.drawable.skate_icon)
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.skate_icon))
						.setContentIntent(pi)
						.setContentTitle(title)
						.setContentText(message);
				manager.notify(id, builder.build());

			} else {
				builder.setSmallIcon(R.drawable.skate_icon)
						.setContentIntent(pi)
						.setContentTitle(title)
						.setContentText(message);
				manager.notify(id, builder.build());

			}

			Log.i("Notification", "onReceive" + message);
		}
	}
}
