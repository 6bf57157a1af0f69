/*
 * Runs the RAM widget's boost animation off the main thread and reports the freed memory when it
 * is done. MyBroadcastRAMBoostReceiver starts it after killing background processes. runBoost
 * marks the receiver busy and moves the shared progress value down to 0 and back up to the current
 * used-memory percentage, pushing each frame to the widget. showResult then clears the busy flag
 * and shows a toast that compares free memory with the figure the receiver recorded beforehand.
 * Progress, targetProgress and memoryBefore are static fields of the receiver, so this task and
 * later broadcasts see the same values.
 */
package com.smart.fast.charger101.widget;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.widget.Toast;

import com.smart.fast.charger101.R;
import com.smart.fast.charger101.util.BatteryUtils;

@SuppressLint("NewApi")
public class BoostTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Supplies the context and RemoteViews the task draws into, and the boosting flag it sets and
     * clears.
     */
    final MyBroadcastRAMBoostReceiver receiver;

    public BoostTask(MyBroadcastRAMBoostReceiver receiver)
    {
        this.receiver = receiver;
    }
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
	}
    @Override
    protected Void doInBackground(Void... params)
    {
      return runBoost(params);
    }
    @Override
    protected void onProgressUpdate(Void... params)
    {
        updateProgress(params);
    }
    @Override
    protected void onPostExecute(Void params)
    {
    	showResult(params);
	}
    protected void updateProgress(Void... params)
    {
    }
    /**
     * Reached from onPostExecute, so it runs on the main thread, where toasts may be shown.
     */
    protected void showResult(Void params)
    {
         super.onPostExecute(params);
		 // Clearing the flag lets the receiver handle the next boost or widget refresh again.
		 receiver.boosting = false;
		 // A gain below 1, meaning no change or less free memory, gives the plain message.
		 // Otherwise the gain is shown: 300 before and 420 after gives the boosted text, 120, and
		 // the mb string.
		 if ((BatteryUtils.getFreeMemory(this.receiver.context)- MyBroadcastRAMBoostReceiver.memoryBefore) < 1) 
		 {
			 Toast.makeText(
					 this.receiver.context,receiver.context.getString(R.string.phone_boosted),
						Toast.LENGTH_LONG).show();
        }
		 else
		 {
			 Toast.makeText(
					 this.receiver.context,
					 receiver.context.getString(R.string.boosted) + " "
							 + ((BatteryUtils.getFreeMemory(this.receiver.context)) - (MyBroadcastRAMBoostReceiver.memoryBefore))
							 + receiver.context.getString(R.string.mb),
						Toast.LENGTH_LONG).show();
		 }
	 }
    protected Void runBoost(Void... params)
    {
         // Set on the background thread; until showResult clears it, the receiver ignores boost
         // and refresh requests.
         receiver.boosting = true;
         try
         {
           // Counting down from the default 64 takes 64 frames with at least 3 ms of sleep each.
           while (MyBroadcastRAMBoostReceiver.progress > 0) 
           {
                  MyBroadcastRAMBoostReceiver.progress--;
                  receiver.views.setTextViewText(R.id.tv,MyBroadcastRAMBoostReceiver.progress + "%");
                  receiver.views.setProgressBar(R.id.progressBar2, 100, MyBroadcastRAMBoostReceiver.progress, false);
                  receiver.views.setProgressBar(R.id.progressBar1, 100, MyBroadcastRAMBoostReceiver.progress, false);
                  WidgetRAMBoostProvider.pushUpdate(receiver.context.getApplicationContext(), receiver.views);
                  try
                  {
                    Thread.sleep(3);
                  } catch (InterruptedException e)
                  {
                    e.printStackTrace();
                  }

            }
           // The climb ends at the used-memory percentage read after the processes were killed.
           MyBroadcastRAMBoostReceiver.targetProgress = BatteryUtils.getUsedMemoryPercent(receiver.context);

              while (MyBroadcastRAMBoostReceiver.progress < MyBroadcastRAMBoostReceiver.targetProgress)
              {
                      MyBroadcastRAMBoostReceiver.progress++;
                      receiver.views.setTextViewText(R.id.tv, MyBroadcastRAMBoostReceiver.progress + "%");
                      receiver.views.setProgressBar(R.id.progressBar2, 100, MyBroadcastRAMBoostReceiver.progress, false);
                      receiver.views.setProgressBar(R.id.progressBar1, 100, MyBroadcastRAMBoostReceiver.progress, false);
                      WidgetRAMBoostProvider.pushUpdate(receiver.context.getApplicationContext(), receiver.views);
                      try
                      {
                        Thread.sleep(2);
                      } catch (InterruptedException e)
                      {
                            e.printStackTrace();
                     }
              }

               // Exceptions from the animation are dropped, but the task still returns null
               // normally, so showResult runs and clears the flag.
               return null;
          } catch (Exception e)
          {
          }
        return null;	
    }
 }
