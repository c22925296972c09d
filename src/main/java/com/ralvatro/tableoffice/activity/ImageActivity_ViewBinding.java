/*
 * Binds ImageActivity's tab layout and pager by view id on top of the base activity bindings, and
 * clears them again on unbind.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;

public class ImageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImageActivity target;

  public ImageActivity_ViewBinding(ImageActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  public ImageActivity_ViewBinding(ImageActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the view is missing or of the wrong type, naming the field in the message.
    target.tabTitle = Utils.findRequiredViewAsType(source, R.id.pop_tab_title, "field 'tabTitle'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pop_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ImageActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabTitle = null;
    target.viewPager = null;

    super.unbind();
  }
}
