/*
 * Finds the `CheckNewTableCardActivity` views by id and stores them in the activity's fields. Ten
 * of them send clicks to `target.onViewClicked` through debouncing listeners. Those ten views are
 * also kept in this object, so `unbind` can remove their listeners after the activity fields are
 * cleared. `unbind` works only once and then hands off to the base binding.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;

import org.angmarch.views.NiceSpinner;

public class CheckNewTableCardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CheckNewTableCardActivity target;

  /**
   * These fields hold the clickable views separately because `unbind` nulls the activity's fields
   * before it removes the listeners.
   */
  private View tvCheckCardView;

  private View tvSaveView;

  private View tvApplyView;

  private View tvSharedApplyView;

  private View tvUpdateView;

  private View tvNormalUpdateView;

  private View tvSetPersonView;

  private View rvQueryView;

  private View rvSharedQueryView;

  private View llEventView;

  @UiThread
  public CheckNewTableCardActivity_ViewBinding(CheckNewTableCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckNewTableCardActivity_ViewBinding(final CheckNewTableCardActivity target,
                                               View source) {
    super(target, source);

    this.target = target;

    // One local variable is reused for each clickable view while its field, stored copy and
    // listener are set.
    View view;
    // `findRequiredView` throws if the id is not in the layout; the message names the field and
    // method so the failure points at this binding.
    view = Utils.findRequiredView(source, R.id.tvCheckCard, "field 'tvCheckCard' and method 'onViewClicked'");
    // `castView` checks the found view against the declared type, here `TextView`, before it is
    // assigned.
    target.tvCheckCard = Utils.castView(view, R.id.tvCheckCard, "field 'tvCheckCard'", TextView.class);
    tvCheckCardView = view;
    // Every listener calls the same `onViewClicked(View)`, so the activity must tell the clicks
    // apart by view id. The debouncing wrapper drops repeat clicks that arrive before the first
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // `listDev` is only looked up; it gets no click listener.
    target.listDev = Utils.findRequiredViewAsType(source, R.id.listDev, "field 'listDev'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvApply, "field 'tvApply' and method 'onViewClicked'");
    target.tvApply = Utils.castView(view, R.id.tvApply, "field 'tvApply'", TextView.class);
    tvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSharedApply, "field 'tvSharedApply' and method 'onViewClicked'");
    target.tvSharedApply = Utils.castView(view, R.id.tvSharedApply, "field 'tvSharedApply'", TextView.class);
    tvSharedApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpdate, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNormalUpdate, "field 'tvNormalUpdate' and method 'onViewClicked'");
    target.tvNormalUpdate = Utils.castView(view, R.id.tvNormalUpdate, "field 'tvNormalUpdate'", TextView.class);
    tvNormalUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetPerson, "field 'tvSetPerson' and method 'onViewClicked'");
    target.tvSetPerson = Utils.castView(view, R.id.tvSetPerson, "field 'tvSetPerson'", TextView.class);
    tvSetPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // `rv_query` and `rv_shared_query` are `RelativeLayout`s that take clicks, unlike `rv_apply`
    // and `rv_shared_apply` below.
    view = Utils.findRequiredView(source, R.id.rv_query, "field 'rv_query' and method 'onViewClicked'");
    target.rv_query = Utils.castView(view, R.id.rv_query, "field 'rv_query'", RelativeLayout.class);
    rvQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_shared_query, "field 'rv_shared_query' and method 'onViewClicked'");
    target.rv_shared_query = Utils.castView(view, R.id.rv_shared_query, "field 'rv_shared_query'", RelativeLayout.class);
    rvSharedQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These containers, the text inputs and the time and update views are bound without listeners.
    target.rv_apply = Utils.findRequiredViewAsType(source, R.id.rv_apply, "field 'rv_apply'", RelativeLayout.class);
    target.rv_shared_apply = Utils.findRequiredViewAsType(source, R.id.rv_shared_apply, "field 'rv_shared_apply'", RelativeLayout.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_event, "field 'll_event' and method 'onViewClicked'");
    target.ll_event = Utils.castView(view, R.id.ll_event, "field 'll_event'", LinearLayout.class);
    llEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linNormal = Utils.findRequiredViewAsType(source, R.id.linNormal, "field 'linNormal'", LinearLayout.class);
    target.inputType = Utils.findRequiredViewAsType(source, R.id.inputType, "field 'inputType'", EditText.class);
    target.linShared = Utils.findRequiredViewAsType(source, R.id.linShared, "field 'linShared'", LinearLayout.class);
    target.relaUpdate = Utils.findRequiredViewAsType(source, R.id.relaUpdate, "field 'relaUpdate'", RelativeLayout.class);
    target.relaNormalUpdate = Utils.findRequiredViewAsType(source, R.id.relaNormalUpdate, "field 'relaNormalUpdate'", RelativeLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    // The field name `spinner_positing` differs from the layout id `spinner_position`; the binding
    // links the two, so renaming either one means changing this line.
    target.spinner_positing = Utils.findRequiredViewAsType(source, R.id.spinner_position, "field 'spinner_positing'", NiceSpinner.class);
  }

  @Override
  public void unbind() {
    CheckNewTableCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released first, so any later call fails the check above instead of running
    // against a cleared activity.
    this.target = null;

    // Every activity field bound in the constructor is set back to null here, including the views
    // that have no listener.
    target.tvCheckCard = null;
    target.listDev = null;
    target.tvSave = null;
    target.tvApply = null;
    target.tvSharedApply = null;
    target.tvUpdate = null;
    target.tvNormalUpdate = null;
    target.tvSetPerson = null;
    target.rv_query = null;
    target.rv_shared_query = null;
    target.rv_apply = null;
    target.rv_shared_apply = null;
    target.edName = null;
    target.ll_event = null;
    target.linNormal = null;
    target.inputType = null;
    target.linShared = null;
    target.relaUpdate = null;
    target.relaNormalUpdate = null;
    target.tv_time = null;
    target.ll_time = null;
    target.spinner_positing = null;

    // Each listener is removed before the stored view is dropped, because the anonymous listeners
    // hold a reference to the target activity.
    tvCheckCardView.setOnClickListener(null);
    tvCheckCardView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
    tvSharedApplyView.setOnClickListener(null);
    tvSharedApplyView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
    tvNormalUpdateView.setOnClickListener(null);
    tvNormalUpdateView = null;
    tvSetPersonView.setOnClickListener(null);
    tvSetPersonView = null;
    rvQueryView.setOnClickListener(null);
    rvQueryView = null;
    rvSharedQueryView.setOnClickListener(null);
    rvSharedQueryView = null;
    llEventView.setOnClickListener(null);
    llEventView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
