// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the list, search field, cancel view and refresh layout of GatewayActivity, and routes taps
 * on tvCancel and rightTv to onViewClicked.
 */
public class GatewayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GatewayActivity target;

  /**
   * Kept for tvCancel; the field below keeps rightTv, which has no activity field, so it is the
   * only reference unbind has to that view.
   */
  private View view7f080317;

  private View view7f080255;

  @UiThread
  public GatewayActivity_ViewBinding(GatewayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatewayActivity_ViewBinding(final GatewayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing listGate or a view of another class throws here, and the later lookups never run.
    target.listGate = Utils.findRequiredViewAsType(source, R.id.listGate, "field 'listGate'", RecyclerView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    view7f080317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // refreshLayout is looked up between the two click bindings; its position changes only which
    // missing view is reported first.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // rightTv is click-only; its tap goes to the same onViewClicked as tvCancel.
    view = Utils.findRequiredView(source, R.id.rightTv, "method 'onViewClicked'");
    view7f080255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GatewayActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listGate = null;
    target.edSearch = null;
    target.tvCancel = null;
    target.refreshLayout = null;

    // Both listeners are removed so neither view keeps the activity reachable through the captured
    // target.
    view7f080317.setOnClickListener(null);
    view7f080317 = null;
    view7f080255.setOnClickListener(null);
    view7f080255 = null;

    super.unbind();
  }
}
