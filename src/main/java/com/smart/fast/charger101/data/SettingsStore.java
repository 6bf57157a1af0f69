/*
 * Keeps three SQLite tables in settings.db: key/value strings, save modes keyed by an integer id,
 * and the package names of the ignore list. onCreate runs only when the file is first made,
 * filling the defaults and three fixed modes; onUpgrade does nothing, so existing tables stay as
 * they are. Each public read or write opens the database, runs one statement and closes the helper
 * again, so no connection is held between calls. The alias methods each forward to getValue,
 * setValue, getSaveModes or getIgnoreApps.
 */
package com.smart.fast.charger101.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.fast.charger101.util.SaveMode;

import java.util.ArrayList;

/**
 * The app's one persistent store: string settings by key, the save modes and the ignore list.
 * Any number of instances may be created; they all open the same database file.
 */
public class SettingsStore extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "settings.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which changes nothing, so new tables or
     * defaults would not reach existing installs.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_SETTINGS = "settings";
    private static final String TABLE_MODES = "save_modes";
    private static final String TABLE_IGNORE = "ignore_list";

    /**
     * Order matters: queryModes reads the cursor by index, 0 for id through 11 for brightness.
     */
    private static final String[] MODE_COLUMNS = {"id", "name", "removable", "wifi", "bluetooth",
            "sync", "haptic", "ringer_mode", "vibrate", "auto_rotate", "screen_timeout", "brightness"};

    // Values a fresh install starts with. Keys not listed read as "NULL" until written.
    private static final String[][] DEFAULT_SETTINGS = {
            {"THEMES", "1"},
            {"TEMP_UNIT", "1"},
            {"SAVE_MODE_WILL_RUN", "1"},
            {"SAVE_IS_RUNNING", "false"},
            {"NEW_VALUE_2", "show"},
            {"FIRST_SHOW", "true"},
            {"FAST_CHARGE_IS_RUNNING", "false"},
            {"BATTERY_SAVE_LEVEL", "20%"},
            {"AUTO_RUN_BATTERY_SAVE", "false"},
            {"SHOW_NOTIFI_TOOLBAR", "false"},
            {"NOTIFI_ICON_TYPE", "1"},
            {"NOTIFI_TYPE", "1"},
            {"SKILL_WHEN_TURN_OFF", "false"},
            {"SKIP_WIFI_ON", "false"},
            {"AUTO_BRIGHTESS_ON", "false"},
            {"AUTO_RUN_FAST_CHARGE", "false"},
            {"AUTO_OPEN_BATTERY_DOCTTOR", "false"},
            {"AUTO_OPEN_BATTERY_SAVE", "false"},
            {"UNPLUG_REMIN", "false"},
            // timeout seconds _ volume _ vibrate _ flash _ blink speed
            {"UNPLUG_REMIN_SETTINGS_VALUE", "10_5_ON_OFF_2"},
    };

    public SettingsStore(Context context) {
        // The database file is opened only on the first getReadableDatabase or getWritableDatabase
        // call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is the primary key, which is what lets setValue's CONFLICT_REPLACE overwrite an
        // existing value.
        db.execSQL("CREATE TABLE " + TABLE_SETTINGS + " (key TEXT PRIMARY KEY, value TEXT)");
        // id is an INTEGER PRIMARY KEY, so SQLite gives a row inserted without an id one more than
        // the largest id present.
        db.execSQL("CREATE TABLE " + TABLE_MODES + " (id INTEGER PRIMARY KEY, name TEXT,"
                + " removable TEXT, wifi TEXT, bluetooth TEXT, sync TEXT, haptic TEXT, ringer_mode TEXT,"
                + " vibrate TEXT, auto_rotate TEXT, screen_timeout TEXT, brightness TEXT)");
        // package as primary key keeps each package listed at most once.
        db.execSQL("CREATE TABLE " + TABLE_IGNORE + " (package TEXT PRIMARY KEY)");

        // Defaults go in with plain insert; the table is empty at this point, so no key conflicts.
        for (String[] setting : DEFAULT_SETTINGS) {
            ContentValues values = new ContentValues();
            values.put("key", setting[0]);
            values.put("value", setting[1]);
            db.insert(TABLE_SETTINGS, null, values);
        }

        // The three fixed modes, ids 1-3, matching the content_mode_* strings.
        insertMode(db, new SaveMode(1, "Normal Mode", "false", "1", "1", "1", "1", "2", "1", "1", "1m", "50%"));
        insertMode(db, new SaveMode(2, "Sleep Mode", "false", "0", "0", "0", "0", "0", "0", "0", "15s", "10%"));
        insertMode(db, new SaveMode(3, "Extra Mode", "false", "0", "0", "0", "0", "1", "1", "0", "30s", "20%"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getValue(String key) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_SETTINGS, new String[]{"value"}, "key = ?", new String[]{key},
                null, null, null);
        // A missing key yields the string "NULL" rather than Java null, so callers such as the
        // toggle screens can call equals on it.
        String value = "NULL";
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        cursor.close();
        // The cursor is closed before the helper, and the helper is closed after each call.
        close();
        return value;
    }

    public String getString(String key) {
        return getValue(key);
    }

    public String getSetting(String key) {
        return getValue(key);
    }

    public void setValue(String key, String value) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // Inserts a new key or replaces the row for an existing one, so one call both creates and
        // updates.
        db.insertWithOnConflict(TABLE_SETTINGS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    public void putValue(String key, String value) {
        setValue(key, value);
    }

    public void putString(String key, String value) {
        setValue(key, value);
    }

    /** All modes in id order, so a newly added mode comes last. */
    public ArrayList<SaveMode> getSaveModes() {
        return queryModes(null, null);
    }

    /** The mode with this id, as a list of zero or one. */
    public ArrayList<SaveMode> getSaveModes(String id) {
        return queryModes("id = ?", new String[]{id});
    }

    public ArrayList<SaveMode> getModes(String id) {
        return getSaveModes(id);
    }

    public ArrayList<SaveMode> findModesById(String id) {
        return getSaveModes(id);
    }

    public ArrayList<SaveMode> getCachedModes() {
        return getSaveModes();
    }

    public void deleteSaveMode(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting an id below the highest leaves a gap: with ids 1 to 5, deleting 3 leaves list
        // position 2 holding id 4.
        db.delete(TABLE_MODES, "id = ?", new String[]{String.valueOf(id)});
        close();
    }

    /**
     * Stores a new mode under the next id after the highest one (the mode's own id is ignored) and
     * returns that id. BatterySaverActivity stores list position + 1 as the mode to run, so ids
     * follow list positions while only the last mode is deleted.
     */
    public int addSaveMode(SaveMode mode) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = modeValues(mode);
        // With the id removed, SQLite assigns it: ids 1, 2, 3 give 4, and after deleting 4 the
        // next add gets 4 again.
        values.remove("id");
        // insert returns the new row id, which is this id, or -1 if the insert fails.
        int id = (int) db.insert(TABLE_MODES, null, values);
        close();
        return id;
    }

    public void updateSaveMode(SaveMode mode) {
        SQLiteDatabase db = getWritableDatabase();
        // An id with no row updates nothing; no row is inserted.
        db.update(TABLE_MODES, modeValues(mode), "id = ?", new String[]{String.valueOf(mode.getId())});
        close();
    }

    /** Package names that RAM boosts leave running. */
    public ArrayList<String> getIgnoreApps() {
        SQLiteDatabase db = getReadableDatabase();
        // No order is asked for, so the list order is whatever SQLite returns.
        Cursor cursor = db.query(TABLE_IGNORE, new String[]{"package"}, null, null, null, null, null);
        ArrayList<String> packages = new ArrayList<String>();
        while (cursor.moveToNext()) {
            packages.add(cursor.getString(0));
        }
        cursor.close();
        close();
        return packages;
    }

    public ArrayList<String> getWhitelist() {
        return getIgnoreApps();
    }

    public void addPackage(String pkg) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("package", pkg);
        // Adding a package already listed is ignored rather than failing.
        db.insertWithOnConflict(TABLE_IGNORE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        close();
    }

    public void removePackage(String pkg) {
        SQLiteDatabase db = getWritableDatabase();
        // Removing a package that is not listed changes nothing.
        db.delete(TABLE_IGNORE, "package = ?", new String[]{pkg});
        close();
    }

    private ArrayList<SaveMode> queryModes(String selection, String[] args) {
        SQLiteDatabase db = getReadableDatabase();
        // Sorted by id, so list positions follow ids.
        Cursor cursor = db.query(TABLE_MODES, MODE_COLUMNS, selection, args, null, null, "id");
        ArrayList<SaveMode> modes = new ArrayList<SaveMode>();
        while (cursor.moveToNext()) {
            modes.add(new SaveMode(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                    cursor.getString(11)));
        }
        cursor.close();
        close();
        return modes;
    }

    private static void insertMode(SQLiteDatabase db, SaveMode mode) {
        // Keeps the given id, unlike addSaveMode, so the fixed modes get ids 1 to 3.
        db.insert(TABLE_MODES, null, modeValues(mode));
    }

    private static ContentValues modeValues(SaveMode mode) {
        ContentValues values = new ContentValues();
        // Includes id; addSaveMode removes it so SQLite chooses.
        values.put("id", mode.getId());
        values.put("name", mode.getName());
        values.put("removable", mode.getRemovable());
        values.put("wifi", mode.getWifi());
        values.put("bluetooth", mode.getBluetooth());
        values.put("sync", mode.getSync());
        values.put("haptic", mode.getHaptic());
        values.put("ringer_mode", mode.getRingerMode());
        values.put("vibrate", mode.getVibrate());
        values.put("auto_rotate", mode.getAutoRotate());
        values.put("screen_timeout", mode.getScreenTimeout());
        values.put("brightness", mode.getBrightness());
        return values;
    }
}
