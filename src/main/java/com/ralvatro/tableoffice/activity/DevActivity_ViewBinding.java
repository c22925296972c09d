// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.google.android.material.tabs.TabLayout;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds thirteen fields of DevActivity plus five tap targets (imgAdd, tvCancel, imgSearch, back,
 * scan) that all call onViewClicked; unbind clears both sets.
 */
public class DevActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DevActivity target;

  /**
   * Stored views for the five tap targets, in the order the constructor binds them; back and scan
   * have no activity field, so these fields are their only references.
   */
  private View view7f08032f;

  private View view7f080317;

  private View view7f08032e;

  private View view7f0802cb;

  private View view7f080330;

  /**
   * Searches from the decor view, so the activity's layout must be set before this runs, on the
   * main thread.
   */
  @UiThread
  public DevActivity_ViewBinding(DevActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevActivity_ViewBinding(final DevActivity target, View source) {
    // The base binding runs before any of the lookups below.
    super(target, source);

    this.target = target;

    View view;
    target.deskSingList = Utils.findRequiredViewAsType(source, R.id.deskSingList, "field 'deskSingList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    // imgAdd is both a field and a click target, so it is found once and then cast; the quoted
    // text names both uses so a failure message shows each.
    view = Utils.findRequiredView(source, R.id.imgAdd, "field 'imgAdd' and method 'onViewClicked'");
    target.imgAdd = Utils.castView(view, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    view7f08032f = view;
    // target is final so the anonymous listener can capture it, and the listener keeps the
    // activity reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    // tvCancel gets the same field-plus-listener treatment as imgAdd, all routed to the one
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    view7f080317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSearch, "field 'imgSearch' and method 'onViewClicked'");
    target.imgSearch = Utils.castView(view, R.id.imgSearch, "field 'imgSearch'", ImageView.class);
    view7f08032e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookups run in order and the first failing one throws, so views after it are never bound.
    target.tv_ble_gataway = Utils.findRequiredViewAsType(source, R.id.tv_ble_gataway, "field 'tv_ble_gataway'", TextView.class);
    target.tv_wifi_ssid = Utils.findRequiredViewAsType(source, R.id.tv_wifi_ssid, "field 'tv_wifi_ssid'", TextView.class);
    target.relaTitle = Utils.findRequiredViewAsType(source, R.id.relaTitle, "field 'relaTitle'", RelativeLayout.class);
    // back is click-only: found for its listener and stored, but not assigned to the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f0802cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // scan shares the debounce flag with the other four listeners, so a tap right after another of
    // them may be dropped.
    view = Utils.findRequiredView(source, R.id.scan, "method 'onViewClicked'");
    view7f080330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DevActivity target = this.target;
    // Calling unbind twice throws here instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views; its code reading them
    // after unbind gets null.
    target.deskSingList = null;
    target.refreshLayout = null;
    target.tab = null;
    target.imgAdd = null;
    target.tvName = null;
    target.tvNumber = null;
    target.edSearch = null;
    target.searchLayout = null;
    target.tvCancel = null;
    target.imgSearch = null;
    target.tv_ble_gataway = null;
    target.tv_wifi_ssid = null;
    target.relaTitle = null;

    // Each of the five listeners is detached through its stored view, so none of these views still
    // holds the activity.
    view7f08032f.setOnClickListener(null);
    view7f08032f = null;
    view7f080317.setOnClickListener(null);
    view7f080317 = null;
    view7f08032e.setOnClickListener(null);
    view7f08032e = null;
    view7f0802cb.setOnClickListener(null);
    view7f0802cb = null;
    view7f080330.setOnClickListener(null);
    view7f080330 = null;

    super.unbind();
  }
}
