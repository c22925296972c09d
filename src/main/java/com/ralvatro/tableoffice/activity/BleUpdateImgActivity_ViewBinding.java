// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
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

public class BleUpdateImgActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BleUpdateImgActivity target;

  /**
   * Holds the tv_update view so unbind can still reach it and remove its listener after the
   * activity's field has been set to null.
   */
  private View view7f0802c8;

  @UiThread
  public BleUpdateImgActivity_ViewBinding(BleUpdateImgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleUpdateImgActivity_ViewBinding(final BleUpdateImgActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The rv_img field is looked up under id rv_vip, not rv_img; the quoted text names the field,
    // so a failed lookup reports 'rv_img'.
    target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_vip, "field 'rv_img'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tv_update' and method 'onViewClicked'");
    target.tv_update = Utils.castView(view, R.id.tv_update, "field 'tv_update'", TextView.class);
    view7f0802c8 = view;
    // The anonymous listener captures the final target, so the view keeps the activity reachable
    // until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BleUpdateImgActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run, and a repeat call
    // fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_img = null;
    target.refreshLayout = null;
    target.tv_update = null;

    // Uses the stored view rather than target.tv_update, which was nulled a few lines above.
    view7f0802c8.setOnClickListener(null);
    view7f0802c8 = null;

    super.unbind();
  }
}
