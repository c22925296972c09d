// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import androidx.annotation.UiThread;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import com.zhy.view.flowlayout.TagFlowLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds SyncActivity's two radio buttons, tag flow layout and buttons, and sends clicks from three
 * buttons to one handler. The handler receives the clicked view, so the activity chooses its
 * action by the view's ID.
 */
public class SyncActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SyncActivity target;

  /**
   * These three fields keep the clickable views only so that unbind can detach their listeners.
   */
  private View view7f080379;

  private View view7f08037a;

  private View view7f08037b;

  @UiThread
  public SyncActivity_ViewBinding(SyncActivity target) {
    // Searches under the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SyncActivity_ViewBinding(final SyncActivity target, View source) {
    // The base binding is applied first and released last.
    super(target, source);

    this.target = target;

    View view;
    target.rbAll = Utils.findRequiredViewAsType(source, R.id.rbAll, "field 'rbAll'", RadioButton.class);
    target.rbLocation = Utils.findRequiredViewAsType(source, R.id.rbLocation, "field 'rbLocation'", RadioButton.class);
    // Throws IllegalStateException if btnSync is missing or is not a Button.
    view = Utils.findRequiredView(source, R.id.btnSync, "field 'btnSync' and method 'onViewClicked'");
    target.btnSync = Utils.castView(view, R.id.btnSync, "field 'btnSync'", Button.class);
    view7f080379 = view;
    // Debouncing drops rapid repeat taps, so one burst of taps starts the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.btnStatus, "field 'btnStatus' and method 'onViewClicked'");
    target.btnStatus = Utils.castView(view, R.id.btnStatus, "field 'btnStatus'", Button.class);
    view7f08037a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnTemp has no activity field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.btnTemp, "method 'onViewClicked'");
    view7f08037b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SyncActivity target = this.target;
    // A repeated unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbAll = null;
    target.rbLocation = null;
    target.btnSync = null;
    target.flowLayout = null;
    target.btnStatus = null;

    // Clearing each listener frees the reference to the activity that it captured.
    view7f080379.setOnClickListener(null);
    view7f080379 = null;
    view7f08037a.setOnClickListener(null);
    view7f08037a = null;
    view7f08037b.setOnClickListener(null);
    view7f08037b = null;

    super.unbind();
  }
}
