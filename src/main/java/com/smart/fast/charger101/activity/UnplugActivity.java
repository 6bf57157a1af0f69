/*
 * Drives a four-digit passcode screen with a countdown, plus a settings panel for unplug alerts,
 * all in one activity. onCreate binds views, applies the stored theme and loads the
 * underscore-separated settings string into settingValues, then sets up the pass screen from the
 * "MODE" extra; onNewIntent repeats that reset for a later intent. Digit and delete taps go
 * through one shared click listener into onDigitPressed and onDeletePressed, which track
 * enteredDigits and enteredCount and hand the fourth digit to a delayed PasswordCheckTimer. The
 * static mode, shown and timeOutTimer fields are shared at class level, and onPause, onResume and
 * onBackPressed all change behaviour by mode.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.data.SettingsStore;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The pass layout and the settings layout live in the same content view, and the screen switches
 * between them only by changing visibility.
 */
public class UnplugActivity extends Activity
{
    private FrameLayout rootFrame;
    RelativeLayout passLayout;
    RelativeLayout settingLayout;
    private LinearLayout backIcon;

    private FrameLayout digitButton0;
    private FrameLayout digitButton1;
    private FrameLayout digitButton2;
    private FrameLayout digitButton3;
    private FrameLayout digitButton4;
    private FrameLayout digitButton5;
    private FrameLayout digitButton6;
    private FrameLayout digitButton7;
    private FrameLayout digitButton8;
    private FrameLayout digitButton9;
    private FrameLayout deleteButton;

    View passDot1;
    View passDot2;
    View passDot3;
    View passDot4;
    TextView timeOutText;
    TextView inputPassText;
    private FrameLayout timeOutLayout;
    LinearLayout cancelRetryLayout;

    private FrameLayout cancelButton;
    private FrameLayout tryAgainButton;

    private FrameLayout vibrateLayout;
    private FrameLayout flashAlertLayout;

    ImageView vibrateIcon;
    ImageView volumeIcon;
    ImageView flashAlertIcon;
    ImageView notifyToggleIcon;

    private FrameLayout changePassLayout;

    private FrameLayout notifyToggleButton;

    private DiscreteSeekBar timeOutSeekBar;
    private DiscreteSeekBar volumeSeekBar;
    private DiscreteSeekBar blinkSpeedSeekBar;

    ImageView timeOutIcon;
    TextView timeOutContentText;

    Animation shakeAnimation;

    /**
     * Digits are stored by position, and enteredCount is the next slot to fill, from 0 to 3; after
     * the fourth digit it stays at 3 instead of reaching 4.
     */
    int[] enteredDigits = new int[4];
    int enteredCount = 0;

    /**
     * Read by onBackPressed: while true in mode 1 or 3, Back returns to the settings layout
     * instead of leaving the screen.
     */
    boolean inChangePass = false;
    boolean inputLocked = false;
    /**
     * Lets onResume tell the first resume, which needs no reset, from a resume that follows a
     * pause.
     */
    private boolean paused = false;

    public String firstPass;
    public String secondPass;

    private int themeBackground;

    SettingsStore settings;

    /**
     * Static, so it holds the most recently started countdown at class level rather than per
     * instance.
     */
    static CountDownTimer timeOutTimer;

    /**
     * Static and set from the "MODE" extra; values 0 to 4 are tested in this class. Setup for 0
     * and 4 sets it back to 0, and a resume after a pause sets it to 2.
     */
    static int mode = 0;

    /** True while the screen is in the foreground. */
    static boolean shown;

    /**
     * Holds the fields of "UNPLUG_REMIN_SETTINGS_VALUE" after splitting on "_", and saveSettings
     * joins them back in the same order.
     */
    String[] settingValues;

    /**
     * Positions in settingValues; for example "15_3_ON_OFF_2" gives time-out 15, volume 3, vibrate
     * ON, flash OFF and blink speed 2.
     */
    int timeOutIndex    = 0;
    int volumeIndex     = 1;
    int vibrateIndex    = 2;
    int flashIndex      = 3;
    int blinkSpeedIndex = 4;

    /**
     * A single listener instance serves every button bound in bindViews, and it is given this
     * activity.
     */
    View.OnClickListener clickListener = new UnplugClickListener(this);

    /**
     * Each seek bar has its own listener, and each listener is built with this activity.
     */
    DiscreteSeekBar.OnProgressChangeListener timeOutSeekListener    = new UnplugDelaySeekListener(this);
    DiscreteSeekBar.OnProgressChangeListener volumeSeekListener     = new UnplugVolumeSeekListener(this);
    DiscreteSeekBar.OnProgressChangeListener blinkSpeedSeekListener = new UnplugBlinkSpeedSeekListener(this);

    /**
     * Reads the platform's "status_bar_height" dimension; getIdentifier returns 0 when it is not
     * found, and the method then returns 0.
     */
    public int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);

        return result;
    }

    /**
     * On KitKat and later, makes the system status bar translucent and sizes the given placeholder
     * view to the status bar height, painted in the color. On older versions it does nothing.
     * applyTheme calls it only below Lollipop.
     */
    public void tintStatusBar(View statusBar, int color)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int statusBarHeight = getStatusBarHeight();

            statusBar.getLayoutParams().height = statusBarHeight;
            statusBar.setBackgroundColor(color);
        }
    }

    /**
     * Parses "THEMES" as an int, so a non-numeric value throws NumberFormatException. Values 1 to
     * 6 each pick a background drawable and five colors, which are written to the static
     * ActivityQC fields. Any other value leaves themeBackground and those colors as they were,
     * with themeBackground still 0 on the first call.
     */
    private void applyTheme()
    {
        switch (Integer.parseInt(settings.getString("THEMES")))
        {
            case 1: // GRAY
                themeBackground = R.drawable.bg_grey;
                ActivityQC.primaryColor = getResources().getColor(R.color.color_blue_grey_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_blue_grey_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_blue_grey_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_blue_grey_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_blue_grey_5);
                break;
            case 2: // IDIGO
                themeBackground = R.drawable.bg_idigo;
                ActivityQC.primaryColor = getResources().getColor(R.color.color_idigo_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_idigo_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_idigo_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_idigo_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_idigo_5);
                break;
            case 3: // PINK
                themeBackground = R.drawable.bg_pink;
                ActivityQC.primaryColor = getResources().getColor(R.color.color_pink_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_pink_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_pink_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_pink_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_pink_5);
                break;
            case 4: // PURPLE
                themeBackground = R.drawable.bg_deep_purole;
                ActivityQC.primaryColor = getResources().getColor(R.color.color_deep_purole_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_deep_purole_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_deep_purole_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_deep_purole_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_deep_purole_5);
                break;
            case 5: // CYAN
                themeBackground = R.drawable.bg_cyan;
                ActivityQC.primaryColor = getResources().getColor(R.color.color_cyan_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_cyan_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_cyan_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_cyan_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_cyan_5);
                break;
            case 6: // BLUE
                themeBackground = R.drawable.bg_blue;
                ActivityQC.primaryColor = getResources().getColor(R.color.color_blue_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_blue_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_blue_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_blue_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_blue_5);
                break;
        }

        // Both layouts share the theme drawable, while the root frame takes the primary color.
        passLayout.setBackgroundResource(themeBackground);
        settingLayout.setBackgroundResource(themeBackground);
        rootFrame.setBackgroundColor(ActivityQC.primaryColor);

        // From Lollipop on the window colors the status bar itself; earlier versions fall back to
        // the translucent bar plus a tinted placeholder view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.primaryDarkColor);
        } else
        {
            tintStatusBar(findViewById(R.id.statusBarBackground), ActivityQC.primaryDarkColor);
        }

        // The fonts are loaded again on every call, and applyTheme runs from onCreate and again
        // from every onResume.
        Typeface tfThin = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
        Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface tfRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        ((TextView) findViewById(R.id.tv_0)).setTypeface(tfThin);
        ((TextView) findViewById(R.id.tv_1)).setTypeface(tfThin);
        ((TextView) findViewById(R.id.tv_2)).setTypeface(tfThin);
        ((TextView) findViewById(R.id.tv_3)).setTypeface(tfThin);
        ((TextView) findViewById(R.id.tv_4)).setTypeface(tfThin);
        ((TextView) findViewById(R.id.tv_5)).setTypeface(tfThin);
        ((TextView) findViewById(R.id.tv_6)).setTypeface(tfThin);
        ((TextView) findViewById(R.id.tv_7)).setTypeface(tfThin);
        ((TextView) findViewById(R.id.tv_8)).setTypeface(tfThin);
        ((TextView) findViewById(R.id.tv_9)).setTypeface(tfThin);

        ((TextView) findViewById(R.id.tv_time_out)).setTypeface(tfThin);
        ((TextView) findViewById(R.id.tv_input_pass)).setTypeface(tfLight);
        ((TextView) findViewById(R.id.tv_try_again)).setTypeface(tfLight);
        ((TextView) findViewById(R.id.tv_cancel)).setTypeface(tfLight);
        ((TextView) findViewById(R.id.title_name)).setTypeface(tfRegular);
        ((TextView) findViewById(R.id.tv_unplug_notify_on_off)).setTypeface(tfLight);
        ((TextView) findViewById(R.id.tv_change_pass)).setTypeface(tfLight);
        ((TextView) findViewById(R.id.tv_time_out_title)).setTypeface(tfLight);
        ((TextView) findViewById(R.id.tv_time_out_title)).setTextColor(ActivityQC.colorMid);
        ((TextView) findViewById(R.id.tv_time_out_content)).setTypeface(tfLight);
        ((TextView) findViewById(R.id.tv_vibrate)).setTypeface(tfLight);
        ((TextView) findViewById(R.id.tv_sounf_settings)).setTypeface(tfLight);
        ((TextView) findViewById(R.id.tv_sounf_settings)).setTextColor(ActivityQC.colorMid);
        ((TextView) findViewById(R.id.tv_flash_setting)).setTypeface(tfLight);
        ((TextView) findViewById(R.id.tv_flash_setting)).setTextColor(ActivityQC.colorMid);
        ((TextView) findViewById(R.id.tv_flash_alert)).setTypeface(tfLight);
        ((TextView) findViewById(R.id.tv_blink_speed)).setTypeface(tfLight);
    }

    /**
     * Must run before applyTheme and refreshSettingsUi, because both read view fields that are
     * assigned here.
     */
    private void bindViews()
    {
        backIcon = (LinearLayout) findViewById(R.id.icon_back);
        passLayout = (RelativeLayout) findViewById(R.id.layout_pass);
        settingLayout = (RelativeLayout) findViewById(R.id.layout_unplug_setting);
        digitButton0 = (FrameLayout) findViewById(R.id.btn_0);
        digitButton1 = (FrameLayout) findViewById(R.id.btn_1);
        digitButton2 = (FrameLayout) findViewById(R.id.btn_2);
        digitButton3 = (FrameLayout) findViewById(R.id.btn_3);
        digitButton4 = (FrameLayout) findViewById(R.id.btn_4);
        digitButton5 = (FrameLayout) findViewById(R.id.btn_5);
        digitButton6 = (FrameLayout) findViewById(R.id.btn_6);
        digitButton7 = (FrameLayout) findViewById(R.id.btn_7);
        digitButton8 = (FrameLayout) findViewById(R.id.btn_8);
        digitButton9 = (FrameLayout) findViewById(R.id.btn_9);
        deleteButton = (FrameLayout) findViewById(R.id.btn_del);
        passDot1 = findViewById(R.id.view_input_pass_1);
        passDot2 = findViewById(R.id.view_input_pass_2);
        passDot3 = findViewById(R.id.view_input_pass_3);
        passDot4 = findViewById(R.id.view_input_pass_4);
        timeOutText = (TextView) findViewById(R.id.tv_time_out);
        inputPassText = (TextView) findViewById(R.id.tv_input_pass);
        timeOutLayout = (FrameLayout) findViewById(R.id.layout_time_out);
        cancelRetryLayout = (LinearLayout) findViewById(R.id.layout_button_cancel_retry);
        cancelButton = (FrameLayout) findViewById(R.id.btn_cancel);
        tryAgainButton = (FrameLayout) findViewById(R.id.btn_try_again);
        vibrateLayout = (FrameLayout) findViewById(R.id.ll_vibrate);
        flashAlertLayout = (FrameLayout) findViewById(R.id.btn_flash_alert);
        rootFrame = (FrameLayout) findViewById(R.id.frameview);

        vibrateIcon = (ImageView) findViewById(R.id.img_vibrate);
        volumeIcon = (ImageView) findViewById(R.id.img_volume);
        flashAlertIcon = (ImageView) findViewById(R.id.img_flash_alert);
        notifyToggleButton = (FrameLayout) findViewById(R.id.btn_unplug_notify_on_off);
        changePassLayout = (FrameLayout) findViewById(R.id.ll_change_pass);

        notifyToggleIcon = (ImageView) findViewById(R.id.img_unplug_notify_on_off);
        timeOutSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar_time_out);
        volumeSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar_volume);
        blinkSpeedSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar_blink_speed);

        timeOutIcon = (ImageView) findViewById(R.id.img_time_out);
        timeOutContentText = (TextView) findViewById(R.id.tv_time_out_content);

        timeOutSeekBar.setOnProgressChangeListener(timeOutSeekListener);
        volumeSeekBar.setOnProgressChangeListener(volumeSeekListener);
        blinkSpeedSeekBar.setOnProgressChangeListener(blinkSpeedSeekListener);

        backIcon.setOnClickListener(clickListener);
        digitButton0.setOnClickListener(clickListener);
        digitButton1.setOnClickListener(clickListener);
        digitButton2.setOnClickListener(clickListener);
        digitButton3.setOnClickListener(clickListener);
        digitButton4.setOnClickListener(clickListener);
        digitButton5.setOnClickListener(clickListener);
        digitButton6.setOnClickListener(clickListener);
        digitButton7.setOnClickListener(clickListener);
        digitButton8.setOnClickListener(clickListener);
        digitButton9.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);

        vibrateLayout.setOnClickListener(clickListener);
        flashAlertLayout.setOnClickListener(clickListener);

        cancelButton.setOnClickListener(clickListener);
        tryAgainButton.setOnClickListener(clickListener);
        notifyToggleButton.setOnClickListener(clickListener);
        changePassLayout.setOnClickListener(clickListener);
    }

    final void hidePassLayout()
    {
        passLayout.setVisibility(View.GONE);
    }

    /**
     * The notify toggle shows on only for the exact string "true". The five values are then parsed
     * again from storage, so the controls match whatever was last saved.
     */
    final void refreshSettingsUi()
    {
        if(settings.getString("UNPLUG_REMIN").equals("true"))
        {
            notifyToggleIcon.setImageResource(R.drawable.setting_on);
        }
        else
        {
            notifyToggleIcon.setImageResource(R.drawable.setting_off);
        }

        settingValues = null;
        settingValues = settings.getString("UNPLUG_REMIN_SETTINGS_VALUE").split("_");

        // Pads single digits to two places: "5" shows as "05s" and "12" as "12s".
        if(Integer.parseInt(settingValues[timeOutIndex]) < 10)
        {
            timeOutContentText.setText("0" + settingValues[timeOutIndex] + "s");
        }
        else
        {
            timeOutContentText.setText(settingValues[timeOutIndex] + "s");
        }

        // The time-out, volume and blink-speed fields must parse as ints, or parseInt throws. The
        // vibrate and flash fields are compared as text against "ON".
        timeOutSeekBar.setProgress(Integer.parseInt(settingValues[timeOutIndex]));
        volumeSeekBar.setProgress(Integer.parseInt(settingValues[volumeIndex]));
        blinkSpeedSeekBar.setProgress(Integer.parseInt(settingValues[blinkSpeedIndex]));

        // A volume of 0 shows the silent icon in the dim color; any other value shows the volume
        // icon in the theme's mid color.
        if(Integer.parseInt(settingValues[volumeIndex]) == 0)
        {
            volumeIcon.setImageResource(R.drawable.ic_silent);
            volumeIcon.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
        }
        else
        {
            volumeIcon.setImageResource(R.drawable.ic_volume_on);
            volumeIcon.setColorFilter(ActivityQC.colorMid);
        }

        if(settingValues[vibrateIndex].equals("ON"))
        {
            vibrateIcon.setColorFilter(ActivityQC.colorMid);
        }
        else
        {
            vibrateIcon.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
        }

        if(settingValues[flashIndex].equals("ON"))
        {
            flashAlertIcon.setImageResource(R.drawable.setting_on);
        }
        else
        {
            flashAlertIcon.setImageResource(R.drawable.setting_off);
        }
    }

    /**
     * Writes the current settingValues back in the same order as the index fields, so that order
     * must stay in step with the parsing in refreshSettingsUi.
     */
    final void saveSettings()
    {
        settings.putString("UNPLUG_REMIN_SETTINGS_VALUE", settingValues[timeOutIndex] + "_"
                + settingValues[volumeIndex] + "_" + settingValues[vibrateIndex] + "_"
                + settingValues[flashIndex] + "_" + settingValues[blinkSpeedIndex]);
    }

    /**
     * Stores the digit at enteredCount and fills the matching dot. For example, after 1, 2 and 3,
     * enteredCount is 3 and three dots are filled; pressing 4 stores it at index 3 and starts the
     * check.
     */
    final void onDigitPressed(int digit)
    {
        enteredDigits[enteredCount] = digit;

        if (enteredCount == 0)
        {
            passDot1.setBackgroundResource(R.drawable.button_pass_input);
        }
        if (enteredCount == 1)
        {
            passDot2.setBackgroundResource(R.drawable.button_pass_input);
        }
        if (enteredCount == 2)
        {
            passDot3.setBackgroundResource(R.drawable.button_pass_input);
        }
        // On the fourth digit the count stays at 3. The check runs after 300 ms in 100 ms ticks,
        // so the fourth dot is drawn before the result. Taps are dropped until then (inputLocked).
        if (enteredCount == 3)
        {
            inputLocked = true;
            passDot4.setBackgroundResource(R.drawable.button_pass_input);
            new PasswordCheckTimer(this, 300L, 100L).start();
        } else
        {
            enteredCount++;
        }
    }

    /**
     * Clears the dot of the last entered digit and steps the count back; at 0 it does nothing.
     * Stored digits are not erased but are overwritten by the next press. For example, with a
     * count of 2 it clears the second dot and the count becomes 1.
     */
    final void onDeletePressed()
    {
        if (enteredCount == 1)
        {
            passDot1.setBackgroundResource(R.drawable.button_pass);
        }
        if (enteredCount == 2)
        {
            passDot2.setBackgroundResource(R.drawable.button_pass);
        }
        if (enteredCount == 3)
        {
            passDot3.setBackgroundResource(R.drawable.button_pass);
        }
        if (enteredCount > 0)
        {
            enteredCount -= 1;
        }
    }

    /**
     * Taken from the time-out field of settingValues when the pass screen is set up.
     */
    private int timeOutSeconds;

    /**
     * The timer runs one second longer than the setting and ticks every 100 ms; for example, a
     * setting of 15 gives 16000 ms.
     */
    private void startTimeOutTimer()
    {
        timeOutTimer = new UnplugCountdownTimer(this, (timeOutSeconds + 1) * 1000, 100L);
        timeOutTimer.start();
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    /**
     * In mode 1 or 3 while changing the pass, Back returns to the settings layout. Otherwise it
     * leaves with a slide animation, except in mode 0, where Back is ignored.
     */
    @Override
    public void onBackPressed()
    {
        if ((mode == 3 || mode == 1) && inChangePass)
        {
            inChangePass = false;
            settingLayout.setVisibility(View.VISIBLE);
            hidePassLayout();
        } else
        {
            if (mode != 0)
            {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
            }
        }
    }

    /**
     * The order matters: bindViews fills the fields, applyTheme and refreshSettingsUi use them,
     * and settingValues must be loaded before the mode setup reads the time-out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.unplug_alert_activity);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        settings = new SettingsStore(getApplicationContext());

        bindViews();
        applyTheme();

        refreshSettingsUi();

        // With no extras, mode keeps whatever static value is left from before.
        Bundle extras = getIntent().getExtras();

        if (extras != null)
        {
            mode = extras.getInt("MODE", 0);
        }

        // Starts each launch with no pass stored, no digits entered and four empty dots.
        firstPass = null;
        secondPass = null;
        enteredCount = 0;
        passDot1.setBackgroundResource(R.drawable.button_pass);
        passDot2.setBackgroundResource(R.drawable.button_pass);
        passDot3.setBackgroundResource(R.drawable.button_pass);
        passDot4.setBackgroundResource(R.drawable.button_pass);

        // Modes 0 and 4 both show the time-out area, and both are then set back to mode 0. Because
        // of that, a later onPause finishes the activity and Back is ignored.
        if (mode == 0 || mode == 4)
        {
            timeOutLayout.setVisibility(View.VISIBLE);
            inputPassText.setText(R.string.enter_pass);
            timeOutSeconds = Integer.parseInt(settingValues[timeOutIndex]);

            if(timeOutSeconds < 10)
            {
                timeOutText.setText("0" + timeOutSeconds);
            }
            else
            {
                timeOutText.setText(timeOutSeconds + "");
            }

            if (mode == 0)
            {
                // show the countdown
                timeOutText.setVisibility(View.VISIBLE);
                timeOutIcon.setVisibility(View.INVISIBLE);
                startTimeOutTimer();
            } else
            {
                // show the unplug animation instead of the countdown
                timeOutText.setVisibility(View.INVISIBLE);
                timeOutIcon.setVisibility(View.VISIBLE);
                timeOutIcon.setBackgroundResource(R.drawable.animation_unplug);
                ((AnimationDrawable) timeOutIcon.getBackground()).start();
            }
            mode = 0;
        } else if (mode == 1)
        {
            timeOutLayout.setVisibility(View.INVISIBLE);
            cancelRetryLayout.setVisibility(View.VISIBLE);
            inputPassText.setText(R.string.enter_new_pass);
        } else if (mode == 2)
        {
            timeOutLayout.setVisibility(View.INVISIBLE);
            inputPassText.setText(R.string.enter_pass);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Acts only when the intent has extras. Unlike onCreate, it always shows the time-out area and
     * the "enter pass" text, and any mode other than 0 takes the animation path; for example, MODE
     * 1 here shows the unplug animation.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            mode = extras.getInt("MODE", 0);
            firstPass = null;
            secondPass = null;
            enteredCount = 0;
            passDot1.setBackgroundResource(R.drawable.button_pass);
            passDot2.setBackgroundResource(R.drawable.button_pass);
            passDot3.setBackgroundResource(R.drawable.button_pass);
            passDot4.setBackgroundResource(R.drawable.button_pass);

            inputPassText.setText(R.string.enter_pass);
            timeOutLayout.setVisibility(View.VISIBLE);
            timeOutSeconds = Integer.parseInt(settingValues[timeOutIndex]);

            if(timeOutSeconds < 10)
            {
                timeOutText.setText("0" + timeOutSeconds);
            }
            else
            {
                timeOutText.setText(timeOutSeconds + "");
            }

            if (mode == 0)
            {
                // show the countdown
                timeOutText.setVisibility(View.VISIBLE);
                timeOutIcon.setVisibility(View.INVISIBLE);
                startTimeOutTimer();
            } else
            {
                // show the unplug animation instead of the countdown
                timeOutText.setVisibility(View.INVISIBLE);
                timeOutIcon.setVisibility(View.VISIBLE);
                timeOutIcon.setBackgroundResource(R.drawable.animation_unplug);
                ((AnimationDrawable) timeOutIcon.getBackground()).start();
            }
            mode = 0;
        }
    }

    /**
     * Marks the screen as hidden. In mode 0 or 2 it finishes the activity, so coming back needs a
     * new launch; in other modes the instance stays and is reset by onResume.
     */
    @Override
    public void onPause()
    {
        paused = true;
        shown = false;
        if (mode == 0 || mode == 2)
        {
            finish();
        }
        super.onPause();
    }

    /**
     * Applies the theme again on every resume. After a pause it switches to mode 2, clears all
     * input and both passes, hides the settings layout and the cancel and retry buttons, and shows
     * the pass layout asking for the pass.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        shown = true;
        applyTheme();
        if (paused)
        {
            paused = false;
            mode = 2;
            inChangePass = false;
            firstPass = null;
            secondPass = null;
            enteredCount = 0;
            passDot1.setBackgroundResource(R.drawable.button_pass);
            passDot2.setBackgroundResource(R.drawable.button_pass);
            passDot3.setBackgroundResource(R.drawable.button_pass);
            passDot4.setBackgroundResource(R.drawable.button_pass);
            cancelRetryLayout.setVisibility(View.INVISIBLE);
            inputPassText.setText(R.string.enter_pass);
            settingLayout.setVisibility(View.GONE);
            passLayout.setVisibility(View.VISIBLE);
        }
    }
}
