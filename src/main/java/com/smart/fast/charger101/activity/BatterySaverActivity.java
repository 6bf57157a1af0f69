/*
 * Shows the stored power-saving modes in a list and lets the user apply, edit or delete them, with
 * theme colours read from SettingsStore. Applying a mode marks it running, saves its id under
 * SAVE_MODE_WILL_RUN and pushes its fields to BatteryHelper. Editing and adding go through
 * AddModeActivity, and onActivityResult copies the saved result back into the list. Deleting a
 * mode also rewrites schedule records kept as one delimited string. Listener classes built with
 * this activity call back into its public methods. onCreate must run first, because it creates
 * settings, adapter and the views that applyTheme colours.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.OptionListener;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.adapter.SaveModeAdapter;
import com.smart.fast.charger101.adapter.ScheduleItem;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.fab.FloatingActionButton;
import com.smart.fast.charger101.util.BatteryHelper;
import com.smart.fast.charger101.util.SaveMode;

import java.util.ArrayList;

/**
 * Implements OptionListener so dialog choices come back as onAction, onSelect and onConfirm, with
 * the list position as the Integer argument.
 */
public class BatterySaverActivity extends Activity implements OptionListener<Integer> {

	/**
	 * Raw list of SaveMode objects, replaced in onCreate by the modes from SettingsStore and given
	 * to the adapter; every change to it here is followed by adapter.notifyDataSetChanged(). It is
	 * static, so onDestroy clears and nulls it for the whole class.
	 */
	public static ArrayList saveModes = new ArrayList();


    /**
     * Static like saveModes; created in onCreate and set to null in onDestroy.
     */
    public static SaveModeAdapter adapter;

    FloatingActionButton addButton;

    private LinearLayout backIcon,settingLayout;
    private ImageView settingsIcon;
    private LinearLayout scheduleIcon;

    private ListView modeListView;
    BatteryHelper controller;


	private FrameLayout rootFrame;
	
	private SettingsStore settings;
	
	/**
	 * Position in saveModes that startSelectedMode marks running and applies; it must be a valid
	 * index when that method runs.
	 */
	int selectedIndex;
	int lastFirstVisibleItem;

	
	/**
	 * ScheduleItem records, refilled from settings by loadSchedules before removeMode edits them.
	 */
	public ArrayList scheduleItems= new ArrayList();
	public ArrayList cachedModes= new ArrayList();

    /**
     * One listener shared by the add button and the back, schedule and settings icons.
     */
    View.OnClickListener clickListener= new BatterySaverClickListener(this);

	/*
	 * Re-points schedule entries that referenced the removed mode to the default modes
	 */
	private void repointSchedules(int removedModeId) {

		// Both ids are checked on their own, so one schedule can have both changed. Example: after
		// removing mode 5, a schedule with mode 5 and recovery 3 becomes mode "2" and recovery 3.
		for (int i = 0; i < scheduleItems.size(); i++) {

			if (((ScheduleItem) scheduleItems.get(i)).getModeId() == removedModeId) {

				((ScheduleItem) scheduleItems.get(i)).setModeId("2");

			}
			if (((ScheduleItem) scheduleItems.get(i)).getRecoveryModeId() == removedModeId) {

				((ScheduleItem) scheduleItems.get(i)).setRecoveryModeId("1");

			}

		}

	}
	
	/*
	 * Schedule entries are stored as "@"-separated records with "_"-separated fields
	 */
	private void loadSchedules(){
		if(scheduleItems != null){
			
			// Clearing first keeps repeated loads from adding the same schedules twice.
			scheduleItems.clear();
			
		}
		
		String dataPack = settings.getValue("NEW_VALUE_1");
		
		// String.split drops trailing empty strings, so the closing "@" of the last record yields
		// no extra record. An empty stored value gives one empty record, which the length check
		// then skips.
		String[] records = dataPack.split("@");

		
		for(int i=0;i<records.length;i++){
			
			String[] fields = records[i].split("_");
			// Records with fewer than seven fields are dropped; any fields past the seventh are
			// ignored.
			if(fields.length>6){
				
				scheduleItems.add(new ScheduleItem(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6]));
			
			}
			
		}
		
		
	}
	
	private void storeSchedules(){
		
		
		// Built by plain string concatenation, one record per schedule.
		String dataStorePack = "";
		
		if(scheduleItems != null){
			
			for (int i = 0; i < scheduleItems.size(); i++) {
				
				// Each record is the seven fields joined by "_" and closed by "@". This is the
				// same order loadSchedules reads them back in.
				dataStorePack = dataStorePack + ((ScheduleItem) scheduleItems.get(i)).isEnabled() + "_" + ((ScheduleItem) scheduleItems.get(i)).getHour() + "_" + ((ScheduleItem) scheduleItems.get(i)).getMinute() + "_" + ((ScheduleItem) scheduleItems.get(i)).getEndHour() + "_" + ((ScheduleItem) scheduleItems.get(i)).getEndMinute() + "_" + ((ScheduleItem) scheduleItems.get(i)).getModeId() + "_"+((ScheduleItem) scheduleItems.get(i)).getRecoveryModeId()+"@";
			
			}
			
		}
		
		// With no schedules the string stays empty and nothing is written, so the value already
		// stored is left as it was.
		if(dataStorePack.length()>0){
			
			settings.putValue("NEW_VALUE_1", dataStorePack);
		}
		
		
		
	}

	public void applyTheme() {
        // THEMES must parse as an int or parseInt throws NumberFormatException. A value outside 1
        // to 6 matches no case and keeps the colours ActivityQC already holds.
        switch (Integer.parseInt(settings.getValue("THEMES"))) {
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

        /**
         * Change color of statusbar for lollipop or else for kitkat
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on the window paints the status bar itself, so only the dark colour
            // needs setting.
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.primaryDarkColor);
        } else {
            // Before Lollipop the layout's statusBarBackground view stands in for the bar;
            // applyStatusBarColor sizes and colours it.
            applyStatusBarColor(findViewById(R.id.statusBarBackground), ActivityQC.primaryDarkColor);

        }

        /**
         *  Change color of FAB to its respected theme color
         */

        addButton.setColorNormal(ActivityQC.colorMid);
        addButton.setColorPressed(ActivityQC.colorDeep);
        addButton.setColorRipple(ActivityQC.colorAccent);

		// addButton and rootFrame must already be looked up, which is why onCreate calls
		// applyTheme only after its findViewById calls.
		rootFrame.setBackgroundColor(ActivityQC.primaryColor);

	}

	/**
	 * Request code 6 is what onActivityResult checks; the position extra lets it replace the same
	 * list entry afterwards.
	 */
	public void openEditor(int position) {
		SaveMode saveMode = (SaveMode) saveModes.get(position);
		Intent intent = new Intent(getApplicationContext(), AddModeActivity.class);
		intent.putExtra("EDIT_MODE", saveMode);
		intent.putExtra("EDIT_MODE_POSITION", position);
		startActivityForResult(intent, 6);
	}

	/*
     * Apply color to the statusbar of the activity
     * @param statusBar the statusbar view whose color is to change
     * @param color the color to apply
     */
	public void applyStatusBarColor(View statusBar, int color) {
        // Below KitKat this does nothing, so the view keeps its layout height and colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int statusBarHeight = getStatusBarHeight();
            statusBar.getLayoutParams().height = statusBarHeight;
            statusBar.setBackgroundColor(color);
        }

    }

    /**
     * Looks up the platform's status_bar_height dimension by name; when the id lookup returns 0
     * the height stays 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


	/**
	 * Order matters: the mode is removed from the list and the store, then the pending mode id
	 * falls back to "1" if it pointed at the removed mode. After that the schedules are reloaded,
	 * re-pointed and saved again. SAVE_MODE_WILL_RUN must hold a number, or parseInt throws.
	 */
	public void removeMode(int position) {
		SaveMode saveMode = (SaveMode) saveModes.remove(position);
		settings.deleteSaveMode(saveMode.getId());

		if (saveMode.getId() == Integer.parseInt(settings.getValue("SAVE_MODE_WILL_RUN")))
			settings.putValue("SAVE_MODE_WILL_RUN", "1");

		adapter.notifyDataSetChanged();
		
		// Schedules are read fresh from settings each time, so the rewrite works on the stored
		// records rather than a stale in-memory copy.
		loadSchedules();
		
		repointSchedules(saveMode.getId());
		
		storeSchedules();
		
	}

	// Choices of ChoiceDialog: apply in the mode dialog; edit and delete in the options dialog,
	// which pass the list position.
	public void onAction() {
		startSelectedMode();
	}

	public void onSelect(Integer position) {
		openEditor(position);
	}

	public void onConfirm(Integer position) {
		removeMode(position);
	}

	public void startSelectedMode() {

		// Recreated here because onDestroy nulls controller.
		if (controller == null)
			controller = new BatteryHelper(getApplicationContext());

		// Exactly one mode ends up with running set to 1; all others are reset to 0.
		for (int i = 0; i < saveModes.size(); i++) {

			if (i == selectedIndex) {
				((SaveMode) saveModes.get(i)).setRunning(1);
			} else {
				((SaveMode) saveModes.get(i)).setRunning(0);
			}
		}

		settings.putValue("SAVE_IS_RUNNING", "true");
		// The stored value is the mode id, as removeMode and the settings screens read it.
		settings.putValue("SAVE_MODE_WILL_RUN", "" + ((SaveMode) saveModes.get(selectedIndex)).getId());
		adapter.notifyDataSetChanged();

		// A value of "0" turns wifi, bluetooth, sync or haptic feedback off. Any other value
		// leaves that feature as it is; this method never switches one on.
		if (((SaveMode) saveModes.get(selectedIndex)).getWifi().equals("0")) {
			controller.setWifiEnabled(false);
		}
		if (((SaveMode) saveModes.get(selectedIndex)).getBluetooth().equals("0")) {
			controller.setBluetoothEnabled(false);
		}
		if (((SaveMode) saveModes.get(selectedIndex)).getSync().equals("0")) {

			controller.setSyncEnabled(false);
		}
		if (((SaveMode) saveModes.get(selectedIndex)).getHaptic().equals("0")) {
			controller.setHapticEnabled(false);
		}
		// Ringer codes: "0" silent, "1" vibrate, "2" normal. Any other value leaves the ringer
		// unchanged.
		if (((SaveMode) saveModes.get(selectedIndex)).getRingerMode().equals("0")) {
			controller.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getRingerMode().equals("1")) {
			controller.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getRingerMode().equals("2")) {
			controller.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}

		if (((SaveMode) saveModes.get(selectedIndex)).getVibrate().equals("0")) {
			controller.setVibrateMode(0);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getVibrate().equals("1")) {
			controller.setVibrateMode(1);
		}
		// Timeout labels map to milliseconds, for example "2m" is 2 × 60 × 1000 = 120000. An
		// unlisted label leaves the timeout unchanged.
		if (((SaveMode) saveModes.get(selectedIndex)).getScreenTimeout().equals("15s")) {
			controller.setScreenTimeout(15000);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getScreenTimeout().equals("30s")) {
			controller.setScreenTimeout(30000);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getScreenTimeout().equals("1m")) {
			controller.setScreenTimeout(60000);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getScreenTimeout().equals("2m")) {
			controller.setScreenTimeout(120000);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getScreenTimeout().equals("5m")) {
			controller.setScreenTimeout(300000);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getScreenTimeout().equals("10m")) {
			controller.setScreenTimeout(600000);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getScreenTimeout().equals("30m")) {
			controller.setScreenTimeout(1800000);
		}
		// "1000" selects automatic brightness. A percentage label passes its number, for example
		// "30%" gives 30. An unlisted label changes nothing.
		if (((SaveMode) saveModes.get(selectedIndex)).getBrightness().equals("1000")) {
			controller.setAutoBrightness(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getBrightness().equals("10%")) {
			controller.setBrightness(10);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getBrightness().equals("20%")) {
			controller.setBrightness(20);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getBrightness().equals("30%")) {
			controller.setBrightness(30);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getBrightness().equals("50%")) {
			controller.setBrightness(50);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getBrightness().equals("80%")) {
			controller.setBrightness(80);
		} else if (((SaveMode) saveModes.get(selectedIndex)).getBrightness().equals("100%")) {
			controller.setBrightness(100);

		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Request 6 comes from openEditor or the add flow. A result of 1 means an edit: the entry
        // at the returned position is replaced with a fresh read from the store. A result of 2
        // means an add: the last stored mode is appended. Both rely on the stored list having the
        // same order as saveModes.
        if (requestCode == 6) {
			// Returning without data, such as after backing out of the editor, leaves the list
			// untouched.
			if(data==null){

				return;
			}
            int result = data.getExtras().getInt("RESULT_MODE");
            if (result == 1) {
                int position = data.getExtras().getInt("RESULT_MODE_POSITION");
				SettingsStore settings = new SettingsStore(getApplicationContext());
				ArrayList storedModes = settings.getSaveModes();

				this.saveModes.set(position, storedModes.get(position));
                adapter.notifyDataSetChanged();
            }
            if (result == 2) {
				SettingsStore settings = new SettingsStore(getApplicationContext());
				ArrayList storedModes = settings.getSaveModes();

				this.saveModes.add(storedModes.get(storedModes.size()-1));
                adapter.notifyDataSetChanged();
            }

        }
        // When ActivityQC.recreateOnResume is set, the whole activity is rebuilt; otherwise only
        // the theme colours are applied again.
        if (requestCode == 2 ) {
            if (ActivityQC.recreateOnResume) {
                recreate();
            } else {
                applyTheme();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // An empty intent with RESULT_OK tells the caller this screen closed normally.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK,returnIntent);
        super.onBackPressed();
        // Called after super.onBackPressed so the slide and fade animation replaces the default
        // one for the closing activity.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_battery_saver);

		final Typeface robotoRegular = Typeface.createFromAsset(getAssets(),  "fonts/Roboto-Regular.ttf");
		TextView title=(TextView)findViewById(R.id.title_name);
		title.setTypeface(robotoRegular);


		settings = new SettingsStore(getApplicationContext());
		
		cachedModes=null;

        // cachedModes is read from settings here but otherwise only cleared in onDestroy.
        cachedModes = settings.getCachedModes();

		rootFrame = (FrameLayout) findViewById(R.id.frameview);

		addButton = (FloatingActionButton) findViewById(R.id.fab_add);
		scheduleIcon = (LinearLayout) findViewById(R.id.icon_schedule);

        backIcon = (LinearLayout) findViewById(R.id.icon_back);

		modeListView = (ListView) findViewById(R.id.list_view_save_mode);

		// The adapter must be built after this assignment so it receives the stored modes.
		saveModes = settings.getSaveModes();


        settingsIcon= (ImageView) findViewById(R.id.img_icon_setting);
        settingsIcon.setColorFilter(getResources().getColor(R.color.color_white));

        settingLayout = (LinearLayout)findViewById(R.id.icon_setting);
        settingLayout.setOnClickListener(clickListener);

		addButton.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        scheduleIcon.setOnClickListener(clickListener);

		applyTheme();
		// Restores the running mark after a restart by matching each mode's id against the stored
		// SAVE_MODE_WILL_RUN id.
		if (settings.getValue("SAVE_IS_RUNNING").equals("true")) {

			for (int i = 0; i < saveModes.size(); i++)
				if (((SaveMode) saveModes.get(i)).getId() == Integer.parseInt(settings.getValue("SAVE_MODE_WILL_RUN")))
					((SaveMode) saveModes.get(i)).setRunning(1);
		}

		adapter = new SaveModeAdapter(getApplicationContext(), R.layout.save_item, saveModes, -1);
        modeListView.setAdapter(adapter);
        // The item, long-click and scroll listeners get this activity so they can call its public
        // methods.
        modeListView.setOnItemClickListener(new BatterySaverItemClickListener(this));
        modeListView.setOnItemLongClickListener(new BatterySaverItemLongClickListener(this));
		modeListView.setOnScrollListener(new BatterySaverScrollListener(this));

		controller = new BatteryHelper(getApplicationContext());
		
	}


	@Override
	public void onDestroy() {
		// Because saveModes and adapter are static, clearing and nulling them here empties the
		// list for any other holder of the same reference.
		if (saveModes != null) {
			saveModes.clear();
		}
		saveModes = null;
		adapter = null;
		controller = null;
		settings = null;
        settingsIcon=null;

		if (cachedModes != null) {

			cachedModes.clear();

		}
		cachedModes=null;
		super.onDestroy();
	}
   
}
