// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.fragment.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
 * Binds TemplateFragment's radio buttons, list, refresh layout, empty-data text and two layout
 * blocks. Clicks on imgShare and imgCreate both go to its single onViewClicked, which must tell
 * them apart by the view passed in.
 */
public class TemplateFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TemplateFragment target;

  private View view7f0804aa;

  private View view7f0804a9;

  @UiThread
  public TemplateFragment_ViewBinding(final TemplateFragment target, View source) {
    // Runs the base binding first so inherited fields exist before these are set.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view is of another
    // type, so the layout and these fields must change together.
    target.rbLocal = Utils.findRequiredViewAsType(source, R.id.rbLocal, "field 'rbLocal'", RadioButton.class);
    target.rbShare = Utils.findRequiredViewAsType(source, R.id.rbShare, "field 'rbShare'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.listTemplate = Utils.findRequiredViewAsType(source, R.id.listTemplate, "field 'listTemplate'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.rela2 = Utils.findRequiredViewAsType(source, R.id.rela2, "field 'rela2'", RelativeLayout.class);
    target.rela1 = Utils.findRequiredViewAsType(source, R.id.rela1, "field 'rela1'", RelativeLayout.class);
    // imgShare is both a field and a click target, so the View is also kept in view7f0804aa for
    // unbind.
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'onViewClicked'");
    target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
    view7f0804aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // imgCreate has a click handler but no field. view7f0804a9 is the only reference to it, kept
    // so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.imgCreate, "method 'onViewClicked'");
    view7f0804a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TemplateFragment target = this.target;
    // The target is cleared below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbLocal = null;
    target.rbShare = null;
    target.rg = null;
    target.listTemplate = null;
    target.refreshLayout = null;
    target.tvNoData = null;
    target.rela2 = null;
    target.rela1 = null;
    target.imgShare = null;

    // Listeners are removed so the views no longer keep the fragment reachable after unbind.
    view7f0804aa.setOnClickListener(null);
    view7f0804aa = null;
    view7f0804a9.setOnClickListener(null);
    view7f0804a9 = null;

    super.unbind();
  }
}
