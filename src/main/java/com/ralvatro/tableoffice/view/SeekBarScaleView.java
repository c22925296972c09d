/*
 * A SeekBar that snaps to a fixed number of evenly spaced stops on a 0..100 progress range.
 * setScaleNumber sets the progress width of one stop, and setStage moves to a stop. The view
 * listens to its own changes to turn progress into a stop index, report it, and snap the thumb
 * when a drag ends.
 */
package com.ralvatro.tableoffice.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarScaleView extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    /**
     * Progress units per stop; zero until setScaleNumber runs, so that call must come first.
     */
    float stageValue;
    private int stage;
    private Paint paint;
    private OnSeekBarChangeListener listener;

    public SeekBarScaleView(Context context) {
        super(context);
        init();
    }

    public SeekBarScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SeekBarScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        // `this` does not implement the nested OnSeekBarChangeListener, so this call resolves to
        // SeekBar's own setter and registers the view with the framework.
        setOnSeekBarChangeListener(this);
    }

    public void setScaleNumber(int num) {
        // With 5 stops, one stop is 100 / 4 = 25 progress units; num is expected to be above 1.
        stageValue = 100f / (num - 1);
    }

    public void setStage(int stage) {
        if (stage == 0) {
            setProgress(0);
        } else {
            setProgress(Math.round(stage * stageValue));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Rounds to the nearest stop: progress 60 with stageValue 25 gives round(2.4) = 2. This
        // fires on every change, from the user or from code, and the listener receives the stop
        // through its onStopTrackingTouch.
        stage = progress == 0 ? 0 : Math.round(progress / stageValue);
        if (listener != null) {
            listener.onStopTrackingTouch(seekBar, stage);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snaps the thumb to the last computed stop: stage 2 × 25 gives progress 50, which
        // re-enters onProgressChanged.
        seekBar.setProgress((int) (stage * stageValue));
    }

    /**
     * Replaces only the stage listener; the framework listener remains this view.
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekBarChangeListener) {
        listener = seekBarChangeListener;
    }

    public interface OnSeekBarChangeListener {
        void onStopTrackingTouch(SeekBar seekBar, int stage);
    }
}
