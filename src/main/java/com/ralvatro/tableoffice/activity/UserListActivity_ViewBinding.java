// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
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
 * Connects UserListActivity to its layout: finds the user list and refresh layout by id and stores
 * them in the activity's fields, and routes taps on the add icon to onViewClicked. unbind reverses
 * this and may run only once, after which the fields are null.
 */
public class UserListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserListActivity target;

  private View view7f080387;

  @UiThread
  public UserListActivity_ViewBinding(UserListActivity target) {
    // With only an activity given, the window's decor view is the root, so the ids are looked up
    // across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserListActivity_ViewBinding(final UserListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id, or a view of another type, fails here with an IllegalStateException that names
    // the field.
    target.listUser = Utils.findRequiredViewAsType(source, R.id.listUser, "field 'listUser'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAdd, "method 'onViewClicked'");
    view7f080387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UserListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listUser = null;
    target.refreshLayout = null;

    // Clearing the listener stops the view from holding the anonymous listener and, through it,
    // the activity.
    view7f080387.setOnClickListener(null);
    view7f080387 = null;

    super.unbind();
  }
}
