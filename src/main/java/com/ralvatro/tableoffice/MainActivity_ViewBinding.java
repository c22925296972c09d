// Generated code from Butter Knife. Do not modify!
package com.ralvatro.tableoffice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding for MainActivity that fills its view fields and sends every bound click to
 * the single onViewClicked method. That method has to tell the clicked view apart by its id. The
 * binding must be unbound when the activity's views go away.
 */
public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind sets it to null. That null is the only sign the bindings
   * were already cleared.
   */
  private MainActivity target;

  /**
   * Each view7f… field keeps one view that has a click listener, so unbind can detach it later.
   * There are eighteen of them, one per listener set in the constructor.
   */
  private View view7f08034f;

  private View view7f08030b;

  private View view7f08035b;

  private View view7f080356;

  private View view7f080352;

  private View view7f08032f;

  private View view7f080350;

  private View view7f080351;

  private View view7f080353;

  private View view7f080359;

  private View view7f08035d;

  private View view7f080358;

  private View view7f080354;

  private View view7f08035a;

  private View view7f080255;

  private View view7f08035c;

  private View view7f080357;

  private View view7f080355;

  /**
   * Uses the window's decor view as the root, so every id below is looked up across the whole
   * window.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base binding runs first, so the fields it handles are in place before this class binds
    // its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.mainNavi = Utils.findRequiredViewAsType(source, R.id.main_navi, "field 'mainNavi'", RadioGroup.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.home, "field 'home'", RadioButton.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", RadioButton.class);
    target.scenes = Utils.findRequiredViewAsType(source, R.id.scenes, "field 'scenes'", RadioButton.class);
    target.template = Utils.findRequiredViewAsType(source, R.id.template, "field 'template'", RadioButton.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // then given its listener. The message lists both uses, so a failure shows which binding
    // broke.
    view = Utils.findRequiredView(source, R.id.tvUserManage, "field 'tvUserManage' and method 'onViewClicked'");
    target.tvUserManage = Utils.castView(view, R.id.tvUserManage, "field 'tvUserManage'", TextView.class);
    view7f08034f = view;
    // All listeners call the same onViewClicked with the clicked view. Adding a click target here
    // means adding a case for its id there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvName and tvId are fields only, so they get no listener and no saved view reference.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvUpdate, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    view7f08030b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    view7f08035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSync, "field 'tvSync' and method 'onViewClicked'");
    target.tvSync = Utils.castView(view, R.id.tvSync, "field 'tvSync'", TextView.class);
    view7f080356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGatewayManager, "field 'tvGatewayManager' and method 'onViewClicked'");
    target.tvGatewayManager = Utils.castView(view, R.id.tvGatewayManager, "field 'tvGatewayManager'", TextView.class);
    view7f080352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on each view exists only as a click target. It is never assigned to the activity,
    // so the saved reference is the only handle unbind has on it.
    view = Utils.findRequiredView(source, R.id.imgAdd, "method 'onViewClicked'");
    view7f08032f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvModifyPwd, "method 'onViewClicked'");
    view7f080350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWifiManager, "method 'onViewClicked'");
    view7f080351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTemplate, "method 'onViewClicked'");
    view7f080353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'onViewClicked'");
    view7f080359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view with id test is bound like every other click target and also goes to onViewClicked.
    view = Utils.findRequiredView(source, R.id.test, "method 'onViewClicked'");
    view7f08035d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHelp, "method 'onViewClicked'");
    view7f080358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPhoto, "method 'onViewClicked'");
    view7f080354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvServiceAgreement, "method 'onViewClicked'");
    view7f08035a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rightTv is not a field of MainActivity, yet its clicks go to the same handler as the drawer
    // entries.
    view = Utils.findRequiredView(source, R.id.rightTv, "method 'onViewClicked'");
    view7f080255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSignOut, "method 'onViewClicked'");
    view7f08035c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMsg, "method 'onViewClicked'");
    view7f080357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpdateTemplate, "method 'onViewClicked'");
    view7f080355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Tears down in reverse order: the activity's fields first, then the listeners, then the base
   * class.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means a repeat call fails at the guard, even if this
    // one stops partway.
    this.target = null;

    // Only the fourteen views assigned to activity fields in the constructor are nulled here;
    // click-only views were never stored on the activity.
    target.content = null;
    target.mainNavi = null;
    target.home = null;
    target.area = null;
    target.scenes = null;
    target.template = null;
    target.drawerLayout = null;
    target.tvUserManage = null;
    target.tvName = null;
    target.tvUpdate = null;
    target.tvLogout = null;
    target.tvId = null;
    target.tvSync = null;
    target.tvGatewayManager = null;

    // Each listener holds the final target captured in the constructor. Setting it to null cuts
    // the link from the view back to the activity, then the saved reference is dropped.
    view7f08034f.setOnClickListener(null);
    view7f08034f = null;
    view7f08030b.setOnClickListener(null);
    view7f08030b = null;
    view7f08035b.setOnClickListener(null);
    view7f08035b = null;
    view7f080356.setOnClickListener(null);
    view7f080356 = null;
    view7f080352.setOnClickListener(null);
    view7f080352 = null;
    view7f08032f.setOnClickListener(null);
    view7f08032f = null;
    view7f080350.setOnClickListener(null);
    view7f080350 = null;
    view7f080351.setOnClickListener(null);
    view7f080351 = null;
    view7f080353.setOnClickListener(null);
    view7f080353 = null;
    view7f080359.setOnClickListener(null);
    view7f080359 = null;
    view7f08035d.setOnClickListener(null);
    view7f08035d = null;
    view7f080358.setOnClickListener(null);
    view7f080358 = null;
    view7f080354.setOnClickListener(null);
    view7f080354 = null;
    view7f08035a.setOnClickListener(null);
    view7f08035a = null;
    view7f080255.setOnClickListener(null);
    view7f080255 = null;
    view7f08035c.setOnClickListener(null);
    view7f08035c = null;
    view7f080357.setOnClickListener(null);
    view7f080357 = null;
    view7f080355.setOnClickListener(null);
    view7f080355 = null;

    // The base unbind runs last and clears the fields it bound in its own constructor.
    super.unbind();
  }
}
