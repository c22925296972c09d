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
 * Binds TemplateNewFragment's rbShare and rbLocal radio buttons with their group rg, the template
 * list with its refresh layout, tvNoData, rela1 and rela2. Clicks on imgShare and imgCreate go to
 * one onViewClicked.
 */
public class TemplateNewFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TemplateNewFragment target;

  private View view7f0804aa;

  private View view7f0804a9;

  @UiThread
  public TemplateNewFragment_ViewBinding(final TemplateNewFragment target, View source) {
    // The base binding is done first so the fields it owns are ready before this class binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws when the layout lacks the id or holds another view type, so
    // renaming a view id means changing this binding and the layout together.
    target.rbShare = Utils.findRequiredViewAsType(source, R.id.rbShare, "field 'rbShare'", RadioButton.class);
    target.rbLocal = Utils.findRequiredViewAsType(source, R.id.rbLocal, "field 'rbLocal'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    // The view is kept in view7f0804aa as well as cast to imgShare, so unbind can later detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'onViewClicked'");
    target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
    view7f0804aa = view;
    // Debouncing drops a second tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listTemplate = Utils.findRequiredViewAsType(source, R.id.listTemplate, "field 'listTemplate'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.rela1 = Utils.findRequiredViewAsType(source, R.id.rela1, "field 'rela1'", RelativeLayout.class);
    target.rela2 = Utils.findRequiredViewAsType(source, R.id.rela2, "field 'rela2'", RelativeLayout.class);
    // imgCreate is click-only with no field on the fragment, so view7f0804a9 holds the only
    // reference needed for unbind.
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
    TemplateNewFragment target = this.target;
    // this.target is cleared just below, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbShare = null;
    target.rbLocal = null;
    target.rg = null;
    target.imgShare = null;
    target.listTemplate = null;
    target.refreshLayout = null;
    target.tvNoData = null;
    target.rela1 = null;
    target.rela2 = null;

    // Removing the listeners ends their hold on the fragment through the captured target.
    view7f0804aa.setOnClickListener(null);
    view7f0804aa = null;
    view7f0804a9.setOnClickListener(null);
    view7f0804a9 = null;

    super.unbind();
  }
}
