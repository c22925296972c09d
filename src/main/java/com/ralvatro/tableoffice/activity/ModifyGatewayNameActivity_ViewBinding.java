/*
 * Links ModifyGatewayNameActivity's fields to the views in its layout and routes confirm-button
 * clicks to onViewClicked, then releases both on unbind. The one-argument constructor looks views
 * up from the window's decor view. The base binding is set up first and torn down last.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;

public class ModifyGatewayNameActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyGatewayNameActivity target;

  /**
   * Kept so that unbind can remove the click listener from the confirm button.
   */
  private View view7f080061;

  public ModifyGatewayNameActivity_ViewBinding(ModifyGatewayNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyGatewayNameActivity_ViewBinding(final ModifyGatewayNameActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.rvGateway = Utils.findRequiredViewAsType(source, R.id.rvGateway, "field 'rvGateway'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    view7f080061 = view;
    // The debouncing listener ignores taps that come before the previous one has been handled, so
    // one press does not start several batches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyGatewayNameActivity target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGateway = null;
    target.btnConfirm = null;

    view7f080061.setOnClickListener(null);
    view7f080061 = null;

    super.unbind();
  }
}
