// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills ImportBleActivity's view fields and sends two different clicks to one handler. The handler
 * receives the clicked view, so the activity must tell the address row from the right-hand text by
 * its ID.
 */
public class ImportBleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImportBleActivity target;

  private View view7f080343;

  private View view7f080255;

  @UiThread
  public ImportBleActivity_ViewBinding(ImportBleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportBleActivity_ViewBinding(final ImportBleActivity target, View source) {
    // The base binding runs first, so views bound for the shared base activity are set before
    // these.
    super(target, source);

    this.target = target;

    View view;
    // Throws IllegalStateException if the layout lacks this ID; castView then checks that the view
    // is a RelativeLayout. The quoted text only names the member in the error message.
    view = Utils.findRequiredView(source, R.id.checkAddress, "field 'checkAddress' and method 'onViewClicked'");
    target.checkAddress = Utils.castView(view, R.id.checkAddress, "field 'checkAddress'", RelativeLayout.class);
    view7f080343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
    target.listDev = Utils.findRequiredViewAsType(source, R.id.listDev, "field 'listDev'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // rightTv is bound only for its click and has no field in the activity, so this binding is its
    // only holder.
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
    ImportBleActivity target = this.target;
    // Nulling target before the fields makes a repeated unbind throw instead of clearing stale
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkAddress = null;
    target.edSearch = null;
    target.listDev = null;
    target.tvName = null;

    // Clearing each listener drops the anonymous class's hold on the activity, which it captured
    // as target.
    view7f080343.setOnClickListener(null);
    view7f080343 = null;
    view7f080255.setOnClickListener(null);
    view7f080255 = null;

    super.unbind();
  }
}
