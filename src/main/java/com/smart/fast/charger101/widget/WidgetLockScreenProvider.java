/*
 * App widget whose only control is a tap that sends LOCK to MyBroadcastRAMBoostReceiver, which
 * locks the screen or asks for device admin rights. Both onUpdate and that receiver build the view
 * and hand it to pushUpdate.
 */
package com.smart.fast.charger101.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.smart.fast.charger101.R;

public class WidgetLockScreenProvider extends AppWidgetProvider
{
	
	  public static PendingIntent createLockIntent(Context context)
	  {
			    return MyBroadcastRAMBoostReceiver.createIntent(context, "LOCK");
	    }
	  
	  public static void pushUpdate(Context context, RemoteViews views)
	  {
	    // Updating by component name replaces the views of every placed lock widget at once, so
	    // onUpdate does not use appWidgetIds.
	    ComponentName cn = new ComponentName(context, WidgetLockScreenProvider.class);
	    AppWidgetManager.getInstance(context).updateAppWidget(cn, views);
	  }
	  
	  @Override
	  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	                       int[] appWidgetIds)
	  {
	   
	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_lock_screen);

	    views.setOnClickPendingIntent(R.id.btnlayout_widget, createLockIntent(context));
	    pushUpdate(context, views);
	      
	  }
	}
