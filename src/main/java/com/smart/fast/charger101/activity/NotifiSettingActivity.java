/*
 * Shows and edits three notification settings from SettingsStore: an on/off switch, a choice
 * between two icon types and a choice between two notification types. onCreate calls findViews,
 * applyStyle and updateViews in that order. Styling uses the frame view bound by findViews, and
 * updateViews needs both the store and the bound views. Every clickable row and the back button
 * share one NotifiSettingClickListener holding this activity. The public updateViews redraws all
 * controls from the stored values. Back always returns RESULT_OK to the caller.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.data.SettingsStore;

public class NotifiSettingActivity extends Activity {
    
    SettingsStore settingsStore;
    
    private LinearLayout backButton;
    private FrameLayout frameLayout;
    private FrameLayout notifiSwitchRow;
    
    private TextView onOffLabel;
    private ImageView onOffIcon;
    
    LinearLayout iconType1Row;
    LinearLayout iconType2Row;
    
    private ImageView iconType1Radio;
    private ImageView iconType2Radio;
    
    LinearLayout notifType1Row;
    LinearLayout notifType2Row;
    
    private ImageView notifType1Radio;
    private ImageView notifType2Radio;
    
    /**
     * Built during construction, before onCreate, so the same instance is ready when findViews
     * attaches it.
     */
    View.OnClickListener clickListener = new NotifiSettingClickListener(this);
    
    /**
     * Sets fonts, the status bar and frame colors, and the two section headers from the static
     * ActivityQC theme. frameLayout must already be set by findViews.
     */
    public void applyStyle() {
        
        Typeface robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        
        ((TextView) findViewById(R.id.tv_notifi_on_off)).setTypeface(robotoLight);
        ((TextView) findViewById(R.id.tv_icon_notifi_type)).setTypeface(robotoLight);
        ((TextView) findViewById(R.id.btn_icon_notifi_type_1_tv)).setTypeface(robotoLight);
        ((TextView) findViewById(R.id.btn_icon_notifi_type_2_tv)).setTypeface(robotoLight);
        ((TextView) findViewById(R.id.tv_notifi_type)).setTypeface(robotoLight);
        ((TextView) findViewById(R.id.title_name)).setTypeface(robotoRegular);
        
        // Lollipop and later color the real status bar; older versions tint a placeholder view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
           
            // finally change the color
            window.setStatusBarColor(ActivityQC.primaryDarkColor);
        } else {
            applyStatusBarTint(findViewById(R.id.statusBarBackground), ActivityQC.primaryDarkColor);
        }
        
        frameLayout.setBackgroundColor(ActivityQC.primaryColor);
        ((TextView) findViewById(R.id.tv_icon_notifi_type)).setTextColor(ActivityQC.colorMid);
        ((TextView) findViewById(R.id.tv_notifi_type)).setTextColor(ActivityQC.colorMid);
    }
    
    /**
     * Only reached before Lollipop, and a no-op below KitKat. The placeholder view takes the
     * status bar's height and the given color.
     */
    public void applyStatusBarTint(View statusBarView, int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int statusBarHeight = getStatusBarHeight();

            statusBarView.getLayoutParams().height = statusBarHeight;
            statusBarView.setBackgroundColor(color);
        }
    }
    
    /**
     * Stays 0 when the platform status_bar_height dimension is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    
    /**
     * Attaches the shared listener to the back button, the switch row and the four option rows.
     * The label, switch icon and radio images are only bound for display.
     */
    public void findViews() {

        frameLayout = (FrameLayout) findViewById(R.id.frameview);
        
        backButton = (LinearLayout) findViewById(R.id.icon_back);
        backButton.setOnClickListener(clickListener);
        
        notifiSwitchRow = (FrameLayout) findViewById(R.id.btn_notifi_on_off);
        
        iconType1Row = (LinearLayout) findViewById(R.id.btn_icon_notifi_type_1);
        iconType2Row = (LinearLayout) findViewById(R.id.btn_icon_notifi_type_2);
        
        notifType1Row = (LinearLayout) findViewById(R.id.btn_notifi_type_1);
        notifType2Row = (LinearLayout) findViewById(R.id.btn_notifi_type_2);
        
        notifiSwitchRow.setOnClickListener(clickListener);
        
        iconType1Row.setOnClickListener(clickListener);
        iconType2Row.setOnClickListener(clickListener);
        
        notifType1Row.setOnClickListener(clickListener);
        notifType2Row.setOnClickListener(clickListener);
        
        
        onOffLabel = (TextView) findViewById(R.id.tv_notifi_on_off);
        onOffIcon = (ImageView) findViewById(R.id.img_notifi_on_off);
        
        iconType1Radio = (ImageView) findViewById(R.id.btn_icon_notifi_type_1_img);
        iconType2Radio = (ImageView) findViewById(R.id.btn_icon_notifi_type_2_img);
        
        notifType1Radio = (ImageView) findViewById(R.id.btn_notifi_type_1_img);
        notifType2Radio = (ImageView) findViewById(R.id.btn_notifi_type_2_img);
        
    }
    
    /**
     * Only the exact string false shows the switch as off; any other stored value shows it as on.
     * When off, the four radios are grayed. When on, they take the theme's colorMid.
     */
    public void updateViews() {
        if (settingsStore.getSetting("SHOW_NOTIFI_TOOLBAR").equals("false")) {
            onOffLabel.setText(R.string.off);
            onOffLabel.setTextColor(this.getResources().getColor(R.color.color_black));
            onOffIcon.setImageResource(R.drawable.setting_off);
            
            iconType1Radio.setColorFilter(this.getResources().getColor(R.color.color_text_gray));
            iconType2Radio.setColorFilter(this.getResources().getColor(R.color.color_text_gray));
            notifType1Radio.setColorFilter(this.getResources().getColor(R.color.color_text_gray));
            notifType2Radio.setColorFilter(this.getResources().getColor(R.color.color_text_gray));
            
        } else {
            onOffLabel.setText(R.string.on);
            onOffLabel.setTextColor(ActivityQC.colorMid);
            onOffIcon.setImageResource(R.drawable.setting_on);
            
            iconType1Radio.setColorFilter(ActivityQC.colorMid);
            iconType2Radio.setColorFilter(ActivityQC.colorMid);
            notifType1Radio.setColorFilter(ActivityQC.colorMid);
            notifType2Radio.setColorFilter(ActivityQC.colorMid);
        }
        
        // Update radio button notification icon
        if (settingsStore.getSetting("NOTIFI_ICON_TYPE").equals("1")) {
           
            iconType1Radio.setImageResource(R.drawable.radio_button_checked);
            iconType2Radio.setImageResource(R.drawable.radio_button_uncheck);
        } else {
            // Any icon type other than 1, even an unexpected value, selects the second option, so
            // exactly one icon radio is checked.
            iconType1Radio.setImageResource(R.drawable.radio_button_uncheck);
            iconType2Radio.setImageResource(R.drawable.radio_button_checked);
        }
        
        // Update radio button notification type  
        if (settingsStore.getSetting("NOTIFI_TYPE").equals("1")) {
           
            notifType1Radio.setImageResource(R.drawable.radio_button_checked);
            notifType2Radio.setImageResource(R.drawable.radio_button_uncheck);
        } else {
            // Same rule as the icon choice: anything but 1 selects the second notification type.
            notifType1Radio.setImageResource(R.drawable.radio_button_uncheck);
            notifType2Radio.setImageResource(R.drawable.radio_button_checked);
        }
    }
    
    
    @Override
    public void onBackPressed() {

        // The result is set before super.onBackPressed finishes the activity, because a result set
        // after finishing is not delivered. The caller receives OK whether or not anything
        // changed.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifi_setting_activity);
        
        // Created before the views are drawn, since updateViews reads every setting through it.
        settingsStore = new SettingsStore(getApplicationContext());
        
        // The order matters: views first, then styling that uses them, then values that fill them.
        findViews();
        applyStyle();
        updateViews();
    }

}
