// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills BaseChildFragment's title bar fields (the title text, the left and right icons and the bar
 * itself) from the root view passed in. Unlike the activity bindings, it has no window fallback.
 * unbind nulls the fields and throws if it is run twice.
 */
public class BaseChildFragment_ViewBinding implements Unbinder {
  private BaseChildFragment target;

  @UiThread
  public BaseChildFragment_ViewBinding(BaseChildFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.leftIcon = Utils.findRequiredViewAsType(source, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.rightIcon, "field 'rightIcon'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
  }

  /**
   * CallSuper means a binding that extends this one must call this unbind, or the four title bar
   * fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.leftIcon = null;
    target.rightIcon = null;
    target.titleBar = null;
  }
}
