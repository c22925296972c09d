/*
 * Binds the views of CheckSingleTableCardActivity's layout to the activity's fields and routes
 * clicks from twelve views to its one onViewClicked method, then undoes all of this in unbind. The
 * constructor calls the base binding first, then finds each view by resource id under a root view,
 * casts it to the field's type and assigns it on the target. Views that take clicks also get a
 * DebouncingOnClickListener and are kept in this class's own fields. unbind clears the target's
 * fields, removes those listeners and only then releases the base binding, which reverses the
 * constructor's order.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;

public class CheckSingleTableCardActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being filled in; it is set to null in unbind, and that null is how a second
   * unbind call is detected.
   */
  private CheckSingleTableCardActivity target;

  /**
   * One kept view per click listener, so unbind can remove exactly the listeners it added. They
   * are held here and not read back from the target because the back view has no field on the
   * activity.
   */
  private View imgBackView;
  private View tvSignalView;
  private View tvSingleAView;
  private View tvSingleBView;
  private View tvDoubleView;
  private View tvSameView;
  private View tvDifferentView;
  private View tvTableView;
  private View tvImgView;
  private View imgModelBackView;
  private View ivOpenView;
  private View backView;

  /**
   * Searches the window's decor view, so setContentView must already have run; otherwise the
   * required lookups below find no views and the constructor throws.
   */
  public CheckSingleTableCardActivity_ViewBinding(CheckSingleTableCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckSingleTableCardActivity_ViewBinding(final CheckSingleTableCardActivity target,
      View source) {
    // The base binding is filled first, so its views are already bound before any of this class's
    // lookups run.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts it to the given class. A
    // missing id or wrong view type throws, and the quoted text names the field in that error, so
    // a layout change can stop binding partway.
    target.relaTitle = Utils.findRequiredViewAsType(source, R.id.relaTitle, "field 'relaTitle'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgSignal = Utils.findRequiredViewAsType(source, R.id.imgSignal, "field 'imgSignal'", ImageView.class);
    target.img_gateway = Utils.findRequiredViewAsType(source, R.id.img_gateway, "field 'img_gateway'", ImageView.class);
    target.img_lora = Utils.findRequiredViewAsType(source, R.id.img_lora, "field 'img_lora'", ImageView.class);
    target.img_wifi = Utils.findRequiredViewAsType(source, R.id.img_wifi, "field 'img_wifi'", ImageView.class);
    target.imgPower = Utils.findRequiredViewAsType(source, R.id.imgPower, "field 'imgPower'", ImageView.class);
    // Clickable views are found as a plain View and cast in a second step. The same object then
    // fills the field, receives the listener and is stored for unbind.
    View view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click from any
    // such listener is still being dispatched, so fast double taps reach the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler in this class calls the same method with the clicked view. onViewClicked
        // has to tell the sources apart from that argument.
        target.onViewClicked(p0);
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tvMac, "field 'tvMac'", TextView.class);
    target.tvGateway = Utils.findRequiredViewAsType(source, R.id.tvGateway, "field 'tvGateway'", TextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    // The lookup uses the id tvSingle while the field and error text use tvSignal. Renaming either
    // the layout id or the field must keep this pairing.
    view = Utils.findRequiredView(source, R.id.tvSingle, "field 'tvSignal' and method 'onViewClicked'");
    target.tvSignal = Utils.castView(view, R.id.tvSingle, "field 'tvSignal'", TextView.class);
    tvSignalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSingleA, "field 'tvSingleA' and method 'onViewClicked'");
    target.tvSingleA = Utils.castView(view, R.id.tvSingleA, "field 'tvSingleA'", TextView.class);
    tvSingleAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSingleB, "field 'tvSingleB' and method 'onViewClicked'");
    target.tvSingleB = Utils.castView(view, R.id.tvSingleB, "field 'tvSingleB'", TextView.class);
    tvSingleBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDouble, "field 'tvDouble' and method 'onViewClicked'");
    target.tvDouble = Utils.castView(view, R.id.tvDouble, "field 'tvDouble'", TextView.class);
    tvDoubleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSame, "field 'tvSame' and method 'onViewClicked'");
    target.tvSame = Utils.castView(view, R.id.tvSame, "field 'tvSame'", TextView.class);
    tvSameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDifferent, "field 'tvDifferent' and method 'onViewClicked'");
    target.tvDifferent = Utils.castView(view, R.id.tvDifferent, "field 'tvDifferent'", TextView.class);
    tvDifferentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain containers and labels from here on are bound without listeners and only assigned to
    // the target.
    target.linTopLevel = Utils.findRequiredViewAsType(source, R.id.linTopLevel, "field 'linTopLevel'", LinearLayout.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tvModel, "field 'tvModel'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.linSignal = Utils.findRequiredViewAsType(source, R.id.linSignal, "field 'linSignal'", LinearLayout.class);
    target.linDouble = Utils.findRequiredViewAsType(source, R.id.linDouble, "field 'linDouble'", LinearLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", CardView.class);
    target.linModel = Utils.findRequiredViewAsType(source, R.id.linModel, "field 'linModel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvTable, "field 'tvTable' and method 'onViewClicked'");
    target.tvTable = Utils.castView(view, R.id.tvTable, "field 'tvTable'", TextView.class);
    tvTableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvImg, "field 'tvImg' and method 'onViewClicked'");
    target.tvImg = Utils.castView(view, R.id.tvImg, "field 'tvImg'", TextView.class);
    tvImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_signal is a separate field with its own id, not the same view as tvSignal above, which is
    // bound to the id tvSingle.
    target.tv_signal = Utils.findRequiredViewAsType(source, R.id.tv_signal, "field 'tv_signal'", TextView.class);
    target.tv_power = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tv_power'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
    // imgModelBack follows the same find, cast, store and listen steps as imgBack above. It
    // reports clicks under its own view.
    view = Utils.findRequiredView(source, R.id.imgModelBack, "field 'imgModelBack' and method 'onViewClicked'");
    target.imgModelBack = Utils.castView(view, R.id.imgModelBack, "field 'imgModelBack'", ImageView.class);
    imgModelBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.ll_signal = Utils.findRequiredViewAsType(source, R.id.ll_signal, "field 'll_signal'", LinearLayout.class);
    target.ll_power = Utils.findRequiredViewAsType(source, R.id.ll_power, "field 'll_power'", LinearLayout.class);
    target.tvSignalNumber = Utils.findRequiredViewAsType(source, R.id.tvSignalNumber, "field 'tvSignalNumber'", TextView.class);
    target.tvSignalDes = Utils.findRequiredViewAsType(source, R.id.tvSignalDes, "field 'tvSignalDes'", TextView.class);
    target.tvPowerNumber = Utils.findRequiredViewAsType(source, R.id.tvPowerNumber, "field 'tvPowerNumber'", TextView.class);
    target.tvPowerDes = Utils.findRequiredViewAsType(source, R.id.tvPowerDes, "field 'tvPowerDes'", TextView.class);
    // iv_open is an ImageView, but its clicks reach the same handler as the text views.
    view = Utils.findRequiredView(source, R.id.iv_open, "field 'iv_open' and method 'onViewClicked'");
    target.iv_open = Utils.castView(view, R.id.iv_open, "field 'iv_open'", ImageView.class);
    ivOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    target.tvGate = Utils.findRequiredViewAsType(source, R.id.tvGate, "field 'tvGate'", TextView.class);
    target.tvLora = Utils.findRequiredViewAsType(source, R.id.tvLora, "field 'tvLora'", TextView.class);
    target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tvWifi, "field 'tvWifi'", TextView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    target.tvLastHeartbeatTime = Utils.findRequiredViewAsType(source, R.id.tvLastHeartbeatTime, "field 'tvLastHeartbeatTime'", TextView.class);
    target.tvLastNetworkingTime = Utils.findRequiredViewAsType(source, R.id.tvLastNetworkingTime, "field 'tvLastNetworkingTime'", TextView.class);
    target.tv_tm = Utils.findRequiredViewAsType(source, R.id.tv_tm, "field 'tv_tm'", TextView.class);
    target.tv_humidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tv_humidity'", TextView.class);
    target.cd_sensor = Utils.findRequiredViewAsType(source, R.id.cd_sensor, "field 'cd_sensor'", CardView.class);
    // The back view only gets a click handler and no activity field, so backView is the only
    // reference to it that unbind can use.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the bindings. It may run only once per instance and is meant for when the activity no
   * longer shows this layout.
   */
  @Override
  public void unbind() {
    // A local copy of target is taken so the field can be nulled at once while the fields are
    // still cleared through the copy.
    CheckSingleTableCardActivity target = this.target;
    // A second call finds target already null and throws instead of clearing fields or listeners
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means any later access to these views in the activity gets null rather
    // than a view from a layout that is no longer used.
    target.relaTitle = null;
    target.tvName = null;
    target.imgSignal = null;
    target.img_gateway = null;
    target.img_lora = null;
    target.img_wifi = null;
    target.imgPower = null;
    target.imgBack = null;
    target.tvLocation = null;
    target.tvMac = null;
    target.tvGateway = null;
    target.card = null;
    target.tvSignal = null;
    target.tvSingleA = null;
    target.tvSingleB = null;
    target.tvDouble = null;
    target.tvSame = null;
    target.tvDifferent = null;
    target.linTopLevel = null;
    target.tvModel = null;
    target.ll = null;
    target.linSignal = null;
    target.linDouble = null;
    target.tab = null;
    target.linModel = null;
    target.tvTable = null;
    target.tvImg = null;
    target.tv_signal = null;
    target.tv_power = null;
    target.tvId = null;
    target.tvNumber = null;
    target.tvSize = null;
    target.tvUser = null;
    target.imgModelBack = null;
    target.tvVersion = null;
    target.ll_signal = null;
    target.ll_power = null;
    target.tvSignalNumber = null;
    target.tvSignalDes = null;
    target.tvPowerNumber = null;
    target.tvPowerDes = null;
    target.iv_open = null;
    target.ll_info = null;
    target.tvGate = null;
    target.tvLora = null;
    target.tvWifi = null;
    target.tvComplete = null;
    target.tvLastHeartbeatTime = null;
    target.tvLastNetworkingTime = null;
    target.tv_tm = null;
    target.tv_humidity = null;
    target.cd_sensor = null;

    // The anonymous listeners capture the final target parameter, so a view that keeps its
    // listener would keep the activity reachable. Each listener is therefore removed before the
    // kept reference is dropped.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvSignalView.setOnClickListener(null);
    tvSignalView = null;
    tvSingleAView.setOnClickListener(null);
    tvSingleAView = null;
    tvSingleBView.setOnClickListener(null);
    tvSingleBView = null;
    tvDoubleView.setOnClickListener(null);
    tvDoubleView = null;
    tvSameView.setOnClickListener(null);
    tvSameView = null;
    tvDifferentView.setOnClickListener(null);
    tvDifferentView = null;
    tvTableView.setOnClickListener(null);
    tvTableView = null;
    tvImgView.setOnClickListener(null);
    tvImgView = null;
    imgModelBackView.setOnClickListener(null);
    imgModelBackView = null;
    ivOpenView.setOnClickListener(null);
    ivOpenView = null;
    // back is handled like the others even though it has no target field; skipping it would leave
    // that listener holding the activity.
    backView.setOnClickListener(null);
    backView = null;

    // The base binding is released last, the reverse of the constructor, so base-class state stays
    // bound until this class's teardown has finished.
    super.unbind();
  }
}
