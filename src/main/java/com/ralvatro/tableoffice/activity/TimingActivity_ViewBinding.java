// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds TimingActivity's list, time picker and date text, and routes clicks on the left icon and
 * the right-hand text to one handler. The handler gets the clicked view, so the activity tells
 * them apart by ID.
 */
public class TimingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TimingActivity target;

  private View view7f08038d;

  private View view7f080255;

  @UiThread
  public TimingActivity_ViewBinding(TimingActivity target) {
    // The decor view is the search root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimingActivity_ViewBinding(final TimingActivity target, View source) {
    // The base binding is set up first, and super.unbind clears it last.
    super(target, source);

    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // Throws IllegalStateException if the ID is missing or the view is not a TimePicker.
    target.time_picker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'time_picker'", TimePicker.class);
    target.tv_date_time = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tv_date_time'", TextView.class);
    // The left icon and the right text have no activity fields; only these bindings keep them, for
    // their listeners.
    view = Utils.findRequiredView(source, R.id.leftIcon, "method 'onViewClicked'");
    view7f08038d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightTv, "method 'onViewClicked'");
    view7f080255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TimingActivity target = this.target;
    // Throws if already unbound, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.time_picker = null;
    target.tv_date_time = null;

    // Detaching both listeners drops their captured references to the activity.
    view7f08038d.setOnClickListener(null);
    view7f08038d = null;
    view7f080255.setOnClickListener(null);
    view7f080255 = null;

    super.unbind();
  }
}
