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
 * Binds SearchActivity's search box, cancel text, result list and refresh layout. The cancel
 * text's click goes to a no-argument handler, as it is the only clickable view bound here.
 */
public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchActivity target;

  private View view7f080317;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Looks up views under the decor view, so the content view must be set before construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    // The base binding runs first and is undone last by super.unbind.
    super(target, source);

    this.target = target;

    View view;
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
    // Throws IllegalStateException if tvCancel is missing or is not a TextView; it is both stored
    // in a field and given a listener.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    view7f080317 = view;
    // The debouncing listener swallows repeat taps until it re-enables itself, so the handler runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.deskSingList = Utils.findRequiredViewAsType(source, R.id.deskSingList, "field 'deskSingList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Throws if already unbound, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edSearch = null;
    target.tvCancel = null;
    target.deskSingList = null;
    target.refreshLayout = null;

    // Clears the listener so that the view no longer holds the activity through the captured
    // target.
    view7f080317.setOnClickListener(null);
    view7f080317 = null;

    super.unbind();
  }
}
