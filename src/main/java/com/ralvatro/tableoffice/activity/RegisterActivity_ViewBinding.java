/*
 * Links RegisterActivity's annotated fields to the views in its layout, and sends clicks on the
 * send-code text and the register button to onViewClicked. The constructor looks up each required
 * view by id, casts it to the field's type, assigns it to the activity, and attaches debouncing
 * click listeners. unbind reverses all of this once: it clears the fields and listeners, and a
 * second call throws.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only while bound; unbind uses it to detect a repeated call.
   */
  private RegisterActivity target;

  /**
   * Kept so unbind can remove this view's click listener; the field itself is cleared on the
   * activity.
   */
  private View tvSendCodeView;

  /**
   * The register button has no activity field, so this reference is the only handle for detaching
   * its listener.
   */
  private View btnRegisterView;

  /**
   * Uses the window's decor view as the root, so every id below must be found somewhere in the
   * activity's content.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.edPwd, "field 'edPwd'", EditText.class);
    target.edSurePwd = Utils.findRequiredViewAsType(source, R.id.edSurePwd, "field 'edSurePwd'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.edCode, "field 'edCode'", EditText.class);
    // One lookup serves both the field and the click handler. The error text names both uses, so a
    // missing view fails for the field and the method together.
    view = Utils.findRequiredView(source, R.id.tvSendCode, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tvSendCode, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    // The debouncing listener ignores rapid repeat taps, which helps keep one tap from sending two
    // SMS requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbCompany = Utils.findRequiredViewAsType(source, R.id.rbCompany, "field 'rbCompany'", RadioButton.class);
    target.rbPerson = Utils.findRequiredViewAsType(source, R.id.rbPerson, "field 'rbPerson'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tvLine, "field 'tvLine'", TextView.class);
    target.edCompanyName = Utils.findRequiredViewAsType(source, R.id.edCompanyName, "field 'edCompanyName'", EditText.class);
    target.linCompanyName = Utils.findRequiredViewAsType(source, R.id.linCompanyName, "field 'linCompanyName'", LinearLayout.class);
    target.edShortName = Utils.findRequiredViewAsType(source, R.id.edShortName, "field 'edShortName'", EditText.class);
    target.linShortName = Utils.findRequiredViewAsType(source, R.id.linShortName, "field 'linShortName'", LinearLayout.class);
    // The lookup only attaches the click handler, so no cast is done.
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onViewClicked'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind fails loudly instead of touching an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references; code run after unbind must
    // not read them.
    target.edName = null;
    target.edPhone = null;
    target.edPwd = null;
    target.edSurePwd = null;
    target.edCode = null;
    target.tvSendCode = null;
    target.rbCompany = null;
    target.rbPerson = null;
    target.rg = null;
    target.tvLine = null;
    target.edCompanyName = null;
    target.linCompanyName = null;
    target.edShortName = null;
    target.linShortName = null;

    // Listeners are cleared before the references are dropped, so the views no longer call back
    // into the activity.
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;

    super.unbind();
  }
}
