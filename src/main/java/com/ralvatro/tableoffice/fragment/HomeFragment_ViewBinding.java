// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.fragment;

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
import org.angmarch.views.NiceSpinner;

/**
 * Binds HomeFragment's area spinner, device list, refresh layout, five count labels and eight
 * clickable views, and sends every one of those clicks to the single onViewClicked(View), which
 * has to tell them apart by the view passed in.
 */
public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeFragment target;

  /**
   * One field per clickable view, held only so unbind can remove each listener.
   */
  private View view7f0803ee;

  private View view7f0802b6;

  private View view7f0803e5;

  private View view7f0803e3;

  private View view7f0803e7;

  private View view7f0803e9;

  private View view7f0803ed;

  private View view7f0803eb;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws at bind time if the layout lacks the id or holds another view type, so a
    // layout change shows up as soon as the fragment binds.
    target.spinner_position = Utils.findRequiredViewAsType(source, R.id.spinner_position, "field 'spinner_position'", NiceSpinner.class);
    target.listDev = Utils.findRequiredViewAsType(source, R.id.listDev, "field 'listDev'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The five count labels are bound as fields only, with no listener, so the fragment can set
    // their text.
    target.tvGateNumber = Utils.findRequiredViewAsType(source, R.id.tvGateNumber, "field 'tvGateNumber'", TextView.class);
    target.tvAreaNumber = Utils.findRequiredViewAsType(source, R.id.tvAreaNumber, "field 'tvAreaNumber'", TextView.class);
    target.tvNameNumber = Utils.findRequiredViewAsType(source, R.id.tvNameNumber, "field 'tvNameNumber'", TextView.class);
    target.tvTemplateNumber = Utils.findRequiredViewAsType(source, R.id.tvTemplateNumber, "field 'tvTemplateNumber'", TextView.class);
    target.tvWifiNumber = Utils.findRequiredViewAsType(source, R.id.tvWifiNumber, "field 'tvWifiNumber'", TextView.class);
    // tvCreateAddress is both a field and a click source: castView checks its type after
    // findRequiredView has found it.
    view = Utils.findRequiredView(source, R.id.tvCreateAddress, "field 'tvCreateAddress' and method 'onViewClicked'");
    target.tvCreateAddress = Utils.castView(view, R.id.tvCreateAddress, "field 'tvCreateAddress'", TextView.class);
    view7f0803ee = view;
    // The debouncing listener ignores clicks that come before the main thread has finished with
    // the first one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img, relaGateway, relaArea, relaTemplate, relaScenes, tvCreateTemplate and relaWifi get
    // listeners but no field on the fragment, so here the fragment only sees them as the View
    // passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.img, "method 'onViewClicked'");
    view7f0802b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relaGateway, "method 'onViewClicked'");
    view7f0803e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relaArea, "method 'onViewClicked'");
    view7f0803e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relaTemplate, "method 'onViewClicked'");
    view7f0803e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relaScenes, "method 'onViewClicked'");
    view7f0803e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Wired like the rela rows: a click listener only, no field.
    view = Utils.findRequiredView(source, R.id.tvCreateTemplate, "method 'onViewClicked'");
    view7f0803ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relaWifi, "method 'onViewClicked'");
    view7f0803eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against a second unbind, after which target would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views of a destroyed layout.
    target.spinner_position = null;
    target.listDev = null;
    target.refreshLayout = null;
    target.tvGateNumber = null;
    target.tvAreaNumber = null;
    target.tvNameNumber = null;
    target.tvTemplateNumber = null;
    target.tvWifiNumber = null;
    target.tvCreateAddress = null;

    // Each listener is removed before its field is dropped; the anonymous listeners capture
    // target, so leaving them set would keep the fragment reachable from the views.
    view7f0803ee.setOnClickListener(null);
    view7f0803ee = null;
    view7f0802b6.setOnClickListener(null);
    view7f0802b6 = null;
    view7f0803e5.setOnClickListener(null);
    view7f0803e5 = null;
    view7f0803e3.setOnClickListener(null);
    view7f0803e3 = null;
    view7f0803e7.setOnClickListener(null);
    view7f0803e7 = null;
    view7f0803e9.setOnClickListener(null);
    view7f0803e9 = null;
    view7f0803ed.setOnClickListener(null);
    view7f0803ed = null;
    view7f0803eb.setOnClickListener(null);
    view7f0803eb = null;

    // The base binding is unbound last, after all fields of this fragment are cleared.
    super.unbind();
  }
}
