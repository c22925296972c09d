/*
 * Binds views from CheckTemplateFragment's layout to its fields and forwards clicks on six of them
 * to its onViewClicked method. The constructor lets the base binding run first, then finds each
 * required view by id and casts it to the field's type. unbind reverses this by clearing fields
 * and listeners, and it may run only once.
 */
package com.ralvatro.tableoffice.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseFragment_ViewBinding;
import com.ralvatro.tableoffice.view.CenterRadioButton;
import com.ralvatro.tableoffice.view.TemplateView;

/**
 * CheckTemplateFragment 的视图绑定
 */
public class CheckTemplateFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set in the constructor and nulled first in unbind, which is how a second unbind is detected.
     */
    private CheckTemplateFragment target;

    /**
     * The six clickable views are kept here so unbind can detach their listeners after the
     * fragment's fields are cleared.
     */
    private View tvApplyView;
    private View tvCreateView;
    private View preViewLeftView;
    private View preViewRightView;
    private View ivLeftView;
    private View ivRightView;

    public CheckTemplateFragment_ViewBinding(CheckTemplateFragment target, View source) {
        // The base class binds its own fields from the same source view before this class binds
        // the rest.
        super(target, source);
        this.target = target;

        // A missing id or a view of another type fails here at bind time, and the error carries
        // the description string. This brings a layout mismatch to light immediately.
        target.listLeftTemplate = Utils.findRequiredViewAsType(source, R.id.listLeftTemplate, "field 'listLeftTemplate'", RecyclerView.class);
        target.listPhoto = Utils.findRequiredViewAsType(source, R.id.listPhoto, "field 'listPhoto'", RecyclerView.class);
        // For clickable views, lookup and cast are separate steps so the raw View can be saved for
        // unbinding.
        View view = Utils.findRequiredView(source, R.id.tvApply, "field 'tvApply' and method 'onViewClicked'");
        target.tvApply = Utils.castView(view, R.id.tvApply, "field 'tvApply'", TextView.class);
        tvApplyView = view;
        // The debouncing listener suppresses rapid repeated clicks, then passes the clicked view
        // to the one shared onViewClicked handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Fields without a click handler are bound with a single typed lookup.
        target.rgA = Utils.findRequiredViewAsType(source, R.id.rgA, "field 'rgA'", RadioGroup.class);
        target.rbALocal = Utils.findRequiredViewAsType(source, R.id.rbALocal, "field 'rbALocal'", CenterRadioButton.class);
        target.rbAShare = Utils.findRequiredViewAsType(source, R.id.rbAShare, "field 'rbAShare'", CenterRadioButton.class);
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
        target.rela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'rela'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tvCreate, "field 'tvCreate' and method 'onViewClicked'");
        target.tvCreate = Utils.castView(view, R.id.tvCreate, "field 'tvCreate'", TextView.class);
        tvCreateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two preview panes are TemplateView instances that also act as click targets.
        view = Utils.findRequiredView(source, R.id.preViewLeft, "field 'preViewLeft' and method 'onViewClicked'");
        target.preViewLeft = Utils.castView(view, R.id.preViewLeft, "field 'preViewLeft'", TemplateView.class);
        preViewLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.preViewRight, "field 'preViewRight' and method 'onViewClicked'");
        target.preViewRight = Utils.castView(view, R.id.preViewRight, "field 'preViewRight'", TemplateView.class);
        preViewRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.linPreview = Utils.findRequiredViewAsType(source, R.id.linPreview, "field 'linPreview'", LinearLayout.class);
        target.cardPreviewLeft = Utils.findRequiredViewAsType(source, R.id.cardPreviewLeft, "field 'cardPreviewLeft'", FrameLayout.class);
        target.cardPreviewRight = Utils.findRequiredViewAsType(source, R.id.cardPreviewRight, "field 'cardPreviewRight'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'iv_left' and method 'onViewClicked'");
        target.iv_left = Utils.castView(view, R.id.iv_left, "field 'iv_left'", ImageView.class);
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'onViewClicked'");
        target.iv_right = Utils.castView(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
        ivRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled. A second call
        // finds null and throws.
        CheckTemplateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops every view reference so the fragment holds none once its view is gone.
        target.listLeftTemplate = null;
        target.listPhoto = null;
        target.tvApply = null;
        target.rgA = null;
        target.rbALocal = null;
        target.rbAShare = null;
        target.tvLeft = null;
        target.rela = null;
        target.tvCreate = null;
        target.preViewLeft = null;
        target.preViewRight = null;
        target.linPreview = null;
        target.cardPreviewLeft = null;
        target.cardPreviewRight = null;
        target.iv_left = null;
        target.iv_right = null;

        // Listeners are detached before the saved views are dropped, since each listener refers
        // back to the fragment.
        tvApplyView.setOnClickListener(null);
        tvApplyView = null;
        tvCreateView.setOnClickListener(null);
        tvCreateView = null;
        preViewLeftView.setOnClickListener(null);
        preViewLeftView = null;
        preViewRightView.setOnClickListener(null);
        preViewRightView = null;
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        ivRightView.setOnClickListener(null);
        ivRightView = null;

        // Base-class fields are released last, the reverse of the constructor's order.
        super.unbind();
    }
}
