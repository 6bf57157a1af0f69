/*
 * Exercises the cleaning screens under Robolectric: the junk scanner and cleaner, the RAM booster,
 * the ignore-list editor and the process monitor. Each test first stages a fake device. Helpers
 * write files into cache folders, install bare packages into the shadow package manager and set
 * running services on the shadow activity manager, and the store adds package names to the ignore
 * list. The test then builds an activity, uses waitFor to let work finish on other threads, and
 * drives list rows and buttons directly. The store field and the screens read the same app
 * settings, so a screen's taps show up in store reads and the store's writes reach the screens.
 */
package com.smart.fast.charger101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.fast.charger101.activity.CleanJunkActivity;
import com.smart.fast.charger101.activity.CleanRAMActivity;
import com.smart.fast.charger101.activity.IgnoreAppActivity;
import com.smart.fast.charger101.activity.MonitorActivity;
import com.smart.fast.charger101.adapter.AppItem;
import com.smart.fast.charger101.data.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CleanTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opened on the same application context as every activity built here. Ignore-list entries
     * added before a build are seen by the screen, and entries a screen writes can be read back
     * through this object.
     */
    private final SettingsStore store = new SettingsStore(app);

    // Idles the main looper until the condition holds; background tasks run on real threads.
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tries up to 300 times with 50 ms sleeps, so a condition gets roughly 15 seconds of wall
        // time. Each round first runs whatever background threads have posted to the main looper,
        // then checks, so results delivered through the looper become visible.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // Reached only when all 300 checks came back false. The AssertionError stops the test
        // instead of letting it go on against a screen that never finished loading.
        throw new AssertionError("timed out");
    }

    /**
     * Only the file's length matters to the scan, so the content is zeros. It creates the folder
     * first, because the game's nested cache folder does not exist yet.
     */
    private static File junk(File dir, String name, int bytes) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
        return f;
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // A plain nonLocalizedLabel is what label loading returns when no resource is set, which
        // is how the screens can show "Game" or "Alpha" for a package with no resources.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Replaces the shadow's whole running-service list with one service per package, so the
     * screens see exactly these packages as running. Called with no arguments it empties the list,
     * which the monitor test uses to make its app look stopped.
     */
    private void running(String... pkgs) {
        ArrayList<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();
        for (int i = 0; i < pkgs.length; i++) {
            ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
            s.service = new ComponentName(pkgs[i], pkgs[i] + ".Service");
            s.process = pkgs[i] + ":remote";
            // Each service gets its own pid (100, 101 and so on) and a process name built from its
            // package.
            s.pid = 100 + i;
            services.add(s);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /**
     * Looks rows up by package rather than by a fixed position, and returns -1 when absent; the
     * ignore test relies on -1 to show a package is not listed. Passing that -1 on to tap or
     * getItem would throw.
     */
    private static int row(ListView lv, String pkg) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((AppItem) lv.getAdapter().getItem(i)).getPackageName().equals(pkg)) {
                return i;
            }
        }
        return -1;
    }

    private static void tap(ListView lv, int pos) {
        // Calls the listener directly with no row view and the position as id, so the screen's
        // handler has to work from the position alone.
        lv.getOnItemClickListener().onItemClick(lv, null, pos, pos);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Shared end check for the clean screens. The done button must finish the activity with
     * RESULT_OK and an int extra RESULT_MODE of 11; a missing extra reads as the default 0 and
     * fails.
     */
    private static void assertResultMode11(Activity a) {
        ShadowActivity shadow = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(11, shadow.getResultIntent().getIntExtra("RESULT_MODE", 0));
    }

    // Own cache plus another app's external cache; the scan lists both, all ticked.
    private File[] junkFiles() throws Exception {
        // The other app's cache lives on external storage, so storage is marked mounted before the
        // folder under Android/data is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Installing the package gives its cache folder an owner, and the scan shows that owner's
        // label, which is checked as "Game".
        install("com.test.game", "Game");
        File ext = new File(Environment.getExternalStorageDirectory(), "Android/data/com.test.game/cache");
        // Index 0 is the own-cache file of 3000 bytes and index 1 the game's file of 5120 bytes.
        // The tests use these indexes to tell which file survived a clean.
        return new File[]{junk(app.getCacheDir(), "thumb.tmp", 3000), junk(new File(ext, "img"), "a.png", 5120)};
    }

    private CleanJunkActivity scannedJunkScreen() throws Exception {
        // KILL set to false keeps destroy from ending the process; the exit test shows that a
        // screen opened with no extras does end it.
        final CleanJunkActivity a = Robolectric.buildActivity(CleanJunkActivity.class,
                new Intent().putExtra("KILL", false)).setup().get();
        // Both the list view's presence and its adapter are checked, so no test reads rows before
        // the scan has filled the list.
        waitFor(() -> a.findViewById(R.id.list_view_junk) != null
                && ((ListView) a.findViewById(R.id.list_view_junk)).getAdapter() != null);
        return a;
    }

    // issue 10.1 / 10.2: scan finds the cache files, lists them per app with size, clean enabled
    @Test
    public void scanListsJunkInAppCachesWithSizes() throws Exception {
        junkFiles();
        CleanJunkActivity a = scannedJunkScreen();
        ListView lv = (ListView) a.findViewById(R.id.list_view_junk);
        assertEquals(2, lv.getAdapter().getCount());
        AppItem game = (AppItem) lv.getAdapter().getItem(row(lv, "com.test.game"));
        assertEquals("Game", game.getLabel().toString());
        assertEquals(5, game.getSizeKb());
        assertEquals(3, ((AppItem) lv.getAdapter().getItem(row(lv, app.getPackageName()))).getSizeKb());
        // Both items start ticked, so the total is 3 KB plus 5 KB, shown as 8KB.
        assertEquals("8KB", text(a, R.id.tv_ram_scan_finish));
        // The clean button is clickable only once the scan has found something to clean.
        assertTrue(a.findViewById(R.id.btn_boost).isClickable());
    }

    // a rotation after the scan keeps the screen and its detail list
    @Test
    public void scannedJunkScreenSurvivesARotation() throws Exception {
        junkFiles();
        ActivityController<CleanJunkActivity> c = Robolectric.buildActivity(CleanJunkActivity.class,
                new Intent().putExtra("KILL", false)).setup();
        waitFor(() -> c.get().findViewById(R.id.list_view_junk) != null
                && ((ListView) c.get().findViewById(R.id.list_view_junk)).getAdapter() != null);
        // The configuration change applies landscape qualifiers. Reading the list through c.get()
        // reaches the current instance, and the count is checked with no wait, so both rows must
        // be there at once.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertEquals(2, ((ListView) c.get().findViewById(R.id.list_view_junk)).getAdapter().getCount());
    }

    // issue 10.2: confirmed delete removes the ticked files; the unticked item stays
    @Test
    public void confirmedDeleteRemovesTickedFilesOnly() throws Exception {
        File[] files = junkFiles();
        CleanJunkActivity a = scannedJunkScreen();
        ListView lv = (ListView) a.findViewById(R.id.list_view_junk);
        // Unticking the own-app row drops the total from 8KB to 5KB, leaving the game's share.
        tap(lv, row(lv, app.getPackageName()));
        assertEquals("5KB", text(a, R.id.tv_ram_scan_finish));

        // This click only opens a confirmation dialog; both files must still exist until that
        // dialog's delete button is pressed.
        a.findViewById(R.id.btn_delete_junk).performClick();
        assertTrue(files[0].exists() && files[1].exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        assertTrue(files[0].exists());
        assertFalse(files[1].exists());
    }

    // issue 10.3 / 10.4: clean deletes the ticked files, shows the cleaned size; done returns 11
    @Test
    public void cleanDeletesTickedJunkAndDoneReturnsMode11() throws Exception {
        File[] files = junkFiles();
        final CleanJunkActivity a = scannedJunkScreen();
        ListView lv = (ListView) a.findViewById(R.id.list_view_junk);
        // Here the game row is unticked instead, so cleaning should remove only the 3000-byte
        // own-cache file and report 3KB.
        tap(lv, row(lv, "com.test.game"));

        a.findViewById(R.id.btn_boost).performClick();
        // Checked right after the click and before any waiting, so the button must turn
        // unclickable as soon as cleaning starts.
        assertFalse(a.findViewById(R.id.btn_boost).isClickable());
        waitFor(() -> a.findViewById(R.id.ll_btn_done).getVisibility() == View.VISIBLE);
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        assertEquals("Cleaned 3KB", text(a, R.id.tv_boost_complete_info));

        a.findViewById(R.id.ll_btn_done).performClick();
        assertResultMode11(a);
    }

    // issue 10.4: the process ends on exit only when the screen was opened without extras
    @Test
    public void exitKillsProcessOnlyWhenOpenedWithoutExtras() {
        // The order matters. Once the shadow has recorded a kill for this pid, the first assertion
        // could no longer tell the two cases apart.
        Robolectric.buildActivity(CleanJunkActivity.class, new Intent().putExtra("KILL", false)).setup().destroy();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Opened with no extras, the screen ends the process on destroy; ShadowProcess only
        // records the kill for this pid, so the JVM keeps running.
        Robolectric.buildActivity(CleanJunkActivity.class).setup().destroy();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // issue 11.1 / 11.2: running apps listed, ignored one unticked; a tap moves it on/off the
    // ignore list; boost closes the ticked apps and shows the result; done returns 11
    @Test
    public void cleanRamListsRunningAppsTogglesIgnoreListAndBoosts() throws Exception {
        install("com.test.alpha", "Alpha");
        install("com.test.beta", "Beta");
        running("com.test.alpha", "com.test.beta");
        // beta goes on the ignore list before the screen opens, which is why its row starts
        // unticked while alpha starts ticked.
        store.addPackage("com.test.beta");

        final CleanRAMActivity a = Robolectric.buildActivity(CleanRAMActivity.class).setup().get();
        final ListView lv = (ListView) a.findViewById(R.id.list_view);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        int alpha = row(lv, "com.test.alpha");
        int beta = row(lv, "com.test.beta");
        assertTrue(((AppItem) lv.getAdapter().getItem(alpha)).isChecked());
        assertFalse(((AppItem) lv.getAdapter().getItem(beta)).isChecked());

        // Each tap moves an app between the ignore list and the boost set. Alpha's tap adds it to
        // the list and beta's tap takes it off, leaving exactly [com.test.alpha].
        tap(lv, alpha);
        tap(lv, beta);
        assertEquals(Arrays.asList("com.test.alpha"), store.getIgnoreApps());

        a.findViewById(R.id.btn_boost).performClick();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // After the swap beta is the only ticked app, so boost passes it to
        // killBackgroundProcesses; the shadow remembers the last package passed in.
        assertEquals("com.test.beta", shadowOf(am).getBackgroundPackage());
        waitFor(() -> a.findViewById(R.id.ll_btn_done).getVisibility() == View.VISIBLE);
        assertTrue(text(a, R.id.tv_boost_complete_info).startsWith(a.getString(R.string.boosted)));

        a.findViewById(R.id.ll_btn_done).performClick();
        assertResultMode11(a);
    }

    // issue 11.3: ignored apps listed; add mode lists installed apps and a tap adds one; back
    // leaves edit mode first; a tap on an ignored app removes it
    @Test
    public void ignoreListAddsAndRemovesApps() throws Exception {
        install("com.test.alpha", "Alpha");
        install("com.test.beta", "Beta");
        store.addPackage("com.test.beta");

        final IgnoreAppActivity a = Robolectric.buildActivity(IgnoreAppActivity.class).setup().get();
        final ListView ignored = (ListView) a.findViewById(R.id.list_view);
        // The ignored list becomes visible only once loading is done, so visibility is what the
        // wait checks.
        waitFor(() -> ignored.getVisibility() == View.VISIBLE);
        assertEquals(1, ignored.getAdapter().getCount());
        assertEquals("1", text(a, R.id.app_count));

        a.findViewById(R.id.fab_add).performClick();
        ListView installed = (ListView) a.findViewById(R.id.list_view_app);
        assertEquals(View.VISIBLE, installed.getVisibility());
        // The add-mode list of installed apps leaves out this app's own package.
        assertEquals(-1, row(installed, a.getPackageName()));
        tap(installed, row(installed, "com.test.alpha"));
        assertTrue(store.getIgnoreApps().contains("com.test.alpha"));

        // In add mode the back icon closes the installed list, not the activity. The count now
        // reads 2 because alpha was just added.
        a.findViewById(R.id.icon_back).performClick();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, installed.getVisibility());
        assertEquals("2", text(a, R.id.app_count));

        // Outside add mode, a tap on an ignored row removes that package, bringing the store back
        // to alpha alone and the count to 1.
        tap(ignored, row(ignored, "com.test.beta"));
        assertEquals(Arrays.asList("com.test.alpha"), store.getIgnoreApps());
        assertEquals("1", text(a, R.id.app_count));
    }

    // issue 11.4: running apps listed; stop opens the app details (request 4); on return the row
    // shows stopped
    @Test
    public void monitorStopOpensDetailsAndMarksStopped() throws Exception {
        install("com.test.alpha", "Alpha");
        running("com.test.alpha");

        final MonitorActivity a = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        final ListView lv = (ListView) a.findViewById(R.id.list_view);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        // With a null convertView the adapter builds a fresh row, so its status text reflects the
        // adapter's current state.
        View rowView = lv.getAdapter().getView(0, null, lv);
        assertEquals(a.getString(R.string.running), ((TextView) rowView.findViewById(R.id.tv_status)).getText().toString());

        // Stop does not close the app itself. It opens the system app-details page with request
        // code 4 and the package as a package: URI.
        rowView.findViewById(R.id.btn_stop).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:com.test.alpha", started.intent.getDataString());

        // The service list is emptied before the result arrives, and the result code is
        // RESULT_CANCELED, so the row's switch to stopped must come from re-checking the running
        // services rather than from the code.
        running();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // A new row view is built because the earlier one still holds the old status text.
        rowView = lv.getAdapter().getView(0, null, lv);
        assertEquals(a.getString(R.string.stoped), ((TextView) rowView.findViewById(R.id.tv_status)).getText().toString());

        a.findViewById(R.id.icon_back).performClick();
        assertTrue(a.isFinishing());
    }
}
