/*
 * Calls a listener again and again on the background thread of a java.util.Timer. The constructor
 * creates the Timer, setOnScheduleListener sets the callback, startTimer schedules a new task and
 * exit cancels the Timer and the last task. The listener is read on every run, so it can be set
 * before or after starting. Once exit has cancelled the Timer, a later startTimer call throws
 * IllegalStateException.
 */
package com.ralvatro.tableoffice.utils;

import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatTimer {
    /**
     * 定时器
     */
    private Timer timer;
    private TimerTask task;
    /**
     * 延迟时间 0
     * <p>
     * 设置 0 表示马上开始定时任务
     */
    public static final long DELAY_TIME = 0;
    /**
     * 循环时间 10 *1000
     * <p>
     * 设置 10s 间隔执行定时任务
     */
    public static final long PERIOD_TIME = 10 * 1000;
    private OnScheduleListener mListener;

    public HeartbeatTimer() {
        timer = new Timer();
    }

    public void startTimer(long delayTime, long periodTime) {
        // Each call makes a new task and overwrites the field, so exit can cancel only the most
        // recent one.
        task = new TimerTask() {
            @Override
            public void run() {
                if (null != mListener) {
                    mListener.onSchedule();
                }
            }
        };
        // Times are in milliseconds; the class constants give an immediate start and a 10 s
        // repeat.
        timer.schedule(task, delayTime, periodTime);
    }

    public void exit() {
        if (null != timer) {
            timer.cancel();
        }
        if (null != task) {
            task.cancel();
        }
    }

    public void setOnScheduleListener(OnScheduleListener listener) {
        mListener = listener;
    }

    public interface OnScheduleListener {
        void onSchedule();
    }
}
