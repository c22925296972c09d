/*
 * Binds the layout's `photo_list` `RecyclerView` into `CheckImageActivity.photoList`, and clears
 * that field when unbinding.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;

public class CheckImageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CheckImageActivity target;

  @UiThread
  public CheckImageActivity_ViewBinding(CheckImageActivity target) {
    // With no source view given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckImageActivity_ViewBinding(CheckImageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.photoList = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'photoList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CheckImageActivity target = this.target;
    // A second unbind throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoList = null;

    super.unbind();
  }
}
