// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the help screen's pager, dot row and open button into HelpActivity fields and sends the
 * button's clicks to the activity. Each instance serves one activity and can be unbound only once.
 */
public class HelpActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HelpActivity target;

  /**
   * Keeps the clickable view so that unbind can still detach its listener after the activity's
   * fields are nulled.
   */
  private View view7f08033a;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.linDot = Utils.findRequiredViewAsType(source, R.id.linDot, "field 'linDot'", LinearLayout.class);
    // findRequiredView throws IllegalStateException if this ID is absent, and castView throws if
    // the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tvOpen, "field 'tvOpen' and method 'onViewClicked'");
    target.tvOpen = Utils.castView(view, R.id.tvOpen, "field 'tvOpen'", TextView.class);
    view7f08033a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.linDot = null;
    target.tvOpen = null;

    view7f08033a.setOnClickListener(null);
    view7f08033a = null;

    super.unbind();
  }
}
