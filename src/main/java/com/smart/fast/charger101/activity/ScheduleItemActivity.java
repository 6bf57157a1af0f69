/*
 * Edits one charging schedule entry, or adds a new one, and writes the list back to the settings
 * store. onCreate loads every entry from the "@"- and "_"-separated string under NEW_VALUE_1 and,
 * when launched with isEdit, copies the entry at index modeEdit into the working fields. The time
 * picker and the mode dialog call back into onTimeSet and onSelect, which write the start or end
 * time and the switch or recovery mode according to the pickingStart and pickingNormalMode flags,
 * then refresh the labels. saveSchedule applies the working fields by editing, deleting or
 * appending, then re-serializes the list into the same key.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.ChoiceDialog;
import com.smart.fast.charger101.OptionListener;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.adapter.ScheduleItem;
import com.smart.fast.charger101.data.SettingsStore;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;

public class ScheduleItemActivity extends Activity implements TimePickerDialog.OnTimeSetListener, OptionListener<Integer> {
    private FrameLayout btnStartTime, btnEndTime, frameView;
    private LinearLayout iconDelete, iconAdd, iconBack;
    private LinearLayout switchLayout, recoveryLayout;
    private TextView switchContentView, recoveryContentView;
    private SettingsStore settingsStore;
    /**
     * Raw list of ScheduleItem, cleared and refilled by loadSchedules; editIndex is a position in
     * it.
     */
    public ArrayList scheduleItems = new ArrayList();
    ChoiceDialog pickerHelper;
    TimePickerDialog timePickerDialog;
    /**
     * The flag values at the moment a picker callback arrives decide the target: pickingStart
     * picks start or end time in onTimeSet, pickingNormalMode picks switchMode or recoveryMode in
     * setModeValue.
     */
    boolean pickingStart = true, pickingNormalMode = true;
    /**
     * Defaults 2 and 1 match the two mode ids in the fallback entry that saveSchedule writes for
     * an empty list.
     */
    int switchMode = 2, recoveryMode = 1;
    private boolean enabled = false;
    boolean editing = false;
    private int editIndex = 0;
    /**
     * Defaults 00:00 to 08:00 match the time fields of the same fallback entry, so a new schedule
     * starts from those values.
     */
    int startHour = 0, startMinute = 0, endHour = 8, endMinute = 0;
    /**
     * Chooses the remove branch in saveSchedule, but only when editing is false, since the edit
     * branch is tested first.
     */
    boolean deleting = false;
    /**
     * One listener instance serves all seven clickable views wired in bindViews.
     */
    View.OnClickListener clickListener = new ScheduleItemClickListener(this);

    private void updateTimeViews() {
        TextView tvStartTime = (TextView) findViewById(R.id.tv_start_time_pick);
        // Single digits get a leading zero, so hour 8 and minute 5 show as "08:05" while 22 and 30
        // show as "22:30".
        tvStartTime.setText((startHour < 10 ? "0" + startHour : startHour) + ":"
                + (startMinute < 10 ? "0" + startMinute : startMinute));
        TextView tvEndTime = (TextView) findViewById(R.id.tv_end_time_pick);
        tvEndTime.setText((endHour < 10 ? "0" + endHour : endHour) + ":"
                + (endMinute < 10 ? "0" + endMinute : endMinute));
    }

    // Schedules are stored as "enabled_startH_startM_endH_endM_switchMode_recoveryMode@" entries
    private void loadSchedules() {
        // Clearing first keeps a repeated load from appending duplicates of every entry.
        if (scheduleItems != null) {
            scheduleItems.clear();
        }
        String stored = this.settingsStore.getValue("NEW_VALUE_1");
        // String.split drops trailing empty strings, so "a@b@" yields two entries, not three.
        String[] entries = stored.split("@");
        for (int i = 0; i < entries.length; i++) {
            String[] fields = entries[i].split("_");
            // Fields are enabled, start hour, start minute, end hour, end minute, switch mode and
            // recovery mode; an entry with fewer than seven fields throws
            // ArrayIndexOutOfBoundsException here.
            this.scheduleItems.add(new ScheduleItem(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6]));
        }
    }

    final void saveSchedule() {
        // Overwrites all seven fields of the entry in place, keeping its position in the list.
        if (this.editing) {
            ((ScheduleItem) this.scheduleItems.get(this.editIndex)).setEnabled(this.enabled);
            ((ScheduleItem) this.scheduleItems.get(this.editIndex)).setHour(String.valueOf(this.startHour));
            ((ScheduleItem) this.scheduleItems.get(this.editIndex)).setMinute(String.valueOf(this.startMinute));
            ((ScheduleItem) this.scheduleItems.get(this.editIndex)).setEndHour(String.valueOf(this.endHour));
            ((ScheduleItem) this.scheduleItems.get(this.editIndex)).setEndMinute(String.valueOf(this.endMinute));
            ((ScheduleItem) this.scheduleItems.get(this.editIndex)).setModeId(String.valueOf(this.switchMode));
            ((ScheduleItem) this.scheduleItems.get(this.editIndex)).setRecoveryModeId(String.valueOf(this.recoveryMode));
        } else if (this.deleting) {
            // Removes by index, so entries after editIndex shift down by one.
            this.scheduleItems.remove(this.editIndex);
        } else {
            // A new entry always goes at the end of the list.
            this.scheduleItems.add(new ScheduleItem(String.valueOf(this.enabled), String.valueOf(this.startHour), String.valueOf(this.startMinute), String.valueOf(this.endHour), String.valueOf(this.endMinute), String.valueOf(this.switchMode), String.valueOf(this.recoveryMode)));
        }
        // Numbers are written without padding: enabled true, 22:30 to 6:00, modes 2 and 1 give
        // "true_22_30_6_0_2_1@", and each entry ends with "@".
        String serialized = "";
        if (this.scheduleItems != null) {
            for (int i = 0; i < this.scheduleItems.size(); i++) {
                if (!this.deleting || this.editIndex != i) {
                    serialized = new StringBuilder(String.valueOf(serialized)).append(((ScheduleItem) this.scheduleItems.get(i)).isEnabled()).append("_").append(((ScheduleItem) this.scheduleItems.get(i)).getHour()).append("_").append(((ScheduleItem) this.scheduleItems.get(i)).getMinute()).append("_").append(((ScheduleItem) this.scheduleItems.get(i)).getEndHour()).append("_").append(((ScheduleItem) this.scheduleItems.get(i)).getEndMinute()).append("_").append(((ScheduleItem) this.scheduleItems.get(i)).getModeId()).append("_").append(((ScheduleItem) this.scheduleItems.get(i)).getRecoveryModeId()).append("@").toString();
                }
            }
        }
        // An empty list stores the fallback entry, so the next load finds seven fields instead of
        // an empty string.
        if (serialized.length() > 0) {
            this.settingsStore.setValue("NEW_VALUE_1", serialized);
        } else {
            this.settingsStore.setValue("NEW_VALUE_1", "false_00_00_08_00_2_1@");
        }
    }

    /**
     * Needs bindViews to have run first, because it paints frameView; the colors come from static
     * ActivityQC fields set by the theme code.
     */
    public void applyStyle() {
        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        ((TextView) findViewById(R.id.title_name)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.tv_start_time)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_start_time_pick)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_end_time)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_end_time_pick)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_on_time_switch_title)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_on_time_switch_content)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_on_time_recovery_title)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_on_time_recovery_content)).setTypeface(lightTypeface);
        // Only the edit flow changes the title; a new entry keeps the layout's default title.
        if (this.editing) {
            ((TextView) findViewById(R.id.title_name)).setText(R.string.edit_alarm);
        }
        // A new entry shows a close image on the delete button in place of the layout's icon.
        if (!this.editing) {
            ((ImageView) findViewById(R.id.img_icon_delete)).setImageResource(R.drawable.ic_close);
        }
        ((ImageView) findViewById(R.id.img_icon_delete)).setColorFilter(Color.WHITE);
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, setStatusBarColor has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.primaryDarkColor);
        } else {
            // Before Lollipop the color comes from a status-bar-sized view instead of the window.
            applyStatusBarColor(findViewById(R.id.statusBarBackground), ActivityQC.primaryDarkColor);
        }
        this.frameView.setBackgroundColor(ActivityQC.primaryColor);
    }

    // The schedule mode dialog passes the tapped mode's id to onSelect; it has no other choice.
    public void onSelect(Integer modeId) {
        setModeValue(modeId);
    }

    /**
     * Left empty: onSelect already applies the chosen mode.
     */
    public void onAction() {
    }

    public void onConfirm(Integer modeId) {
    }

    /**
     * For example, with pickingNormalMode false, mode 3 sets recoveryMode to 3 and the recovery
     * label is refreshed at once.
     */
    public void setModeValue(int mode) {
        if (this.pickingNormalMode) {
            this.switchMode = mode;
        } else {
            this.recoveryMode = mode;
        }
        updateModeLabels();
    }

    // Translucent status bar with a colored view of status bar height behind it
    public void applyStatusBarColor(View view, int color) {
        // Below KitKat nothing is changed and the bar keeps its system color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The colored view sized to the status bar stands in for the bar color.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view.getLayoutParams().height = getStatusBarHeight();
            view.setBackgroundColor(color);
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        // hourOfDay runs 0 to 23; the seconds argument is not stored.
        if (this.pickingStart) {
            this.startHour = hourOfDay;
            this.startMinute = minute;
        } else {
            this.endHour = hourOfDay;
            this.endMinute = minute;
        }
        updateTimeViews();
    }

    public int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform dimension is not found, and the height then
        // falls back to 0.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
    }

    /**
     * Must run before applyStyle and updateModeLabels, which use frameView and the two content
     * views assigned here.
     */
    public void bindViews() {
        this.frameView = (FrameLayout) findViewById(R.id.frameview);
        this.iconBack = (LinearLayout) findViewById(R.id.icon_back);
        this.btnStartTime = (FrameLayout) findViewById(R.id.btn_start_time);
        this.btnEndTime = (FrameLayout) findViewById(R.id.btn_end_time);
        this.iconDelete = (LinearLayout) findViewById(R.id.icon_delete);
        this.iconAdd = (LinearLayout) findViewById(R.id.icon_add);
        this.switchLayout = (LinearLayout) findViewById(R.id.ll_on_time_switch);
        this.recoveryLayout = (LinearLayout) findViewById(R.id.ll_on_time_recovery);
        this.switchContentView = (TextView) findViewById(R.id.tv_on_time_switch_content);
        this.recoveryContentView = (TextView) findViewById(R.id.tv_on_time_recovery_content);
        this.iconBack.setOnClickListener(this.clickListener);
        this.btnStartTime.setOnClickListener(this.clickListener);
        this.btnEndTime.setOnClickListener(this.clickListener);
        this.iconDelete.setOnClickListener(this.clickListener);
        this.iconAdd.setOnClickListener(this.clickListener);
        this.switchLayout.setOnClickListener(this.clickListener);
        this.recoveryLayout.setOnClickListener(this.clickListener);
    }

    public void updateModeLabels() {
        // Takes the first mode returned for the id; the three built-in names map to string
        // resources and any other name is shown as stored.
        String modeName = this.settingsStore.getModes(String.valueOf(this.switchMode)).get(0).getName().toString();
        if (modeName.equals("Normal Mode")) {
            this.switchContentView.setText(R.string.mode_normal);
        } else if (modeName.equals("Sleep Mode")) {
            this.switchContentView.setText(R.string.mode_sleep);
        } else if (modeName.equals("Extra Mode")) {
            this.switchContentView.setText(R.string.mode_extra);
        } else {
            this.switchContentView.setText(modeName);
        }
        // Same lookup and mapping for the recovery mode label.
        modeName = this.settingsStore.getModes(String.valueOf(this.recoveryMode)).get(0).getName().toString();
        if (modeName.equals("Normal Mode")) {
            this.recoveryContentView.setText(R.string.mode_normal);
        } else if (modeName.equals("Sleep Mode")) {
            this.recoveryContentView.setText(R.string.mode_sleep);
        } else if (modeName.equals("Extra Mode")) {
            this.recoveryContentView.setText(R.string.mode_extra);
        } else {
            this.recoveryContentView.setText(modeName);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the superclass call, which finishes the activity, so it reaches
        // the caller.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        // Called after finishing so the slide and fade replace the default exit animation.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.schedule_activity);
        this.settingsStore = new SettingsStore(getApplicationContext());
        // Loading comes before reading the extras because modeEdit is an index into this list.
        loadSchedules();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.editing = extras.getBoolean("isEdit", false);
            if (this.editing) {
                // An index outside the loaded list makes the get calls below throw
                // IndexOutOfBoundsException.
                this.editIndex = extras.getInt("modeEdit", 0);
                // Copying the entry into the working fields lets saveSchedule write it back
                // unchanged unless the user picks new values.
                this.enabled = ((ScheduleItem) this.scheduleItems.get(this.editIndex)).isEnabled();
                this.startHour = ((ScheduleItem) this.scheduleItems.get(this.editIndex)).getHour();
                this.startMinute = ((ScheduleItem) this.scheduleItems.get(this.editIndex)).getMinute();
                this.endHour = ((ScheduleItem) this.scheduleItems.get(this.editIndex)).getEndHour();
                this.endMinute = ((ScheduleItem) this.scheduleItems.get(this.editIndex)).getEndMinute();
                this.switchMode = ((ScheduleItem) this.scheduleItems.get(this.editIndex)).getModeId();
                this.recoveryMode = ((ScheduleItem) this.scheduleItems.get(this.editIndex)).getRecoveryModeId();
            }
        }
        // Order matters: views are bound before styling and labels use them, and the labels read
        // the fields set above.
        bindViews();
        applyStyle();
        updateModeLabels();
        updateTimeViews();
    }
}
