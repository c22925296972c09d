// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.UiThread;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds SetPwdActivity's new and confirm password inputs and its submit button. The button's
 * clicks go to a handler that takes no view, so it is the only click target.
 */
public class SetPwdActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetPwdActivity target;

  private View view7f080347;

  @UiThread
  public SetPwdActivity_ViewBinding(SetPwdActivity target) {
    // Binds from the decor view, which holds the layout only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the ID is missing or the view has the
    // wrong type.
    target.inputNewPwd = Utils.findRequiredViewAsType(source, R.id.inputNewPwd, "field 'inputNewPwd'", EditText.class);
    target.inputSurePwd = Utils.findRequiredViewAsType(source, R.id.inputSurePwd, "field 'inputSurePwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    view7f080347 = view;
    // The debouncing listener drops a quick second tap, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SetPwdActivity target = this.target;
    // A repeat unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputNewPwd = null;
    target.inputSurePwd = null;
    target.btnLogin = null;

    // Removing the listener ends its captured reference to the activity.
    view7f080347.setOnClickListener(null);
    view7f080347 = null;

    super.unbind();
  }
}
