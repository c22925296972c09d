// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.fragment.background;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds TemplateCustomFragment's image list, refresh layout and tv_system label, and routes taps
 * on tv_system to onViewClicked(View).
 */
public class TemplateCustomFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TemplateCustomFragment target;

  private View view7f0803f1;

  @UiThread
  public TemplateCustomFragment_ViewBinding(final TemplateCustomFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The field rv_img is looked up under R.id.rv_vip, so renaming either the field or that layout
    // id means changing this lookup.
    target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_vip, "field 'rv_img'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // tv_system is found once as a plain View, then castView checks that it is a TextView; the
    // same view also gets the click listener.
    view = Utils.findRequiredView(source, R.id.tv_system, "field 'tv_system' and method 'onViewClicked'");
    target.tv_system = Utils.castView(view, R.id.tv_system, "field 'tv_system'", TextView.class);
    // Held only for unbind, which clears the listener before dropping the reference.
    view7f0803f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TemplateCustomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields are cleared, so any later unbind throws at the check above.
    this.target = null;

    target.rv_img = null;
    target.refreshLayout = null;
    target.tv_system = null;

    view7f0803f1.setOnClickListener(null);
    view7f0803f1 = null;

    super.unbind();
  }
}
