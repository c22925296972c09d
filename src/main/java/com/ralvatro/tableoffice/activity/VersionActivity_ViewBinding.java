/*
 * Connects VersionActivity's two text views from its layout and routes taps on the update text to
 * onViewClicked. A missing view fails at construction. unbind nulls both fields, removes the
 * listener, and throws if called a second time.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;

public class VersionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VersionActivity target;

  private View tvUpdateView;

  public VersionActivity_ViewBinding(VersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VersionActivity_ViewBinding(VersionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvUpdate, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    // Kept so that unbind can remove the listener that was set on this view.
    tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvUpdate = null;

    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;

    super.unbind();
  }
}
