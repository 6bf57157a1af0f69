/*
 * App widget that shows used memory as a percentage on two progress bars and a label; a tap sends
 * COM_BOOTS_RAM to MyBroadcastRAMBoostReceiver to start a boost. The receiver and BoostTask redraw
 * it through pushUpdate during and after a boost.
 */
package com.smart.fast.charger101.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.smart.fast.charger101.R;
import com.smart.fast.charger101.util.BatteryUtils;

public class WidgetRAMBoostProvider extends AppWidgetProvider
{
	 public static PendingIntent createBoostIntent(Context context)
	  {
	    return MyBroadcastRAMBoostReceiver.createIntent(context, "COM_BOOTS_RAM");
	 }
	  public static void pushUpdate(Context context, RemoteViews views)
	  {
	    // Updates every instance of this widget by component name, so all placed copies show the
	    // same frame.
	    ComponentName cn = new ComponentName(context, WidgetRAMBoostProvider.class);
	    AppWidgetManager.getInstance(context).updateAppWidget(cn, views);
	  }
	    @SuppressWarnings("deprecation")
		@Override
	public void onUpdate(
			Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds
			) {
	    	// Each system update reads the used-memory percent afresh: 64 fills 64 of 100 on both
	    	// bars and shows "64%". The receiver's shared progress is not touched here.
	    	int progress = BatteryUtils.getUsedMemoryPercent(context);
	    	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_ram_boots);
	    	    views.setOnClickPendingIntent(R.id.btnlayout_widget, createBoostIntent(context));
				views.setProgressBar(R.id.progressBar1, 100, progress, false);
				views.setProgressBar(R.id.progressBar2, 100, progress, false);
				views.setTextViewText(R.id.tv, progress + "%");
				pushUpdate(context, views);
		}
}
