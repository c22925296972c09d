/*
 * Links PhotoManageActivity's tab and pager fields to their layout views and sends rightIcon
 * clicks to onParentViewClicked along with the clicked view. On unbind it clears these links. The
 * one-argument constructor uses the window's decor view as the root for lookups.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import com.ralvatro.tableoffice.view.ScrollViewPager;

public class PhotoManageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhotoManageActivity target;

  /**
   * Held so that unbind can detach the rightIcon click listener.
   */
  private View view7f080254;

  public PhotoManageActivity_ViewBinding(PhotoManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoManageActivity_ViewBinding(final PhotoManageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tabTitle = Utils.findRequiredViewAsType(source, R.id.photo_tab_title, "field 'tabTitle'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'viewPager'", ScrollViewPager.class);
    View view;
    // rightIcon must exist in the layout even though no field keeps it; if it is missing, the
    // required lookup fails at bind time.
    view = Utils.findRequiredView(source, R.id.rightIcon, "method 'onParentViewClicked'");
    view7f080254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so the activity's switch sees rightIcon's id.
        target.onParentViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoManageActivity target = this.target;
    // The first unbind sets target to null, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabTitle = null;
    target.viewPager = null;

    view7f080254.setOnClickListener(null);
    view7f080254 = null;

    super.unbind();
  }
}
