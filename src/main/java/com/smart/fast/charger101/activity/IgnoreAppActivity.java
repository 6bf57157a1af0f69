/*
 * Shows a screen with two list views, one for the apps already read from the ignore list and one
 * shown only while the editMode flag is set. onCreate inflates the layout, tints the status bar,
 * binds and colors the views, reads the ignored apps from SettingsStore and starts LoadApp. It
 * then attaches click, item-click and scroll listeners, each built with this activity. The lists
 * and adapters are public fields, so those helpers can reach them through the activity reference
 * they hold. All colors come from the static ActivityQC fields, so they follow whatever theme was
 * last written there.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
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
import com.smart.fast.charger101.adapter.AppItem;
import com.smart.fast.charger101.adapter.AppSelectAdapter;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.circularprogress.CircularProgressView;
import com.smart.fast.charger101.fab.FloatingActionButton;

import java.util.ArrayList;

public class IgnoreAppActivity extends Activity {
    
    public AppSelectAdapter appAdapter;
    public AppSelectAdapter processAdapter;
    ListView appListView;
    ListView runningListView;
    TextView appCountView;
    TextView emptyView;
    TextView titleView;
    FloatingActionButton addButton;
    CircularProgressView progressView;
    private LinearLayout backButton;
    private FrameLayout frameLayout;
    
    SettingsStore dbHelper;
    public ArrayList selectedApps = new ArrayList();
    public ArrayList appList = new ArrayList();
    public ArrayList ignoredApps = new ArrayList();
    
    int lastFirstVisibleItem;
    boolean editMode = false; // false = normal mode, true = edit mode
        
    /**
     * Built during construction, before onCreate runs, and shared by the back button and the add
     * button.
     */
    View.OnClickListener clickListener = new IgnoreAppClickListener(this);
    
    /**
     * Must run after initViews, because progressView and addButton are read here; only the frame
     * view is looked up in this method.
     */
    private void applyColors() {
      frameLayout = (FrameLayout) findViewById(R.id.frameview);
      frameLayout.setBackgroundColor(ActivityQC.primaryColor);
      progressView.setColor(ActivityQC.colorMid);
      addButton.setColorNormal(ActivityQC.colorMid);
      addButton.setColorPressed(ActivityQC.colorDeep);
      addButton.setColorRipple(ActivityQC.colorAccent);   
    }
    
    /**
     * Moves every item whose type label equals the user_app string to the front, in place, and
     * returns the same list. Inserting at 0 shifts the found item to i+1, where it is then
     * removed, so the size stays the same and the next index is the next unvisited item. Moved
     * items end up in reverse order: [S1,U1,S2,U2] becomes [U2,U1,S1,S2].
     */
    public ArrayList moveUserAppsToTop(ArrayList sourceList) {
        
        for (int i = 0; i < sourceList.size(); i++) {
            if (((AppItem)sourceList.get(i)).getTypeLabel().equals(getString(R.string.user_app))) {
                sourceList.add(0,(AppItem)sourceList.get(i)); 
                sourceList.remove(i+1);
            }
        }
        return sourceList;
    }
    
    
    /**
     * Binds the views and wires the back and add buttons to the shared listener. Both fonts are
     * created from assets on every call.
     */
    public  void initViews() {
        
        Typeface robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        
        backButton = (LinearLayout) findViewById(R.id.icon_back);
        backButton.setOnClickListener(clickListener);
        addButton = (FloatingActionButton) findViewById(R.id.fab_add);
        addButton.setOnClickListener(clickListener);
        progressView = (CircularProgressView) findViewById(R.id.progress_bar);
        appListView = (ListView) findViewById(R.id.list_view);
        runningListView = (ListView) findViewById(R.id.list_view_app);
        emptyView = (TextView) findViewById(R.id.tv_no_item);
        appCountView = (TextView) findViewById(R.id.app_count);
        titleView = (TextView) findViewById(R.id.title_name);
        
        emptyView.setTypeface(robotoLight);
        appCountView.setTypeface(robotoLight);
        titleView.setTypeface(robotoRegular);
    }
    
    /**
     * Reached only before Lollipop, and does nothing below KitKat. It makes the status bar
     * translucent and sizes the placeholder view to the bar's height so the color shows through.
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
     * getIdentifier returns 0 when the platform dimension is absent, so the height then stays 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    
    @Override
    public void onBackPressed() {
        // In edit mode Back only leaves edit mode. It refreshes the adapter and the count,
        // restores the title, hides the edit list and shows either the chosen apps or, when none
        // are chosen, the empty message.
        if (editMode) {
            appAdapter.notifyDataSetChanged();
            appCountView.setText("" + selectedApps.size());
            editMode = false;
            titleView.setText(R.string.app_ignore);
            // Hidden first so that only the branch with no chosen apps brings it back.
            emptyView.setVisibility(View.GONE);
            if (selectedApps.size() > 0) {
                runningListView.setVisibility(View.GONE);
                appListView.setVisibility(View.VISIBLE);
            } else {
                runningListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            addButton.show(true);
        } else {
            // Finishes the activity. The transition override follows at once so that it applies to
            // this exit.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
        }
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ignore_app_activity);
        
        // Lollipop and later color the real status bar; older versions color a placeholder view
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ActivityQC.primaryDarkColor);
        } else {
            applyStatusBarTint(findViewById(R.id.statusBarBackground), ActivityQC.primaryDarkColor);
        }
        
        // initViews must come before applyColors, which reads the views it binds.
        initViews();
        applyColors();
        
        dbHelper = new SettingsStore(getApplicationContext());
        // Assigned before LoadApp is started, so the field already holds the stored list by the
        // time the task runs.
        ignoredApps = dbHelper.getIgnoreApps();
        
        new LoadApp(this).execute(new String[0]);
        
        appListView.setOnItemClickListener(new AppListItemClickListener(this));
        
        runningListView.setOnItemClickListener(new RunningListItemClickListener(this));
        
        appListView.setOnScrollListener(new AppListScrollListener(this));
    }
    
    @Override
    public void onDestroy() {
        // Each list is cleared and set to null, so anything still holding the activity after this
        // must check them for null.
        if (ignoredApps != null) {
            ignoredApps.clear();
            ignoredApps = null;
        }
        if (selectedApps != null) {
            selectedApps.clear();
            selectedApps = null;
        }
        if (appList != null) {
            appList.clear();
            appList = null;
        }
        super.onDestroy();
    }
}
