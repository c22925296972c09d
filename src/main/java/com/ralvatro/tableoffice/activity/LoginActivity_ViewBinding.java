// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.UiThread;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the login screen's button, two inputs, register link and checkbox, and wires three
 * clickable views to one handler. Each click passes the view, so the activity tells the login
 * button, the register text and the forgot text apart by ID.
 */
public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  /**
   * Each of these three fields keeps one clickable view, only so that unbind can clear its
   * listener.
   */
  private View view7f080347;

  private View view7f080348;

  private View view7f080349;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the decor view; calling this before the content view is set makes the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base activity's views are bound first, and super.unbind releases them last.
    super(target, source);

    this.target = target;

    View view;
    // Throws IllegalStateException if btnLogin is missing or is not a Button; the quoted text only
    // names the member in that error.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    view7f080347 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself, so
    // a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputUsername = Utils.findRequiredViewAsType(source, R.id.inputUsername, "field 'inputUsername'", EditText.class);
    target.inputPwd = Utils.findRequiredViewAsType(source, R.id.inputPwd, "field 'inputPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    view7f080348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkPwd = Utils.findRequiredViewAsType(source, R.id.checkPwd, "field 'checkPwd'", CheckBox.class);
    // tvForgetPwd gets a listener but no activity field, so this binding keeps the only reference
    // to it.
    view = Utils.findRequiredView(source, R.id.tvForgetPwd, "method 'onViewClicked'");
    view7f080349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Throws if the bindings were already cleared, so each binding can be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.inputUsername = null;
    target.inputPwd = null;
    target.tvRegister = null;
    target.checkPwd = null;

    view7f080347.setOnClickListener(null);
    view7f080347 = null;
    view7f080348.setOnClickListener(null);
    view7f080348 = null;
    view7f080349.setOnClickListener(null);
    view7f080349 = null;

    super.unbind();
  }
}
