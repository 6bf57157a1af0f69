/*
 * Chooses what to do by the broadcast action. A power disconnect opens UnplugActivity in mode 0
 * when the UNPLUG_REMIN setting is "true". UNPLUG_ALERT with mode 1 starts the alarm from the
 * stored settings string, and any other mode stops it. NOTIFICATION_UPDATE stores the flash state
 * and then either cancels the toolbar or rebuilds and reposts it. startAlarm and stopAlarm share
 * the static player, camera, blink handler and saved volume, and stopAlarm releases each one that
 * is set.
 */
package com.smart.fast.charger101.widget;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.RemoteViews;

import com.smart.fast.charger101.R;
import com.smart.fast.charger101.activity.UnplugActivity;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.BatteryHelper;

/**
 * Opens the unplug alarm when the charger is pulled, sounds or stops it (UNPLUG_ALERT) and posts
 * or removes the notification toolbar (NOTIFICATION_UPDATE). A new instance handles each
 * broadcast, so the running alarm is kept in static fields.
 */
@SuppressLint("NewApi")
public class AlertReceiver extends BroadcastReceiver
{
	/** Not 107 or 109: MyBroadcastRAMBoostReceiver cancels those on taps of the toolbar's own buttons. */
	public static final int NOTIFICATION_TOOLBAR_ID = 108;

	/**
	 * Set by startAlarm; stopAlarm releases it and sets it back to null.
	 */
	public static MediaPlayer player;
	/**
	 * Stays open while the flash blinks; a non-null value tells stopAlarm to turn the flash off
	 * and release the camera.
	 */
	public static Camera camera;
	static Handler blinkHandler;
	static Runnable blinkRunnable;
	/**
	 * The last flash state from NOTIFICATION_UPDATE, where 1 shows the flash button as on; it is
	 * kept between broadcasts.
	 */
	static int flashMode = 0;
	/** The alarm stream's volume before the alarm set it, put back when the alarm stops; -1: none. */
	static int alarmVolumeBefore = -1;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		SettingsStore settingsStore = new SettingsStore(context);
		if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED))
		{
			if (settingsStore.getString("UNPLUG_REMIN").equals("true"))
			{
				Intent unplugIntent = new Intent(context, UnplugActivity.class);
				unplugIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				unplugIntent.putExtra("MODE", 0);
				context.startActivity(unplugIntent);
			}
		}
		else if (intent.getAction().equals("UNPLUG_ALERT"))
		{
			if (intent.getIntExtra("UNPLUG_ALERT_MODE", 0) == 1)
			{
				// The stored string must hold at least five parts separated by "_", as listed on
				// startAlarm.
				startAlarm(context, settingsStore.getString("UNPLUG_REMIN_SETTINGS_VALUE").split("_"));
			}
			else
			{
				stopAlarm(context);
			}
		}
		else if (intent.getAction().equals("NOTIFICATION_UPDATE"))
		{
			// The current value is the default, so an update without FLASH_MODE keeps the previous
			// state.
			flashMode = intent.getIntExtra("FLASH_MODE", flashMode);
			// Mode 2, or the toolbar being switched off in settings, removes the toolbar; anything
			// else reposts it with fresh values.
			if (intent.getIntExtra("NOTIFICATION_UPDATE_MODE", 0) == 2
					|| settingsStore.getString("SHOW_NOTIFI_TOOLBAR").equals("false"))
			{
				MyBroadcastRAMBoostReceiver.cancelNotification(context, NOTIFICATION_TOOLBAR_ID);
			}
			else
			{
				showToolbar(context, settingsStore);
			}
		}
	}

	/**
	 * values is UNPLUG_REMIN_SETTINGS_VALUE split at "_": timeout, volume 0-10, vibrate ON/OFF,
	 * flash ON/OFF, blink speed 0-10.
	 */
	private void startAlarm(Context context, String[] values)
	{
		// An alarm that is already sounding stops first, so no player is left playing.
		stopAlarm(context);
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Saved before the change so that stopAlarm can put it back.
		alarmVolumeBefore = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		// Integer maths scales the 0-10 setting to the stream's range: a maximum of 7 and a
		// setting of 5 give 7*5/10 = 3. Flag 0 changes the volume without showing any UI.
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) * Integer.parseInt(values[1]) / 10, 0);
		// A failure to load or start the sound is ignored, so vibration and flash still run.
		try
		{
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e)
		{
		}

		// The pattern has no delay, then 500 ms on and 500 ms off, repeating from index 0 until
		// cancel is called.
		if (values[2].equals("ON"))
		{
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] {0, 500, 500}, 0);
		}

		if (values[3].equals("ON"))
		{
			try
			{
				// If the camera cannot be opened, startAlarm returns without blinking, and the
				// sound and vibration already started keep going.
				camera = Camera.open();
				camera.startPreview();
			} catch (RuntimeException e)
			{
				return;
			}
			// Blink speed 0 toggles the torch every 1100 ms, 10 every 100 ms.
			final long interval = 1100 - 100 * Integer.parseInt(values[4]);
			// The handler is tied to the thread running onReceive, normally the main thread, so
			// every blink step runs there.
			blinkHandler = new Handler();
			blinkRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					Parameters parameters = camera.getParameters();
					// Each run flips between torch and off, so the light is on for one interval
					// and off for the next.
					parameters.setFlashMode(Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())
							? Parameters.FLASH_MODE_OFF : Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameters);
					// Reposting itself keeps the blinking going until stopAlarm removes the
					// callback.
					blinkHandler.postDelayed(this, interval);
				}
			};
			// The first toggle runs at once, turning the torch on without waiting an interval.
			blinkRunnable.run();
		}
	}

	private void stopAlarm(Context context)
	{
		if (player != null)
		{
			player.stop();
			player.release();
			player = null;
		}
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
		if (alarmVolumeBefore >= 0)
		{
			((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
					.setStreamVolume(AudioManager.STREAM_ALARM, alarmVolumeBefore, 0);
			// Reset to -1 after restoring, so a second stopAlarm leaves the volume alone.
			alarmVolumeBefore = -1;
		}
		if (camera != null)
		{
			// Removing the blink callback first stops a queued toggle from reaching the camera
			// after it is released.
			blinkHandler.removeCallbacks(blinkRunnable);
			Parameters parameters = camera.getParameters();
			// Setting the flash off, rather than toggling it, leaves the torch dark whichever
			// phase the blink was in.
			parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * NOTIFI_TYPE "1" is a light toolbar, else dark; NOTIFI_ICON_TYPE "1" shows the charge icon in
	 * the status bar, else the timeout icon.
	 */
	private void showToolbar(Context context, SettingsStore settingsStore)
	{
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_toolbar);
		views.setOnClickPendingIntent(R.id.btn_notifi_clean_ram, MyBroadcastRAMBoostReceiver.createIntent(context, "CLEAN_RAM"));
		views.setOnClickPendingIntent(R.id.btn_notifi_clean_junk, MyBroadcastRAMBoostReceiver.createIntent(context, "CLEAN_JUNK"));
		views.setOnClickPendingIntent(R.id.btn_notifi_cool_down, MyBroadcastRAMBoostReceiver.createIntent(context, "COLL_DOWN"));
		views.setOnClickPendingIntent(R.id.btn_notifi_save_battery, MyBroadcastRAMBoostReceiver.createIntent(context, "SAVE_BATTERY"));
		views.setOnClickPendingIntent(R.id.btn_notifi_fast_charge, MyBroadcastRAMBoostReceiver.createIntent(context, "FAST_CHARGE"));
		views.setOnClickPendingIntent(R.id.btn_notifi_time_out, MyBroadcastRAMBoostReceiver.createIntent(context, "TIME_OUT"));
		views.setOnClickPendingIntent(R.id.btn_notifi_flash, MyBroadcastRAMBoostReceiver.createIntent(context, "FLASH_LIGHT"));

		int timeoutIcon;
		// Only exact millisecond values match; any other timeout, including 0 from a missing
		// setting, shows the disabled icon.
		switch (new BatteryHelper(context).getScreenTimeout())
		{
			case 15 * 1000: timeoutIcon = R.drawable.timeout_15s; break;
			case 30 * 1000: timeoutIcon = R.drawable.timeout_30s; break;
			case 60 * 1000: timeoutIcon = R.drawable.timeout_1m; break;
			case 120 * 1000: timeoutIcon = R.drawable.timeout_2m; break;
			case 300 * 1000: timeoutIcon = R.drawable.timeout_5m; break;
			case 600 * 1000: timeoutIcon = R.drawable.timeout_10m; break;
			case 1800 * 1000: timeoutIcon = R.drawable.timeout_30m; break;
			default: timeoutIcon = R.drawable.timeout_disable; break;
		}
		views.setImageViewResource(R.id.img_notifi_time_out, timeoutIcon);
		views.setImageViewResource(R.id.img_notifi_flash, flashMode == 1 ? R.drawable.setting_on : R.drawable.setting_off);

		// Background and label colours switch together so the text stays readable: black on white
		// or white on dark.
		boolean light = settingsStore.getString("NOTIFI_TYPE").equals("1");
		views.setInt(R.id.notifi_toolbar, "setBackgroundColor",
				context.getResources().getColor(light ? R.color.color_white : R.color.color_blue_grey_4));
		int[] labels = {R.id.tv_notifi_clean_ram, R.id.tv_notifi_clean_junk, R.id.tv_notifi_cool_down,
				R.id.tv_notifi_save_battery, R.id.tv_notifi_fast_charge, R.id.tv_notifi_time_out, R.id.tv_notifi_flash};
		for (int label : labels)
		{
			views.setTextColor(label, context.getResources().getColor(light ? R.color.color_black : R.color.color_white));
		}

		// An ongoing notification cannot be swiped away, so only a cancel removes the toolbar.
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(settingsStore.getString("NOTIFI_ICON_TYPE").equals("1")
						? R.drawable.ic_icon_progress_charge_finish : timeoutIcon)
				.setContent(views)
				.setOngoing(true);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// From Android O a notification needs a channel; creating the same "toolbar" id on
			// each update keeps a single channel.
			manager.createNotificationChannel(new NotificationChannel("toolbar",
					context.getString(R.string.unplug_notifi_channel), NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId("toolbar");
		}
		// Posting with the same id replaces the previous toolbar instead of adding another.
		manager.notify(NOTIFICATION_TOOLBAR_ID, builder.build());
	}
}
