// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.fragment;

import android.view.View;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseFragment_ViewBinding;
import com.ralvatro.tableoffice.view.ScrollViewPager;
import java.lang.IllegalStateException;
import java.lang.Override;
import q.rorbin.verticaltablayout.VerticalTabLayout;

/**
 * Binds only the vertical tab layout and the ScrollViewPager of TemplateManageFragmentNew2; with
 * no click bindings, target need not be final and unbind has no listeners to remove.
 */
public class TemplateManageFragmentNew2_ViewBinding extends BaseFragment_ViewBinding {
  private TemplateManageFragmentNew2 target;

  @UiThread
  public TemplateManageFragmentNew2_ViewBinding(TemplateManageFragmentNew2 target, View source) {
    super(target, source);

    this.target = target;

    // Throws if R.id.tab_layout or R.id.view_pager is missing or of another type in the fragment's
    // layout.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", VerticalTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ScrollViewPager.class);
  }

  @Override
  public void unbind() {
    TemplateManageFragmentNew2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the two fields releases the views before super.unbind does the base class's part.
    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}
