/*
 * Binds each AddNewGatewayActivity view field by id. The four clickable views all call the one
 * onViewClicked through debouncing listeners, and that method tells them apart by view id. The
 * clickable views are kept in fields of their own so unbind can clear their listeners after
 * nulling every bound field on the activity.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import com.velderen.editspinner.EditSpinner;

/**
 * Binds AddNewGatewayActivity's views by id. Clicks on imgClear, tvSend, tvTest and tvAdd all go to
 * the one onViewClicked, which has to tell them apart by view id.
 */
public class AddNewGatewayActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private AddNewGatewayActivity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View imgClearView;

  private View tvSendView;

  private View tvTestView;

  private View tvAddView;

  public AddNewGatewayActivity_ViewBinding(AddNewGatewayActivity target) {
    // With no source view given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddNewGatewayActivity_ViewBinding(final AddNewGatewayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the layout lacks the id or the view has a
    // different type, so the layout must contain all of these.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'onViewClicked'");
    target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
    imgClearView = view;
    // Debouncing drops a repeated click that arrives before the next frame, so a double tap on
    // tvSend starts only one broadcast.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.rbCable = Utils.findRequiredViewAsType(source, R.id.rbCable, "field 'rbCable'", RadioButton.class);
    target.rbWifi = Utils.findRequiredViewAsType(source, R.id.rbWifi, "field 'rbWifi'", RadioButton.class);
    target.spinSSID = Utils.findRequiredViewAsType(source, R.id.spinSSID, "field 'spinSSID'", EditSpinner.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.edPwd, "field 'edPwd'", EditText.class);
    target.timeProgress = Utils.findRequiredViewAsType(source, R.id.timeProgress, "field 'timeProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTest, "field 'tvTest' and method 'onViewClicked'");
    target.tvTest = Utils.castView(view, R.id.tvTest, "field 'tvTest'", TextView.class);
    tvTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.linApprove = Utils.findRequiredViewAsType(source, R.id.linApprove, "field 'linApprove'", LinearLayout.class);
    target.linWifi = Utils.findRequiredViewAsType(source, R.id.linWifi, "field 'linWifi'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddNewGatewayActivity target = this.target;
    // A second unbind call fails here, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.tv = null;
    target.edName = null;
    target.imgClear = null;
    target.tvId = null;
    target.rg = null;
    target.rbCable = null;
    target.rbWifi = null;
    target.spinSSID = null;
    target.edPwd = null;
    target.timeProgress = null;
    target.tvSend = null;
    target.tvTest = null;
    target.tvAdd = null;
    target.tvProgress = null;
    target.linApprove = null;
    target.linWifi = null;

    // Removing the listeners stops them from calling onViewClicked on an activity whose view
    // fields are now null.
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvTestView.setOnClickListener(null);
    tvTestView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
