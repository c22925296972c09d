// Stand-in for TimePickerDialog 1.0.x (com.jzxiang.pickerview), written for this project: called members only.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

/**
 * Receives the picked moment, in epoch milliseconds, when the sure button is pressed.
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
