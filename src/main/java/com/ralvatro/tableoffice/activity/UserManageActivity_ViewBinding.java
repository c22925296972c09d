/*
 * Connects UserManageActivity's annotated fields to the views in its layout and routes taps on the
 * create button to onViewClicked. The constructor looks up each view by ID and casts it to the
 * declared type, failing if a view is missing. unbind clears every field and the button's
 * listener, so the activity no longer holds the views.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.angmarch.views.NiceSpinner;

public class UserManageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserManageActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View btnCreateView;

  public UserManageActivity_ViewBinding(UserManageActivity target) {
    // Uses the window's decor view as the root, so IDs are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public UserManageActivity_ViewBinding(UserManageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.edPwd, "field 'edPwd'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'onViewClicked'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", Button.class);
    btnCreateView = view;
    // DebouncingOnClickListener filters out rapid repeated taps, so a quick double tap calls the
    // save handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.edCompanyName = Utils.findRequiredViewAsType(source, R.id.edCompanyName, "field 'edCompanyName'", EditText.class);
    target.edShortName = Utils.findRequiredViewAsType(source, R.id.edShortName, "field 'edShortName'", EditText.class);
    target.linCompany = Utils.findRequiredViewAsType(source, R.id.linCompany, "field 'linCompany'", LinearLayout.class);
    target.linLocation = Utils.findRequiredViewAsType(source, R.id.linLocation, "field 'linLocation'", LinearLayout.class);
    target.spRole = Utils.findRequiredViewAsType(source, R.id.spRole, "field 'spRole'", NiceSpinner.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    UserManageActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.edPhone = null;
    target.edPwd = null;
    target.btnCreate = null;
    target.edCompanyName = null;
    target.edShortName = null;
    target.linCompany = null;
    target.linLocation = null;
    target.spRole = null;
    target.flowLayout = null;

    btnCreateView.setOnClickListener(null);
    btnCreateView = null;

    super.unbind();
  }
}
