package com.smart.fast.charger101.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU and memory readings from /proc and /sys. A file that cannot be read gives "N/A" or 0.
 */
public class BatteryUtils {

    private static String cpuInfo = "";
    // Totals from the previous /proc/stat read, for the usage between two calls.
    private static long lastTotal;
    private static long lastIdle;

    /** The whole text of a file, or "" when it cannot be read. */
    public static String readFile(String path) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(line);
            }
            reader.close();
        } catch (IOException e) {
            return "";
        }
        return text.toString();
    }

    private static long readLong(String path) {
        try {
            return Long.parseLong(readFile(path).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void loadCpuInfo() {
        cpuInfo = readFile("/proc/cpuinfo");
    }

    /** The CPU model, at least two words, or "N/A". */
    public static String getCpuInfo() {
        for (String key : new String[]{"Hardware", "model name", "Processor"}) {
            for (String line : cpuInfo.split("\n")) {
                if (line.startsWith(key) && line.contains(":")) {
                    String value = line.substring(line.indexOf(':') + 1).trim();
                    if (value.length() > 0) {
                        return value.contains(" ") ? value : value + " CPU";
                    }
                }
            }
        }
        return "N/A";
    }

    public static int getCoreCount() {
        File[] cores = new File("/sys/devices/system/cpu/").listFiles();
        int count = 0;
        if (cores != null) {
            for (File core : cores) {
                if (core.getName().matches("cpu[0-9]+")) {
                    count++;
                }
            }
        }
        return count;
    }

    /** "min - max MHz" of core 0, or "N/A". */
    public static String getClockRange() {
        long min = readLong("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
        long max = readLong("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        if (max == 0) {
            return "N/A";
        }
        return (min / 1000) + " - " + (max / 1000) + " MHz";
    }

    /** CPU temperature in tenths of a degree Celsius, 0 when unknown. */
    public static int getCpuTemperature() {
        long value = readLong("/sys/class/thermal/thermal_zone0/temp");
        // Most kernels report millidegrees, some whole degrees.
        if (value >= 1000) {
            return (int) (value / 100);
        }
        return (int) (value * 10);
    }

    /** Percent of CPU time busy since the previous call (since boot on the first), 0 when unknown. */
    public static float getCpuUsage() {
        String[] fields = readFile("/proc/stat").split("\n")[0].trim().split("\\s+");
        if (!fields[0].equals("cpu")) {
            return 0;
        }
        long total = 0;
        for (int i = 1; i < fields.length; i++) {
            total += Long.parseLong(fields[i]);
        }
        long idle = Long.parseLong(fields[4]);
        long totalDiff = total - lastTotal;
        long idleDiff = idle - lastIdle;
        lastTotal = total;
        lastIdle = idle;
        if (totalDiff <= 0) {
            return 0;
        }
        return (totalDiff - idleDiff) * 100f / totalDiff;
    }

    private static String getCoreInfo(int core) {
        long freq = readLong("/sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_cur_freq");
        if (freq == 0) {
            return "N/A";
        }
        return (freq / 1000) + " MHz";
    }

    public static String getCpu0Info() {
        return getCoreInfo(0);
    }

    public static String getCpu1Info() {
        return getCoreInfo(1);
    }

    public static String getCpu2Info() {
        return getCoreInfo(2);
    }

    public static String getCpu3Info() {
        return getCoreInfo(3);
    }

    public static String getCpu4Info() {
        return getCoreInfo(4);
    }

    public static String getCpu5Info() {
        return getCoreInfo(5);
    }

    public static String getCpu6Info() {
        return getCoreInfo(6);
    }

    public static String getCpu7Info() {
        return getCoreInfo(7);
    }

    /** Available memory in MB. */
    public static int getFreeMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return (int) (memoryInfo.availMem / 1048576);
    }

    /** Used memory as a percentage of the total, 0-100. */
    public static int getUsedMemoryPercent(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        if (memoryInfo.totalMem == 0) {
            return 0;
        }
        return (int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100 / memoryInfo.totalMem);
    }
}
