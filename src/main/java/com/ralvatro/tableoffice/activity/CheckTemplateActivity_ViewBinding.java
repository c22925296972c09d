// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * Fills seven fields of CheckTemplateActivity from its layout and sends taps on tvSure and
 * tvCancel to the same onViewClicked, which has to branch on the tapped view's id.
 */
public class CheckTemplateActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CheckTemplateActivity target;

  /**
   * Kept for tvSure so unbind can detach its listener; the next field does the same for tvCancel.
   */
  private View view7f080318;

  private View view7f080317;

  /**
   * Searches from the decor view, so the activity's layout must be set before this constructor
   * runs; the annotation requires the main thread.
   */
  @UiThread
  public CheckTemplateActivity_ViewBinding(CheckTemplateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckTemplateActivity_ViewBinding(final CheckTemplateActivity target, View source) {
    // The base binding runs first, so any failure in its lookups surfaces before this class looks
    // up anything.
    super(target, source);

    this.target = target;

    View view;
    target.listCheckTemplate = Utils.findRequiredViewAsType(source, R.id.listCheckTemplate, "field 'listCheckTemplate'", RecyclerView.class);
    target.rbLocal = Utils.findRequiredViewAsType(source, R.id.rbLocal, "field 'rbLocal'", RadioButton.class);
    target.rbShare = Utils.findRequiredViewAsType(source, R.id.rbShare, "field 'rbShare'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    // findRequiredView checks only that the id exists; castView then checks the class, so a tvSure
    // that is not a TextView fails with a message naming the field.
    view = Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tvSure, "field 'tvSure'", TextView.class);
    view7f080318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    view7f080317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckTemplateActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listCheckTemplate = null;
    target.rbLocal = null;
    target.rbShare = null;
    target.rg = null;
    target.tvContent = null;
    target.tvSure = null;
    target.tvCancel = null;

    // Both listeners are cleared so neither view keeps a path to the activity through the captured
    // target.
    view7f080318.setOnClickListener(null);
    view7f080318 = null;
    view7f080317.setOnClickListener(null);
    view7f080317 = null;

    super.unbind();
  }
}
