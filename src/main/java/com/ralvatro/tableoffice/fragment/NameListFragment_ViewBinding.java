// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.fragment;

import android.view.View;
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
 * Binds NameListFragment's list and refresh layout and routes clicks on the fab to onViewClicked.
 */
public class NameListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private NameListFragment target;

  private View view7f080364;

  @UiThread
  public NameListFragment_ViewBinding(final NameListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.listName = Utils.findRequiredViewAsType(source, R.id.listName, "field 'listName'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The fab gets a listener but no field, so unbind only has its listener and reference to clear
    // for it.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onViewClicked'");
    view7f080364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The fragment's onViewClicked takes no argument, so it cannot see which view was clicked;
        // only the fab calls it here.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NameListFragment target = this.target;
    // A second unbind throws here, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listName = null;
    target.refreshLayout = null;

    // Removing the listener drops its captured reference to the fragment.
    view7f080364.setOnClickListener(null);
    view7f080364 = null;

    super.unbind();
  }
}
