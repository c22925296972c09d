/*
 * Binds TemplateManageActivity's tabTitle and viewPager fields to their layout views and clears
 * them again on unbind, after BaseActivity_ViewBinding handles the inherited bindings.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;

public class TemplateManageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TemplateManageActivity target;

  public TemplateManageActivity_ViewBinding(TemplateManageActivity target) {
    // With no source view given, the lookup runs over the window's decor view, which holds the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public TemplateManageActivity_ViewBinding(TemplateManageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tabTitle = Utils.findRequiredViewAsType(source, R.id.template_tab_title, "field 'tabTitle'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.template_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TemplateManageActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabTitle = null;
    target.viewPager = null;

    super.unbind();
  }
}
