/*
 * Holds a click listener for one template row. It keeps an adapter, an InformationView, a
 * TemplateInfoBean and its InfoBean, seven RadioButtons, two NiceSpinners, a SeekBarScaleView and
 * an ImageView, all captured when the listener is built. Each click passes these values, in the
 * same order plus the clicked view, to one adapter method. The listener itself reads and changes
 * no state, so the adapter method decides what the click does.
 */
package com.ralvatro.tableoffice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.ralvatro.tableoffice.bean.TemplateInfoBean;
import com.ralvatro.tableoffice.view.InformationView;
import com.ralvatro.tableoffice.view.SeekBarScaleView;

import org.angmarch.views.NiceSpinner;

/**
 * Every field is final and set once by the constructor, so each click sees the same captured
 * widgets and beans.
 */
public final class _$$Lambda$TemplateInfoAdapter$owcz2S69vREQKtjmOjae7g5MPsg implements View.OnClickListener {
    private final TemplateInfoAdapter f$0;
    private final InformationView f$1;
    private final TemplateInfoBean f$2;
    private final TemplateInfoBean.InfoBean f$3;
    private final RadioButton f$4;
    private final RadioButton f$5;
    private final RadioButton f$6;
    private final RadioButton f$7;
    private final RadioButton f$8;
    private final RadioButton f$9;
    private final RadioButton f$10;
    private final NiceSpinner f$11;
    private final SeekBarScaleView f$12;
    private final ImageView f$13;
    private final NiceSpinner f$14;

    /**
     * The order of the arguments sets which field holds which value, and it must match the
     * parameter order of the adapter method that onClick calls.
     */
    public _$$Lambda$TemplateInfoAdapter$owcz2S69vREQKtjmOjae7g5MPsg(TemplateInfoAdapter templateInfoAdapter, InformationView informationView, TemplateInfoBean templateInfoBean, TemplateInfoBean.InfoBean infoBean, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, RadioButton radioButton6, RadioButton radioButton7, NiceSpinner niceSpinner, SeekBarScaleView seekBarScaleView, ImageView imageView, NiceSpinner niceSpinner2) {
        this.f$0 = templateInfoAdapter;
        this.f$1 = informationView;
        this.f$2 = templateInfoBean;
        this.f$3 = infoBean;
        this.f$4 = radioButton;
        this.f$5 = radioButton2;
        this.f$6 = radioButton3;
        this.f$7 = radioButton4;
        this.f$8 = radioButton5;
        this.f$9 = radioButton6;
        this.f$10 = radioButton7;
        this.f$11 = niceSpinner;
        this.f$12 = seekBarScaleView;
        this.f$13 = imageView;
        this.f$14 = niceSpinner2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked view is added as the last argument after the fourteen captured values.
        this.f$0._lambda$myBindViewHolder$0$TemplateInfoAdapter(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, this.f$14, view);
    }
}
