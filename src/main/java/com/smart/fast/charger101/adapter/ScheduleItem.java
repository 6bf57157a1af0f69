/*
 * Data for one schedule: start and end hour and minute, a mode id, a recovery mode id and an
 * enabled flag. The constructor and most setters take strings and parse them with
 * Integer.parseInt, so a non-numeric string throws NumberFormatException and leaves that value
 * unset.
 */
package com.smart.fast.charger101.adapter;

/**
 * 定时计划数据项
 * 保存启用状态、开始/结束时间、模式ID和天数，
 * 构造函数和设置方法接收字符串形式的值。
 */
public class ScheduleItem {
    private int hour; // 开始小时
    private int minute;
    private int endHour; // 结束小时
    private int endMinute;
    private int modeId;
    private int recoveryModeId;
    private boolean enabled;

    /**
     * enabled is true only for the exact, case-sensitive string "true", and any other text gives
     * false. A null enabled throws.
     */
    public ScheduleItem(String enabled, String hour, String minute, String endHour, String endMinute, String modeId, String recoveryModeId) {
        // 将字符串"true"转换为布尔值
        if (enabled.equals("true")) {
            this.enabled = true;
        } else {
            this.enabled = false;
        }
        this.hour = Integer.parseInt(hour);
        this.minute = Integer.parseInt(minute);
        this.endHour = Integer.parseInt(endHour); // 结束小时
        this.endMinute = Integer.parseInt(endMinute);
        this.modeId = Integer.parseInt(modeId);
        this.recoveryModeId = Integer.parseInt(recoveryModeId);
    }

    public void setHour(String hour) {
        // Parsed values are stored without a range check; ScheduleAdapter zero-pads only values
        // below 10.
        this.hour = Integer.parseInt(hour);
    }

    /**
     * Unlike the other setters, this one takes a boolean directly.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getHour() {
        return hour;
    }

    public void setMinute(String minute) {
        this.minute = Integer.parseInt(minute);
    }

    public int getMinute() {
        return minute;
    }

    public void setEndHour(String hour) {
        this.endHour = Integer.parseInt(hour); // 设置结束小时
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndMinute(String minute) {
        this.endMinute = Integer.parseInt(minute); // 结束分钟
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setModeId(String modeId) {
        this.modeId = Integer.parseInt(modeId);
    }

    public int getModeId() {
        return this.modeId;
    }

    /**
     * The recovery mode id is stored and returned, but this adapter code never shows it.
     */
    public void setRecoveryModeId(String recoveryModeId) {
        this.recoveryModeId = Integer.parseInt(recoveryModeId);
    }

    public int getRecoveryModeId() {
        return recoveryModeId;
    }
}
