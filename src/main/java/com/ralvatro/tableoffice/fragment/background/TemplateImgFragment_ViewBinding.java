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
 * Binds the fragment's list, refresh layout and tv_refresh click for as long as its view exists.
 * unbind must be called exactly once afterwards.
 */
public class TemplateImgFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TemplateImgFragment target;

  private View view7f0803ef;

  @UiThread
  public TemplateImgFragment_ViewBinding(final TemplateImgFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.listImg = Utils.findRequiredViewAsType(source, R.id.listImg, "field 'listImg'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Fetched as a plain View because it is both cast into tv_refresh and kept in view7f0803ef, so
    // unbind can detach its listener. A missing id throws here.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh' and method 'onViewClicked'");
    target.tv_refresh = Utils.castView(view, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    view7f0803ef = view;
    // Debouncing drops a repeat tap that comes before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TemplateImgFragment target = this.target;
    // Clearing target below makes a second unbind fail here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listImg = null;
    target.refreshLayout = null;
    target.tv_refresh = null;

    // Removing the listener drops the anonymous class's hold on the fragment.
    view7f0803ef.setOnClickListener(null);
    view7f0803ef = null;

    super.unbind();
  }
}
