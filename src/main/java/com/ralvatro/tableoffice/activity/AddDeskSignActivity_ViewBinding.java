/*
 * Wires an AddDeskSignActivity's layout views into its fields and sends clicks on three of those
 * views to its onViewClicked handler. The constructor looks up each view by resource id under a
 * root view, casts it to the field's type, and keeps the clickable views so their listeners can be
 * removed later. unbind reverses all of this exactly once. Every lookup is required, so the layout
 * must already be set and hold each id, or binding throws.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;

import org.angmarch.views.NiceSpinner;

public class AddDeskSignActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddDeskSignActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed on this view.
   */
  private View imgClearView;

  private View tvSaveView;

  private View tvCloseView;

  public AddDeskSignActivity_ViewBinding(AddDeskSignActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeskSignActivity_ViewBinding(final AddDeskSignActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.inputId = Utils.findRequiredViewAsType(source, R.id.inputId, "field 'inputId'", EditText.class);
    target.inputModel = Utils.findRequiredViewAsType(source, R.id.inputModel, "field 'inputModel'", EditText.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.inputName, "field 'inputName'", EditText.class);
    target.inputMac = Utils.findRequiredViewAsType(source, R.id.inputMac, "field 'inputMac'", EditText.class);
    target.llMac = Utils.findRequiredViewAsType(source, R.id.ll_mac, "field 'llMac'", LinearLayout.class);
    target.inputNumber = Utils.findRequiredViewAsType(source, R.id.inputNumber, "field 'inputNumber'", EditText.class);
    target.inputVersion = Utils.findRequiredViewAsType(source, R.id.inputVersion, "field 'inputVersion'", EditText.class);
    target.spinWay = Utils.findRequiredViewAsType(source, R.id.spinWay, "field 'spinWay'", NiceSpinner.class);
    target.inputProperty = Utils.findRequiredViewAsType(source, R.id.inputProperty, "field 'inputProperty'", EditText.class);
    target.linArea = Utils.findRequiredViewAsType(source, R.id.linArea, "field 'linArea'", LinearLayout.class);
    target.linUser = Utils.findRequiredViewAsType(source, R.id.linUser, "field 'linUser'", LinearLayout.class);
    target.spinUser = Utils.findRequiredViewAsType(source, R.id.spinUser, "field 'spinUser'", NiceSpinner.class);
    // One lookup serves both the field and the click listener, so the description names both uses
    // for the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'onViewClicked'");
    target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
    imgClearView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvClose has no field on the activity; only its click listener is bound, and the stored view
    // exists just for unbinding.
    view = Utils.findRequiredView(source, R.id.tvClose, "method 'onViewClicked'");
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddDeskSignActivity target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputId = null;
    target.inputModel = null;
    target.inputName = null;
    target.inputMac = null;
    target.llMac = null;
    target.inputNumber = null;
    target.inputVersion = null;
    target.spinWay = null;
    target.inputProperty = null;
    target.linArea = null;
    target.linUser = null;
    target.spinUser = null;
    target.imgClear = null;
    target.tvSave = null;

    // Clearing the listeners drops the anonymous classes' references to the activity, so views
    // that outlive it do not keep it reachable.
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;

    // The base binding's fields are cleared only after this class's own.
    super.unbind();
  }
}
