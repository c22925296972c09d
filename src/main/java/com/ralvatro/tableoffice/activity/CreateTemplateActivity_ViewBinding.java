/*
 * Binds CreateTemplateActivity's annotated fields to views in its layout and routes the three
 * button clicks to onViewClicked through ButterKnife. The constructor looks up each required view
 * by ID, casts it into the activity's field, and attaches a DebouncingOnClickListener that
 * suppresses rapid repeat taps. unbind reverses this: it nulls the fields, removes the listeners,
 * and can run only once.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;

public class CreateTemplateActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CreateTemplateActivity target;

  private View tvSaveView;
  private View tvUpdateView;
  private View tvCompleteView;

  public CreateTemplateActivity_ViewBinding(CreateTemplateActivity target) {
    // With no root view given, the window's decor view is used as the root for lookups.
    this(target, target.getWindow().getDecorView());
  }

  public CreateTemplateActivity_ViewBinding(final CreateTemplateActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has the wrong type, so layout
    // changes fail at bind time.
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    target.listTemplate = Utils.findRequiredViewAsType(source, R.id.listTemplate, "field 'listTemplate'", RecyclerView.class);
    target.rela1 = Utils.findRequiredViewAsType(source, R.id.rela1, "field 'rela1'", RelativeLayout.class);
    target.rela2 = Utils.findRequiredViewAsType(source, R.id.rela2, "field 'rela2'", RelativeLayout.class);
    View view;
    // The view reference is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpdate, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvComplete has a click handler but no field, so it is kept only as tvCompleteView.
    view = Utils.findRequiredView(source, R.id.tvComplete, "method 'onViewClicked'");
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateTemplateActivity target = this.target;
    // A second unbind throws, because target was cleared to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.listTemplate = null;
    target.rela1 = null;
    target.rela2 = null;
    target.tvSave = null;
    target.tvUpdate = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;

    super.unbind();
  }
}
