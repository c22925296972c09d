// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds SharedSceneActivity's scene list and refresh layout. There are no click handlers, so
 * unbinding just nulls both fields and then lets the base binding clear its own.
 */
public class SharedSceneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SharedSceneActivity target;

  @UiThread
  public SharedSceneActivity_ViewBinding(SharedSceneActivity target) {
    // The decor view is the root, so the content view must be set before this is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharedSceneActivity_ViewBinding(SharedSceneActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException if the ID is missing or the view is not the
    // expected class.
    target.listScene = Utils.findRequiredViewAsType(source, R.id.listScene, "field 'listScene'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SharedSceneActivity target = this.target;
    // Throws on a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listScene = null;
    target.refreshLayout = null;

    super.unbind();
  }
}
