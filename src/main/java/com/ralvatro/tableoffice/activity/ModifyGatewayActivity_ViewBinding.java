/*
 * Binds ModifyGatewayActivity's views and its create button, wiring the button's debounced click
 * to onViewClicked. unbind clears those references and the listener, and may run only once.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;

public class ModifyGatewayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyGatewayActivity target;

  /**
   * Holds the create button so unbind can remove its click listener.
   */
  private View view7f080062;

  @UiThread
  public ModifyGatewayActivity_ViewBinding(ModifyGatewayActivity target) {
    // With no view given, it binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyGatewayActivity_ViewBinding(final ModifyGatewayActivity target, View source) {
    // The base class binding runs first and handles the views that BaseActivity declares.
    super(target, source);

    this.target = target;

    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'onViewClicked'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", Button.class);
    view7f080062 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap doesn't send two rename
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyGatewayActivity target = this.target;
    // A second unbind call throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.btnCreate = null;

    // Removing the listener keeps the button from calling into the activity after it has been
    // unbound.
    view7f080062.setOnClickListener(null);
    view7f080062 = null;

    super.unbind();
  }
}
