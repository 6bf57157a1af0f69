/*
 * Lists the stored charging schedules and keeps the two daily alarms in line with them. Entries
 * are read from the same "@"- and "_"-separated NEW_VALUE_1 string the item screen writes, and
 * onCreate seeds a disabled 00:00 to 08:00 entry when the store holds "NULL". Each onResume
 * reapplies the theme, reloads the list into the same ArrayList object, cancels both alarms and
 * re-arms them from the first enabled entry, then refreshes the adapter. applyTheme writes the
 * chosen palette into static ActivityQC fields that the item screen also reads for its colors.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.adapter.ScheduleAdapter;
import com.smart.fast.charger101.adapter.ScheduleItem;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.fab.FloatingActionButton;
import com.smart.fast.charger101.widget.AlarmReceiverEnd;
import com.smart.fast.charger101.widget.AlarmReceiverStart;

import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleSettingActivity extends Activity {
    public ScheduleAdapter adapter;
    /**
     * The same list object is handed to the adapter in onCreate and refilled by loadSchedules;
     * onDestroy sets it to null.
     */
    public ArrayList scheduleItems = new ArrayList();
    FloatingActionButton fabAdd;
    LinearLayout iconBack;
    int lastFirstVisibleItem;
    private ListView listView;
    FrameLayout frameView;
    private SettingsStore settingsStore;
    /**
     * One listener serves both the back icon and the add button.
     */
    View.OnClickListener clickListener = new ScheduleSettingClickListener(this);

    private void loadSchedules() {
        // Clearing first keeps each resume from appending the entries a second time.
        if (this.scheduleItems != null) {
            this.scheduleItems.clear();
        }
        String stored = this.settingsStore.getValue("NEW_VALUE_1");
        // Trailing empty pieces are dropped by split, so the final "@" adds no entry.
        String[] entries = stored.split("@");
        for (int i = 0; i < entries.length; i++) {
            String[] fields = entries[i].split("_");
            // Each entry must split into at least seven fields, or this line throws
            // ArrayIndexOutOfBoundsException.
            this.scheduleItems.add(new ScheduleItem(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6]));
        }
    }

    /**
     * Writes entries in list order with "_" between fields and "@" after each; unlike
     * saveSchedule, an empty list writes nothing and the stored value stays as it was.
     */
    final void saveSchedules() {
        String serialized = "";
        if (this.scheduleItems != null) {
            for (int i = 0; i < this.scheduleItems.size(); i++) {
                serialized = new StringBuilder(String.valueOf(serialized)).append(((ScheduleItem) this.scheduleItems.get(i)).isEnabled()).append("_").append(((ScheduleItem) this.scheduleItems.get(i)).getHour()).append("_").append(((ScheduleItem) this.scheduleItems.get(i)).getMinute()).append("_").append(((ScheduleItem) this.scheduleItems.get(i)).getEndHour()).append("_").append(((ScheduleItem) this.scheduleItems.get(i)).getEndMinute()).append("_").append(((ScheduleItem) this.scheduleItems.get(i)).getModeId()).append("_").append(((ScheduleItem) this.scheduleItems.get(i)).getRecoveryModeId()).append("@").toString();
            }
        }
        if (serialized.length() > 0) {
            this.settingsStore.setValue("NEW_VALUE_1", serialized);
        }
    }

    // Cancels both alarms and re-arms them daily for the first enabled schedule
    public void rescheduleAlarms() {
        Intent startIntent = new Intent(getBaseContext(), AlarmReceiverStart.class);
        // Request codes 1 and 2 keep the start and end broadcasts apart; getBroadcast with the
        // same code and an equivalent intent yields a matching PendingIntent, so cancel removes
        // the alarm set earlier.
        PendingIntent startAlarm = PendingIntent.getBroadcast(getBaseContext(), 1, startIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(startAlarm);
        Intent endIntent = new Intent(getBaseContext(), AlarmReceiverEnd.class);
        PendingIntent endAlarm = PendingIntent.getBroadcast(getBaseContext(), 2, endIntent, 0);
        AlarmManager endAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        endAlarmManager.cancel(endAlarm);
        // Only the first enabled entry is used; if none is enabled, both alarms stay cancelled.
        for (int i = 0; i < this.scheduleItems.size(); i++) {
            if (((ScheduleItem) this.scheduleItems.get(i)).isEnabled()) {
                int hour = ((ScheduleItem) this.scheduleItems.get(i)).getHour();
                int minute = ((ScheduleItem) this.scheduleItems.get(i)).getMinute();
                Calendar now = Calendar.getInstance();
                // Both start and end are cloned from one captured now, so they are compared
                // against the same instant.
                Calendar startTime = (Calendar) now.clone();
                startTime.set(Calendar.HOUR_OF_DAY, hour);
                startTime.set(Calendar.MINUTE, minute);
                startTime.set(Calendar.SECOND, 0);
                startTime.set(Calendar.MILLISECOND, 0);
                // A time that is not strictly after now moves to tomorrow. For example, at 23:10 a
                // 22:30 start fires tomorrow at 22:30.
                if (startTime.compareTo(now) <= 0) {
                    startTime.add(Calendar.DAY_OF_MONTH, 1);
                }
                // The alarm repeats daily at the same wall-clock time.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, startAlarm);
                // The end time is moved independently: at 23:10 with a 22:30 start and a 06:00
                // end, both move to tomorrow and the end alarm fires first.
                int endHour = ((ScheduleItem) this.scheduleItems.get(i)).getEndHour();
                int endMinute = ((ScheduleItem) this.scheduleItems.get(i)).getEndMinute();
                Calendar endTime = (Calendar) now.clone();
                endTime.set(Calendar.HOUR_OF_DAY, endHour);
                endTime.set(Calendar.MINUTE, endMinute);
                endTime.set(Calendar.SECOND, 0);
                endTime.set(Calendar.MILLISECOND, 0);
                if (endTime.compareTo(now) <= 0) {
                    endTime.add(Calendar.DAY_OF_MONTH, 1);
                }
                endAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, endTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, endAlarm);
                // Returning here stops the loop, so later enabled entries set no alarms.
                return;
            }
        }
    }

    // Translucent status bar with a colored view of status bar height behind it
    public void applyStatusBarColor(View view, int color) {
        // Below KitKat nothing is changed and the bar keeps its system color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The view sized to the status bar height supplies the color.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view.getLayoutParams().height = getStatusBarHeight();
            view.setBackgroundColor(color);
        }
    }

    /**
     * Must run before applyTheme, which colors fabAdd and frameView assigned here.
     */
    public void bindViews() {
        this.frameView = (FrameLayout) findViewById(R.id.frameview);
        this.fabAdd = (FloatingActionButton) findViewById(R.id.fab_add);
        this.listView = (ListView) findViewById(R.id.list_view_schedule);
        this.iconBack = (LinearLayout) findViewById(R.id.icon_back);
        this.iconBack.setOnClickListener(this.clickListener);
        this.fabAdd.setOnClickListener(this.clickListener);
    }

    public void applyTheme() {
        // THEMES must parse as an integer or this throws NumberFormatException; values outside 1
        // to 6 leave the static colors from the previous theme.
        switch (Integer.parseInt(this.settingsStore.getValue("THEMES"))) {
            case 1:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_blue_grey_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_blue_grey_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_blue_grey_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_blue_grey_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_blue_grey_5);
                break;
            case 2:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_idigo_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_idigo_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_idigo_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_idigo_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_idigo_5);
                break;
            case 3:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_pink_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_pink_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_pink_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_pink_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_pink_5);
                break;
            case 4:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_deep_purole_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_deep_purole_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_deep_purole_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_deep_purole_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_deep_purole_5);
                break;
            case 5:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_cyan_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_cyan_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_cyan_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_cyan_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_cyan_5);
                break;
            case 6:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_blue_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_blue_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_blue_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_blue_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_blue_5);
                break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Needed for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.primaryDarkColor);
        } else {
            // Before Lollipop the color comes from a status-bar-sized view instead of the window.
            applyStatusBarColor(findViewById(R.id.statusBarBackground), ActivityQC.primaryDarkColor);
        }
        // The add button's normal, pressed and ripple colors follow the palette set above.
        this.fabAdd.setColorNormal(ActivityQC.colorMid);
        this.fabAdd.setColorPressed(ActivityQC.colorDeep);
        this.fabAdd.setColorRipple(ActivityQC.colorAccent);
        this.frameView.setBackgroundColor(ActivityQC.primaryColor);
    }

    public int getStatusBarHeight() {
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.schedule_setting);
        TextView textView = (TextView) findViewById(R.id.title_name);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        this.settingsStore = new SettingsStore(getApplicationContext());
        // Seeding the default entry means loadSchedules finds seven fields instead of the "NULL"
        // marker.
        if (this.settingsStore.getValue("NEW_VALUE_1").equals("NULL")) {
            this.settingsStore.setValue("NEW_VALUE_1", "false_00_00_08_00_2_1@");
        }
        // Views are bound before theming uses them, and the list is loaded before the adapter is
        // built on it.
        bindViews();
        applyTheme();
        loadSchedules();
        this.adapter = new ScheduleAdapter(this, R.layout.schedule_item, this.scheduleItems, -1);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ScheduleSettingItemClickListener(this));
        this.listView.setOnItemLongClickListener(new ScheduleSettingItemLongClickListener(this));
        this.listView.setOnScrollListener(new ScheduleSettingScrollListener(this));
    }

    @Override
    public void onDestroy() {
        // After this the list, adapter and store are null; onResume checks the list and adapter
        // for null before use.
        if (this.scheduleItems != null) {
            this.scheduleItems.clear();
        }
        this.scheduleItems = null;
        this.adapter = null;
        this.settingsStore = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeating the theme and load here makes changes written to the store elsewhere, such as
        // by saveSchedule, show when this screen resumes.
        applyTheme();
        loadSchedules();
        // Alarms are re-armed from the freshly loaded list on every resume.
        rescheduleAlarms();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        if (this.scheduleItems != null) {
            // The add button shows with fewer than five entries and hides from five on; for
            // example, four entries show it and five hide it.
            if (this.scheduleItems.size() < 5) {
                this.fabAdd.show(true);
            } else {
                this.fabAdd.hide(true);
            }
        }
    }
}
