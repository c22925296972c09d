// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;
import com.github.barteksc.pdfviewer.PDFView;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds ServiceAgreementActivity's PDFView into its field. There are no click handlers, so
 * unbinding just nulls that field before the base binding clears its own.
 */
public class ServiceAgreementActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ServiceAgreementActivity target;

  @UiThread
  public ServiceAgreementActivity_ViewBinding(ServiceAgreementActivity target) {
    // Uses the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceAgreementActivity_ViewBinding(ServiceAgreementActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws IllegalStateException if the ID is missing or the view is not a PDFView.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    ServiceAgreementActivity target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;

    super.unbind();
  }
}
