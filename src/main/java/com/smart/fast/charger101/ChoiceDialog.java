/*
 * Builds and shows the app's dialogs for the activity passed in, and holds the state their click
 * listeners read back through package-private fields. Each show method calls open, which puts a
 * new untitled Dialog into the dialog field, then wires listeners with click and calls show. The
 * listeners reach the dialog, the settings store and the chosen option through this owning object.
 * Because open overwrites dialog, and show methods reset tipIndex, option and saveModes, these
 * fields describe only the most recent dialog of an instance. Several show methods take a specific
 * activity type and pass it on to the listeners.
 */
package com.smart.fast.charger101;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.fast.charger101.activity.BatterySaverActivity;
import com.smart.fast.charger101.activity.SaveModeSettingActivity;
import com.smart.fast.charger101.activity.ScheduleItemActivity;
import com.smart.fast.charger101.activity.SettingActivity;
import com.smart.fast.charger101.adapter.SaveModeAdapter;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.SaveMode;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Every dialog the app opens. Each show method builds a plain Dialog from its dialog_* layout and
 * sets the click listeners of the root package on its views.
 */
public class ChoiceDialog {
    /**
     * Also the context for each Dialog, its strings and the settings store; showExitDialog casts
     * it to ActivityQC, so it must be one when that method is called.
     */
    Activity activity;
    SettingsStore preferences;
    /**
     * Replaced by every open call; listeners dismiss whichever dialog is held here at the time of
     * the click.
     */
    Dialog dialog;
    /**
     * Current tip number, reset to 1 by showTipsDialog; the tip views below are kept so the
     * previous and next listeners can update the same dialog.
     */
    int tipIndex;
    TextView tipTitle, tipContent;
    View previousTipButton, nextTipButton;
    /**
     * Value the select and confirm listeners hand to optionListener: a list position from
     * showModeOptionsDialog, or a mode id from showScheduleModeDialog.
     */
    Integer option;
    /**
     * The activity receiving the option callbacks; set by the mode, options and schedule dialogs
     * before their listeners are made.
     */
    OptionListener<Integer> optionListener;
    /**
     * Modes loaded from the store when a list dialog opens; item taps look up the tapped position
     * in this list.
     */
    ArrayList saveModes;

    public ChoiceDialog(Activity activity) {
        this.activity = activity;
        // Built on the activity itself, whereas ActivityQC builds its store on the application
        // context.
        this.preferences = new SettingsStore(activity);
    }

    /**
     * FEATURE_NO_TITLE has to be requested before the content view is set, which is why these two
     * calls come in this order.
     */
    private void open(int layout) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
    }

    /**
     * Looks the id up in the dialog just opened, so it must run after open and with an id from
     * that layout.
     */
    private void click(int id, View.OnClickListener listener) {
        dialog.findViewById(id).setOnClickListener(listener);
    }

    private String onOff(String value) {
        // Only "0" means off; every other text, such as "1", shows on.
        return activity.getString(value.equals("0") ? R.string.off : R.string.on);
    }

    /**
     * The main screen's new-feature dialog. It marks new_featrue_clicked so it shows only once.
     */
    public void showNewFeatureDialog() {
        // The flag is written before the dialog appears, so the dialog counts as seen however it
        // is closed; apply writes it in the background.
        activity.getSharedPreferences(ActivityQC.preferencesName, Context.MODE_PRIVATE).edit()
                .putBoolean("new_featrue_clicked", true).apply();
        open(R.layout.dialog_new_feature);
        click(R.id.btn_unplug, new UnplugClickListener(this));
        click(R.id.btn_close, new HideDialogClickListener(this));
        dialog.show();
    }

    /**
     * Healthy-charging tips 1 to 4; the back control starts hidden on tip 1.
     */
    public void showTipsDialog() {
        open(R.layout.dialog_tips);
        // Every opening starts again at tip 1, whatever tip was shown last time.
        tipIndex = 1;
        tipTitle = (TextView) dialog.findViewById(R.id.tv_tip_title);
        tipContent = (TextView) dialog.findViewById(R.id.tv_tip_content);
        previousTipButton = dialog.findViewById(R.id.ll_tip_previous);
        nextTipButton = dialog.findViewById(R.id.ll_tip_next);
        previousTipButton.setOnClickListener(new PreviousTipClickListener(this));
        nextTipButton.setOnClickListener(new NextTipClickListener(this));
        click(R.id.btn_close, new CloseDialogClickListener(this));
        dialog.show();
    }

    /**
     * Rate / later / close, for ActivityQC only.
     */
    public void showExitDialog() {
        open(R.layout.dialog_exit);
        // All three exit listeners receive the activity cast to ActivityQC.
        click(R.id.btn_rate, new RateAppClickListener(this, (ActivityQC) activity));
        click(R.id.btn_later, new RateLaterClickListener(this, (ActivityQC) activity));
        click(R.id.btn_close, new CloseActivityClickListener(this, (ActivityQC) activity));
        dialog.show();
    }

    public void showWidgetDialog() {
        open(R.layout.dialog_widget);
        click(R.id.btn_ok, new OkDialogClickListener(this));
        dialog.show();
    }

    public void showGuide() {
        open(R.layout.dialog_guide);
        click(R.id.btn_ok, new ConfirmDialogClickListener(this));
        dialog.show();
    }

    public void showTemperatureDialog(SettingActivity settingActivity) {
        open(R.layout.dialog_temperature);
        click(R.id.tv_celsius, new CelsiusClickListener(this, settingActivity));
        // The listener stores nothing when its String is "en"; given the unit in use ("1" or "2")
        // instead, Fahrenheit applies whatever the app's language.
        click(R.id.tv_fahrenheit, new FahrenheitClickListener(this, preferences.getValue("TEMP_UNIT"), settingActivity));
        dialog.show();
    }

    public void showThemeDialog(final SettingActivity settingActivity) {
        open(R.layout.dialog_theme);
        // Themes 1 to 5 have no listener class: each row's tag holds its theme number.
        View.OnClickListener themeListener = view -> {
            // The tag is parsed as text, so a row tagged "4" applies theme 4 and then closes this
            // dialog.
            settingActivity.changeTheme(Integer.parseInt((String) view.getTag()));
            dialog.dismiss();
        };
        for (int id : new int[]{R.id.tv_theme_1, R.id.tv_theme_2, R.id.tv_theme_3, R.id.tv_theme_4, R.id.tv_theme_5}) {
            click(id, themeListener);
        }
        // Theme 6 uses its own listener instead, which applies 6 and closes the dialog the same
        // way.
        click(R.id.tv_theme_6, new BlueThemeClickListener(this, settingActivity));
        dialog.show();
    }

    public void showLanguageDialog(SettingActivity settingActivity) {
        open(R.layout.dialog_language);
        // Each listener skips its own language when that is the one in use.
        String language = Locale.getDefault().getLanguage();
        // Every listener gets the same language code, for example "fr" on a French device, plus
        // the settings activity that applies the choice.
        click(R.id.tv_language_en, new EnglishLanguageClickListener(this, language, settingActivity));
        click(R.id.tv_language_zh, new ChineseLanguageClickListener(this, language, settingActivity));
        click(R.id.tv_language_fr, new FrenchLanguageClickListener(this, language, settingActivity));
        click(R.id.tv_language_de, new GermanLanguageClickListener(this, language, settingActivity));
        click(R.id.tv_language_hi, new HindiLanguageClickListener(this, language, settingActivity));
        click(R.id.tv_language_in, new IndonesianLanguageClickListener(this, language, settingActivity));
        click(R.id.tv_language_ja, new JapaneseLanguageClickListener(this, language, settingActivity));
        click(R.id.tv_language_ko, new KoreanLanguageClickListener(this, language, settingActivity));
        click(R.id.tv_language_pt, new PortugueseLanguageClickListener(this, language, settingActivity));
        click(R.id.tv_language_ru, new RussianLanguageClickListener(this, language, settingActivity));
        click(R.id.tv_language_es, new SpanishLanguageClickListener(this, language, settingActivity));
        click(R.id.tv_language_th, new ThaiLanguageClickListener(this, language, settingActivity));
        click(R.id.tv_language_tr, new TurkishLanguageClickListener(this, language, settingActivity));
        click(R.id.tv_language_vi, new VietnameseLanguageClickListener(this, language, settingActivity));
        // The none row gets neither a language code nor the settings activity.
        click(R.id.tv_language_none, new NoLanguageClickListener(this));
        dialog.show();
    }

    public void showSavingWhenDialog(SaveModeSettingActivity settingActivity) {
        open(R.layout.dialog_saving_when);
        // Four fixed battery levels, each with its own listener class that receives the activity
        // showing the choice.
        click(R.id.tv_level_10, new SaveLevel10Listener(this, settingActivity));
        click(R.id.tv_level_15, new SaveLevel15Listener(this, settingActivity));
        click(R.id.tv_level_20, new SaveLevel20Listener(this, settingActivity));
        click(R.id.tv_level_30, new SaveLevel30Listener(this, settingActivity));
        dialog.show();
    }

    /**
     * Lists every stored mode, the one set to run marked; a tap asks for confirmation.
     */
    public void showSavingModeDialog(SaveModeSettingActivity settingActivity) {
        open(R.layout.dialog_saving_mode);
        saveModes = preferences.getSaveModes();
        ListView listView = (ListView) dialog.findViewById(R.id.list_view_mode);
        // SAVE_MODE_WILL_RUN is stored as text and parsed into the value the adapter uses to mark
        // one row.
        listView.setAdapter(new SaveModeAdapter(activity, R.layout.save_item, saveModes, Integer.parseInt(preferences.getValue("SAVE_MODE_WILL_RUN"))));
        listView.setOnItemClickListener(new SaveModeItemClickListener(this, settingActivity));
        dialog.show();
    }

    /**
     * The list dialog is passed in and handed to the select listener, because open below replaces
     * the dialog field and would otherwise leave no reference to the list from this object.
     */
    public void showSaveModeConfirmDialog(SaveModeSettingActivity settingActivity, SaveMode mode, Dialog listDialog) {
        open(R.layout.dialog_save_mode_confirm);
        ((TextView) dialog.findViewById(R.id.tv_mode_name)).setText(mode.getName());
        click(R.id.btn_ok, new SaveModeSelectClickListener(this, mode, settingActivity, listDialog));
        click(R.id.btn_cancel, new CancelDialogClickListener(this));
        dialog.show();
    }

    /**
     * The tapped mode's settings; apply runs it through the activity's onAction.
     */
    public void showModeDialog(BatterySaverActivity saverActivity, SaveMode mode) {
        // The settings line fills dialog_mode_settings in order: wifi, bluetooth, sync and haptic
        // as on or off, then the ringer mode as an index into dialog_ringer_modes, so "2" picks
        // the third entry. Vibrate and auto-rotate follow as on or off, then the timeout text as
        // stored, then brightness, where "1000" shows the auto label.
        open(R.layout.dialog_mode);
        // Stored so the apply listener can reach saverActivity through this object's shared field.
        optionListener = saverActivity;
        ((TextView) dialog.findViewById(R.id.tv_mode_name)).setText(mode.getName());
        ((TextView) dialog.findViewById(R.id.tv_mode_settings)).setText(activity.getString(R.string.dialog_mode_settings,
                onOff(mode.getWifi()), onOff(mode.getBluetooth()), onOff(mode.getSync()), onOff(mode.getHaptic()),
                activity.getResources().getStringArray(R.array.dialog_ringer_modes)[Integer.parseInt(mode.getRingerMode())],
                onOff(mode.getVibrate()), onOff(mode.getAutoRotate()), mode.getScreenTimeout(),
                mode.getBrightness().equals("1000") ? activity.getString(R.string.dialog_auto) : mode.getBrightness()));
        click(R.id.btn_apply, new ActionDismissClickListener(this));
        click(R.id.btn_cancel, new CancelDialogClickListener(this));
        dialog.show();
    }

    /**
     * Edit (onSelect) or delete (onConfirm) the mode at position.
     */
    public void showModeOptionsDialog(BatterySaverActivity saverActivity, int position) {
        open(R.layout.dialog_mode_options);
        optionListener = saverActivity;
        // Here option is a list position, not a mode id.
        option = position;
        click(R.id.btn_edit, new SelectOptionClickListener(this));
        click(R.id.btn_delete, new ConfirmOptionClickListener(this));
        dialog.show();
    }

    /**
     * Lists the stored modes, currentModeId marked; a tap passes the mode's id to onSelect.
     */
    public void showScheduleModeDialog(ScheduleItemActivity itemActivity, int currentModeId) {
        open(R.layout.dialog_schedule_mode);
        optionListener = itemActivity;
        saveModes = preferences.getSaveModes();
        ListView listView = (ListView) dialog.findViewById(R.id.list_view_mode);
        listView.setAdapter(new SaveModeAdapter(activity, R.layout.save_item, saveModes, currentModeId));
        // Made once and reused for every tap on the list.
        final SelectOptionClickListener selectListener = new SelectOptionClickListener(this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // option is set before the shared listener runs, since that listener reads it; it
            // holds the mode's id, so tapping position 0 whose mode has id 3 passes 3.
            option = ((SaveMode) saveModes.get(position)).getId();
            selectListener.onClick(view);
        });
        dialog.show();
    }

    /**
     * Screen-timeout picker of AddModeActivity.
     */
    public void showTimeoutDialog() {
        open(R.layout.dialog_timeout);
        // One listener serves all seven timeout rows, so it has to tell them apart by the clicked
        // view.
        TimeoutClickListener timeoutListener = new TimeoutClickListener(this);
        for (int id : new int[]{R.id.fl_timeout_15s, R.id.fl_timeout_30s, R.id.fl_timeout_1, R.id.fl_timeout_2, R.id.fl_timeout_5, R.id.fl_timeout_10, R.id.fl_timeout_30}) {
            click(id, timeoutListener);
        }
        dialog.show();
    }

    /**
     * Confirms deleting the files clean junk's detail list selected.
     */
    public void showDeleteFilesDialog() {
        open(R.layout.dialog_delete_files);
        // The listener gets only this object; cancel shares CancelDialogClickListener with the
        // other confirm dialogs.
        click(R.id.btn_delete, new DeleteFilesClickListener(this));
        click(R.id.btn_cancel, new CancelDialogClickListener(this));
        dialog.show();
    }
}
