// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.fragment.template;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.UiThread;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseFragment_ViewBinding;
import com.ralvatro.tableoffice.view.ScrollViewPager;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds tvCustom and tvVip, both clickable and routed to the one onViewClicked, and viewPager of
 * type ScrollViewPager.
 */
public class TemplateImageManageFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TemplateImageManageFragment target;

  private View view7f0803f3;

  private View view7f0803f2;

  @UiThread
  public TemplateImageManageFragment_ViewBinding(final TemplateImageManageFragment target,
      View source) {
    // The base binding goes first so inherited fields are set before these.
    super(target, source);

    this.target = target;

    View view;
    // Looked up as a View so it can be cast into tvCustom and also kept in view7f0803f3. A missing
    // id throws, naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_custom, "field 'tvCustom' and method 'onViewClicked'");
    target.tvCustom = Utils.castView(view, R.id.tv_custom, "field 'tvCustom'", TextView.class);
    view7f0803f3 = view;
    // Both listeners call the same method, so onViewClicked must switch on the view passed in.
    // Debouncing drops a repeat tap that comes before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'tvVip' and method 'onViewClicked'");
    target.tvVip = Utils.castView(view, R.id.tv_vip, "field 'tvVip'", TextView.class);
    view7f0803f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ScrollViewPager.class);
  }

  @Override
  public void unbind() {
    TemplateImageManageFragment target = this.target;
    // target is set to null next, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustom = null;
    target.tvVip = null;
    target.viewPager = null;

    // Clearing the listeners ends their hold on the fragment.
    view7f0803f3.setOnClickListener(null);
    view7f0803f3 = null;
    view7f0803f2.setOnClickListener(null);
    view7f0803f2 = null;

    super.unbind();
  }
}
