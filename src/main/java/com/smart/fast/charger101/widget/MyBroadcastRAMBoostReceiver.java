/*
 * Receives the app's widget and notification actions and dispatches on the intent's action string.
 * A boost request records free memory, kills background processes that are not on the whitelist
 * and starts a BoostTask that animates the RAM widget. Other actions refresh a widget, open one of
 * the app's activities, lock the screen through the device admin, cycle the screen timeout or
 * toggle the camera torch. Static fields carry state between broadcasts: the boost progress and
 * busy flag shared with BoostTask, the free memory before a boost, and the open Camera that a
 * second torch tap switches off. Timeout and torch changes are announced with a
 * NOTIFICATION_UPDATE broadcast.
 */
package com.smart.fast.charger101.widget;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.RemoteViews;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.activity.BatterySaverActivity;
import com.smart.fast.charger101.activity.CleanJunkActivity;
import com.smart.fast.charger101.activity.CleanRAMActivity;
import com.smart.fast.charger101.activity.CoolDownCPUActivity;
import com.smart.fast.charger101.activity.DeviceAdminActivity;
import com.smart.fast.charger101.activity.FastChargeActivity;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.BatteryHelper;
import com.smart.fast.charger101.util.BatteryUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class MyBroadcastRAMBoostReceiver extends BroadcastReceiver
{
	/**
	 * Set from the broadcast's context at the start of every onReceive; BoostTask and
	 * killBackgroundApps read it.
	 */
	Context context;
	/**
	 * Created on first use by the boost, refresh or lock paths and reused after that; BoostTask
	 * writes its frames into it.
	 */
	RemoteViews views;
	/**
	 * Free memory read just before processes are killed; BoostTask subtracts it from its later
	 * reading.
	 */
	static int memoryBefore;
	/**
	 * Shared percentage shown on the RAM widget. Refreshes set it to the used-memory percent, and
	 * BoostTask counts it down and back up.
	 */
	static int progress = 64;
	static int targetProgress = 0;
	/**
	 * True while a BoostTask animation runs; boost, refresh and lock-widget requests do nothing
	 * while it is set.
	 */
	static boolean boosting = false;
	/** A tap (widget or toolbar button) that sends the action to this receiver alone. */
	static PendingIntent createIntent(Context context, String action) {
		// The explicit component makes this receiver the only target. Every call uses request code
		// 0, but PendingIntents with different actions stay distinct because the action takes part
		// in Intent matching. FLAG_UPDATE_CURRENT refreshes an existing one that has the same
		// action.
		return PendingIntent.getBroadcast(context, 0, new Intent(context, MyBroadcastRAMBoostReceiver.class).setAction(action),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	/**
	 * Removes a shown notification by id; onReceive passes 109 for the charging actions and 107
	 * for the memory one.
	 */
	public static void cancelNotification(Context ctx, int notifyId) {

	    NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	    notificationManager.cancel(notifyId);

	  }
	//flash widget
		private static Camera camera = null;
		/**
		 * Parameters of the open camera, read again on every torch tap before the flash mode is
		 * checked.
		 */
		private Parameters parameters;
		private BatteryHelper chargeSettings;
		private SettingsStore settingsStore;
		/**
		 * Replaced on each broadcast by the list from SettingsStore; killBackgroundApps compares
		 * process names against it.
		 */
		public ArrayList whitelist =new ArrayList();
		//lock
		private DevicePolicyManager devicePolicy;
		private ComponentName adminComponent;
	@Override
	public void onReceive(Context ctx, Intent intent)
	{
		context = ctx;
		settingsStore = new SettingsStore(context);
		whitelist=null;
		whitelist=settingsStore.getWhitelist();
		// Actions are matched exactly, one branch per broadcast; an unmatched action does nothing
		// beyond loading the whitelist.
		if(intent.getAction().equals("COM_BOOTS_RAM"))
		{
			startBoost(context);
		}
		else if (intent.getAction().equals("COM_UPDATE_WIDGET")) 
		{
			updateWidget(context);
		}
		else if(intent.getAction().equals("CLEAN_RAM"))
	   {
	    	// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context
	    	// such as a receiver's.
	    	Intent intent1 = new Intent(ctx, CleanRAMActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent1);
	   }
	   else if (intent.getAction().equals("FAST_CHARGE")) 
	   {cancelNotification(ctx, 109);
			Intent intent1 = new Intent(ctx, FastChargeActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent1);
	   }
	   else if(intent.getAction().equals("SAVE_BATTERY")) 
	   {cancelNotification(ctx, 109);
			Intent intent1 = new Intent(ctx, BatterySaverActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent1);
	   }
	   else if(intent.getAction().equals("BATTERY_FULL")) 
	   {cancelNotification(ctx, 109);
			Intent intent1 = new Intent(ctx, ActivityQC.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent1);
	   }
	   else if(intent.getAction().equals("MEMORY_HIGHT")) 
	   {cancelNotification(ctx, 107);
			Intent intent1 = new Intent(ctx, CleanRAMActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent1);
	   }
	   else if(intent.getAction().equals("CLEAN_JUNK")) 
	   {
		   Intent intent1 = new Intent(ctx, CleanJunkActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent1);
	   }
	   else if(intent.getAction().equals("COLL_DOWN")) 
	   {
		   Intent intent1 = new Intent(ctx, CoolDownCPUActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent1);
	   }
	  //lock
	   else if(intent.getAction().equals("LOCK"))
       {
    		// The lock widget is redrawn and its tap rebound before the lock is attempted.
    		updateLockWidget(context);  	   
    		devicePolicy = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    		adminComponent = new ComponentName(context, MyAdminReceiver.class);
    		// lockNow needs this app to be an active device admin through MyAdminReceiver;
    		// otherwise DeviceAdminActivity is opened and nothing is locked.
    		if (devicePolicy.isAdminActive(adminComponent))
    		{
    		     // This app is a device admin.
    		   devicePolicy.lockNow();
    		}
    		else
               {
    		Intent intent1 = new Intent(ctx, DeviceAdminActivity.class);
    		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		ctx.startActivity(intent1); 
    		}
       }
       else if (intent.getAction().equals("TIME_OUT")) 
       {
    	    
   			chargeSettings = new BatteryHelper(context);
   			
   			// Each tap moves to the next step of 15s, 30s, 1m, 2m, 5m, 10m, 30m and wraps from 30m
   			// back to 15s. A value outside this list, such as 45000, also resets to 15000.
   			switch (chargeSettings.getScreenTimeout())
   			{
   		
   					case 15 * 1000: //15s
   			            	chargeSettings.setScreenTimeout(30000);
   			            	break; 
   			            	
   			            
   			        case 30 * 1000: //30s
   			            chargeSettings.setScreenTimeout(60000);
   			            break;
   			            
   			            
   			        case 60 * 1000: //1m
   			            chargeSettings.setScreenTimeout(120000);
   			            
   			            break;
   			            
   			            
   			        case 120 * 1000: //2m
   			            chargeSettings.setScreenTimeout(300000);
   			            break;
   			          
   			            
   			        case 300 * 1000: //5m
   			            chargeSettings.setScreenTimeout(600000);
   			            break; 
   			            
   			        case 600 * 1000: //10m
   			            chargeSettings.setScreenTimeout(1800000);
   			            break; 
   			            
   			        case 1800 * 1000: //30m
   			            chargeSettings.setScreenTimeout(15000);
   			            break; 
			            default:
				            chargeSettings.setScreenTimeout(15000);
				            break;
   			  }
   			// Tells listeners the timeout changed, using the same mode 1 extra that the torch
   			// branch sends.
   			Intent intedUpdate = new Intent();
			intedUpdate.setAction("NOTIFICATION_UPDATE");
			intedUpdate.putExtra("NOTIFICATION_UPDATE_MODE", 1);
			context.sendBroadcast(intedUpdate);    	   
       }
	   else if (intent.getAction().equals("FLASH_LIGHT"))
	   {
				
			   // The camera is static, so it survives between broadcasts: the first tap opens it
			   // and turns the torch on, and the next tap finds it open and turns it off. If
			   // Camera.open throws, camera stays null and the tap has no effect.
			   if (camera == null)
				{
					try
					{
						camera = Camera.open();
		                parameters = camera.getParameters();
					} catch (RuntimeException e)
					{
					}
				}

				if (camera != null)
				{
					parameters = camera.getParameters();
					// A camera without a flash reports no flash mode: it is let go and nothing changes.
					if (parameters.getFlashMode() == null) {
						camera.release();
						camera = null;
					}
					else if (!parameters.getFlashMode().equals(Parameters.FLASH_MODE_TORCH)){
					parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameters);
					camera.startPreview();
					Intent intedUpdate = new Intent();
					intedUpdate.setAction("NOTIFICATION_UPDATE");
					intedUpdate.putExtra("NOTIFICATION_UPDATE_MODE", 1);
					intedUpdate.putExtra("FLASH_MODE", 1);
					context.sendBroadcast(intedUpdate);
				 }
				else {
					// Turning off also releases the camera and clears both fields, so the next tap
					// opens it afresh; FLASH_MODE 0 reports the off state.
					parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(parameters);
					camera.stopPreview();
					camera.release();
					camera = null;
					parameters = null;
					Intent intedUpdate = new Intent();
					intedUpdate.setAction("NOTIFICATION_UPDATE");
					intedUpdate.putExtra("NOTIFICATION_UPDATE_MODE", 1);
					intedUpdate.putExtra("FLASH_MODE", 0);
					context.sendBroadcast(intedUpdate);
				}	
		   }
	   }
	}
	/**
	 * Rebinds the lock widget's tap to the LOCK broadcast and pushes it to every placed lock
	 * widget; nothing happens while a boost runs.
	 */
	@SuppressWarnings("deprecation")
	private void updateLockWidget(final Context context)
	    {
		if (!boosting)
		{
			
			 if (views == null) views = new RemoteViews(
					 context.getPackageName(), R.layout.widget_lock_screen);
			views.setOnClickPendingIntent(R.id.btnlayout_widget, WidgetLockScreenProvider.createLockIntent(context));
			WidgetLockScreenProvider.pushUpdate(context, views);
		}
	    }
	/**
	 * Shows the current used-memory percent on both bars and the label. It also stores that
	 * percent in the shared progress, so the next boost animation starts from it. It is skipped
	 * while boosting so it cannot overwrite the animation's frames.
	 */
	private void updateWidget( Context context)	 {
		if (!boosting)
		{
			
			 if (views == null) views = new RemoteViews(
			            context.getPackageName(), R.layout.widget_ram_boots);
			progress = BatteryUtils.getUsedMemoryPercent(this.context);
		    views.setProgressBar(R.id.progressBar1, 100, progress, false);
			views.setProgressBar(R.id.progressBar2, 100, progress, false);
			views.setTextViewText(R.id.tv, progress + "%");
			views.setOnClickPendingIntent(R.id.btnlayout_widget,
			            WidgetRAMBoostProvider.createBoostIntent(context));
			WidgetRAMBoostProvider.pushUpdate(context, views);
		}
        }
	
	@SuppressWarnings("deprecation")
	private void startBoost(final Context context) {
		// memoryBefore is read before killBackgroundApps, so BoostTask's later reading measures
		// what the kill freed.
		if (!boosting) {
			if (views == null) views = new RemoteViews(
                    context.getPackageName(), R.layout.widget_ram_boots);
			memoryBefore = BatteryUtils.getFreeMemory(this.context);
			killBackgroundApps();
			// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting
			// in the default serial queue; the push below goes out while the animation starts on
			// its own thread.
			new BoostTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			views.setOnClickPendingIntent(R.id.btnlayout_widget,
			WidgetRAMBoostProvider.createBoostIntent(context));
			WidgetRAMBoostProvider.pushUpdate(context.getApplicationContext(), views);
		}
	}
	
	/**
	 * Kills the background processes of other apps unless their name is on the whitelist; any
	 * exception ends the sweep silently, leaving processes already killed as they are.
	 */
	public void killBackgroundApps()
	{

		try
		{// Bao gồm cả android M
			// On API levels above LOLLIPOP, running services are grouped by package. Each package
			// is judged once, by its first service's process name with any ":suffix" removed, so
			// "pkg:remote" becomes "pkg".
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
			{
				List<ActivityManager.RunningServiceInfo> serviceInfos;
				Hashtable<String, List<ActivityManager.RunningServiceInfo>> servicesByPackage = new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();
				ActivityManager activityManager = (ActivityManager) this.context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningServiceInfo> runningServices = activityManager
						.getRunningServices(Integer.MAX_VALUE);
				for (ActivityManager.RunningServiceInfo service : runningServices)
				{
					String packageName = service.service.getPackageName();
					if (servicesByPackage.get(packageName) == null)
					{
						serviceInfos = new ArrayList<ActivityManager.RunningServiceInfo>();
						serviceInfos.add(service);
						servicesByPackage.put(packageName, serviceInfos);
					}else servicesByPackage.get(packageName).add(service);
				}

				Iterator<String> keyIterator = servicesByPackage.keySet().iterator();
				int i = 0;
				while (keyIterator.hasNext()) 
				{
					String key = keyIterator.next();
					List<ActivityManager.RunningServiceInfo> services = servicesByPackage
							.get(key);
					// The app's own package, read from R.string.app_package, is skipped with a
					// case-insensitive match, while whitelist entries must match exactly.
					if (!((services.get(0).process
							.split(":")[0])
							.equalsIgnoreCase(this.context.getString(R.string.app_package))))
					{
						boolean whitelisted = false;
						for (int j = 0; j < whitelist.size(); j++)
						{
							if ((services
									.get(0).process.split(":")[0])
									.equals(whitelist.get(j)))
							{

								whitelisted = true;
								break;
							}
						}
						if(!whitelisted)
							activityManager
								.killBackgroundProcesses((services
										.get(0).process.split(":")[0]));
						whitelisted = false;

					}
					i++;
				}
				servicesByPackage.clear();
				return;
			}
			// On LOLLIPOP and older, the full name of each running app process is checked with the
			// same two rules.
			ActivityManager activityManager = (ActivityManager) this.context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager
					.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningProcesses)
			{
				if (!(appProcessInfo.processName
						.equalsIgnoreCase(this.context
								.getString(R.string.app_package))))
				{
					boolean whitelisted = false;
					for (int j = 0; j < whitelist.size(); j++)
					{
						if ((appProcessInfo.processName).equals(whitelist
								.get(j)))
						{

							whitelisted = true;
							break;
						}
					}
					if(!whitelisted)
						activityManager
							.killBackgroundProcesses((appProcessInfo.processName));
					whitelisted = false;
				}
			}
		} catch (Exception e) {
		}
	}
}
