// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.fragment;

import android.view.View;
import android.widget.ImageView;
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
 * Binds AreaFragment's list, refresh layout and add button from the fragment's root view, and
 * routes add-button clicks to onViewClicked; unbind undoes each step.
 */
public class AreaFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AreaFragment target;

  private View view7f08032f;

  @UiThread
  public AreaFragment_ViewBinding(final AreaFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // RecyclerView, so the layout and this class must change together.
    target.listPosition = Utils.findRequiredViewAsType(source, R.id.listPosition, "field 'listPosition'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.imgAdd, "field 'imgAdd' and method 'onViewClicked'");
    target.imgAdd = Utils.castView(view, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    // Kept so unbind can detach the listener, whose anonymous class holds target.
    view7f08032f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AreaFragment target = this.target;
    // A second unbind fails here because the first one set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listPosition = null;
    target.refreshLayout = null;
    target.imgAdd = null;

    view7f08032f.setOnClickListener(null);
    view7f08032f = null;

    // Runs after this class has cleared its own views.
    super.unbind();
  }
}
