// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds eleven display fields of CustomTimingActivity and five tap targets, every one of which
 * calls the same onViewClicked, and reverses both in unbind.
 */
public class CustomTimingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CustomTimingActivity target;

  /**
   * One stored view per tap target, in binding order: ll_date, ll_week, ll_each, ll_rate, rightTv.
   * None of them is assigned to an activity field, so these are the only references unbind has to
   * them.
   */
  private View view7f080186;

  private View view7f08019b;

  private View view7f080188;

  private View view7f080190;

  private View view7f080255;

  @UiThread
  public CustomTimingActivity_ViewBinding(CustomTimingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups start from source, so any view the activity's layout lacks makes construction fail.
   */
  @UiThread
  public CustomTimingActivity_ViewBinding(final CustomTimingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is absent or the view has another class,
    // so a layout edit that drops or retypes one of these views fails at bind time rather than
    // later.
    target.tv_rote_title = Utils.findRequiredViewAsType(source, R.id.tv_rote_title, "field 'tv_rote_title'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.tv_each_title = Utils.findRequiredViewAsType(source, R.id.tv_each_title, "field 'tv_each_title'", TextView.class);
    target.tv_date_des = Utils.findRequiredViewAsType(source, R.id.tv_date_des, "field 'tv_date_des'", TextView.class);
    target.list_date = Utils.findRequiredViewAsType(source, R.id.list_date, "field 'list_date'", RecyclerView.class);
    target.list_week = Utils.findRequiredViewAsType(source, R.id.list_week, "field 'list_week'", RecyclerView.class);
    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.iv_week = Utils.findRequiredViewAsType(source, R.id.iv_week, "field 'iv_week'", ImageView.class);
    target.iv_date = Utils.findRequiredViewAsType(source, R.id.iv_date, "field 'iv_date'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    // The quoted text names only the method because ll_date has no activity field; the view is
    // found just to receive a listener.
    view = Utils.findRequiredView(source, R.id.ll_date, "method 'onViewClicked'");
    view7f080186 = view;
    // The debounce flag is shared by every DebouncingOnClickListener, so after one tap, further
    // taps on any of these five views are dropped until a task posted to the main thread
    // re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_week, "method 'onViewClicked'");
    view7f08019b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_each, "method 'onViewClicked'");
    view7f080188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rate, "method 'onViewClicked'");
    view7f080190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rightTv is also click-only; onViewClicked must handle it as the fifth id alongside the four
    // ll_ views.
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
    CustomTimingActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds the view tree, and any of its code reading these
    // fields gets null.
    target.tv_rote_title = null;
    target.tv_des = null;
    target.tv_each_title = null;
    target.tv_date_des = null;
    target.list_date = null;
    target.list_week = null;
    target.tv_week = null;
    target.tv_date = null;
    target.iv_week = null;
    target.iv_date = null;
    target.ll = null;

    // The five click-only views are reachable only through these stored references, which is why
    // the constructor kept them.
    view7f080186.setOnClickListener(null);
    view7f080186 = null;
    view7f08019b.setOnClickListener(null);
    view7f08019b = null;
    view7f080188.setOnClickListener(null);
    view7f080188 = null;
    view7f080190.setOnClickListener(null);
    view7f080190 = null;
    view7f080255.setOnClickListener(null);
    view7f080255 = null;

    super.unbind();
  }
}
