// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds WifiManagerActivity's Wi-Fi list and refresh layout from its layout, and sends taps on the
 * right title text to onViewClicked with the tapped view. unbind nulls both fields and removes the
 * listener, and may be called only once.
 */
public class WifiManagerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WifiManagerActivity target;

  private View view7f080255;

  @UiThread
  public WifiManagerActivity_ViewBinding(WifiManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiManagerActivity_ViewBinding(final WifiManagerActivity target, View source) {
    // The base binding runs first on the same target and root, so its fields are set before this
    // class's own.
    super(target, source);

    this.target = target;

    View view;
    target.listWifi = Utils.findRequiredViewAsType(source, R.id.listWifi, "field 'listWifi'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Only a listener is bound for rightTv and no activity field keeps this view, so view7f080255
    // is how unbind reaches it.
    view = Utils.findRequiredView(source, R.id.rightTv, "method 'onViewClicked'");
    view7f080255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WifiManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listWifi = null;
    target.refreshLayout = null;

    view7f080255.setOnClickListener(null);
    view7f080255 = null;

    // Called last, after this class's own references are cleared.
    super.unbind();
  }
}
