/*
 * Connects the title-bar views found under a source view to BaseActivity. It fills the leftIcon,
 * title, rightIcon, rightTv and titleBar fields and gives the two icons and rightTv debounced
 * click listeners that all call onParentViewClicked. unbind reverses this, nulling the fields and
 * listeners.
 */
package com.ralvatro.tableoffice.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;

/**
 * The three clickable views are kept in fields so unbind can detach their listeners.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View leftIconView;
  private View rightIconView;
  private View rightTvView;

  public BaseActivity_ViewBinding(BaseActivity target) {
    // With no source given, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method in the message,
    // if the id is missing under source.
    view = Utils.findRequiredView(source, R.id.leftIcon, "field 'leftIcon' and method 'onParentViewClicked'");
    target.leftIcon = Utils.castView(view, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
    leftIconView = view;
    // The debounced listener drops a rapid repeat tap, so onParentViewClicked is not run twice for
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightIcon, "field 'rightIcon' and method 'onParentViewClicked'");
    target.rightIcon = Utils.castView(view, R.id.rightIcon, "field 'rightIcon'", ImageView.class);
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightTv, "field 'rightTv' and method 'onParentViewClicked'");
    target.rightTv = Utils.castView(view, R.id.rightTv, "field 'rightTv'", TextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentViewClicked(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind call throws, because target has already been set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftIcon = null;
    target.title = null;
    target.rightIcon = null;
    target.rightTv = null;
    target.titleBar = null;

    // Removing the listeners stops the views from keeping the activity reachable through their
    // click handlers.
    leftIconView.setOnClickListener(null);
    leftIconView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}
