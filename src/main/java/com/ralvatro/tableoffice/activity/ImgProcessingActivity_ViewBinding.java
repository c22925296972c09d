/*
 * Connects ImgProcessingActivity's annotated fields and click handler to its layout, and undoes
 * that on request. The constructor looks up each view by id in source and throws if one is missing
 * or has the wrong type. It also gives the two radio buttons and the apply button a debouncing
 * listener that forwards each click to onViewClicked. unbind nulls the fields, detaches the three
 * listeners and then lets the base binding clear its own part.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;

public class ImgProcessingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImgProcessingActivity target;

  private View rbNormalView;

  private View rbShakeView;

  private View btnApplyView;

  public ImgProcessingActivity_ViewBinding(ImgProcessingActivity target) {
    // Without an explicit root, views are looked up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ImgProcessingActivity_ViewBinding(final ImgProcessingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contrastBar = Utils.findRequiredViewAsType(source, R.id.contrastBar, "field 'contrastBar'", SeekBar.class);
    target.brightBar = Utils.findRequiredViewAsType(source, R.id.brightBar, "field 'brightBar'", SeekBar.class);
    target.saturationBar = Utils.findRequiredViewAsType(source, R.id.saturationBar, "field 'saturationBar'", SeekBar.class);
    target.previewNormal = Utils.findRequiredViewAsType(source, R.id.previewNormal, "field 'previewNormal'", ImageView.class);
    target.previewPoint = Utils.findRequiredViewAsType(source, R.id.previewPoint, "field 'previewPoint'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rbNormal, "field 'rbNormal' and method 'onViewClicked'");
    target.rbNormal = Utils.castView(view, R.id.rbNormal, "field 'rbNormal'", RadioButton.class);
    // The clickable views are kept in their own fields so unbind can still remove their listeners
    // after the target's fields are nulled.
    rbNormalView = view;
    // DebouncingOnClickListener calls doClick only for clicks that are not repeats arriving while
    // it is still debouncing, so rapid taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbShake, "field 'rbShake' and method 'onViewClicked'");
    target.rbShake = Utils.castView(view, R.id.rbShake, "field 'rbShake'", RadioButton.class);
    rbShakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnApply, "field 'btnApply' and method 'onViewClicked'");
    target.btnApply = Utils.castView(view, R.id.btnApply, "field 'btnApply'", Button.class);
    btnApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImgProcessingActivity target = this.target;
    // A second unbind throws, because target is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contrastBar = null;
    target.brightBar = null;
    target.saturationBar = null;
    target.previewNormal = null;
    target.previewPoint = null;
    target.rbNormal = null;
    target.rbShake = null;
    target.btnApply = null;

    rbNormalView.setOnClickListener(null);
    rbNormalView = null;
    rbShakeView.setOnClickListener(null);
    rbShakeView = null;
    btnApplyView.setOnClickListener(null);
    btnApplyView = null;

    // The base class is unbound last, after this subclass's fields and listeners are cleared.
    super.unbind();
  }
}
