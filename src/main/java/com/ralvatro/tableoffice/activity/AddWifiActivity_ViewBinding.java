/*
 * Wires AddWifiActivity's SSID spinner, password and name fields from a root view, and routes
 * confirm-button clicks to onViewClicked through a debouncing listener. unbind undoes all of it
 * and may run only once.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import com.velderen.editspinner.EditSpinner;

public class AddWifiActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddWifiActivity target;

  private View tvConfirmView;

  public AddWifiActivity_ViewBinding(AddWifiActivity target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public AddWifiActivity_ViewBinding(final AddWifiActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup is required, so a missing id or wrong view type fails at bind time instead of
    // leaving a null field.
    target.spinSSID = Utils.findRequiredViewAsType(source, R.id.spinSSID, "field 'spinSSID'", EditSpinner.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.edPwd, "field 'edPwd'", EditText.class);
    target.ed_name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'ed_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onViewClicked'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddWifiActivity target = this.target;
    // The target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinSSID = null;
    target.edPwd = null;
    target.ed_name = null;

    // Removing the listener stops the button from holding a reference back to the activity.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;

    super.unbind();
  }
}
