// Stand-in for TimePickerDialog 1.0.x (com.jzxiang.pickerview), written for this project: called members only.
package com.jzxiang.pickerview.data;

/**
 * Which wheels the picker shows: ALL = year, month, day, hour and minute.
 */
public enum Type {
    ALL,
    YEAR_MONTH_DAY,
    HOURS_MINS
}
