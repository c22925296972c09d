/*
 * Connects PhotoListFragment to its layout: each bound field is looked up by id in the source view
 * and assigned, and the three text buttons forward their clicks to onViewClicked. The constructor
 * must run before the fragment uses any bound field, and unbind reverses it once by clearing
 * fields and click listeners.
 */
package com.ralvatro.tableoffice.fragment.photo;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PhotoListFragment_ViewBinding extends BaseFragment_ViewBinding {
    private PhotoListFragment target;

    /**
     * Kept so unbind can detach the click listeners after the fragment's own fields are nulled.
     */
    private View tvReleaseView;
    private View tvTestView;
    private View tvAddPhotoView;

    public PhotoListFragment_ViewBinding(PhotoListFragment target, View source) {
        // Lets the base binding do its part before this class assigns fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has another type, so the layout must contain every id bound here.
        target.photo_list = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'photo_list'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        // Each clickable view is first found untyped, then cast to the field type, stored for
        // unbind and given a listener; the description string names both field and method for
        // error messages.
        View view = Utils.findRequiredView(source, R.id.tv_release, "field 'tv_release' and method 'onViewClicked'");
        target.tv_release = Utils.castView(view, R.id.tv_release, "field 'tv_release'", TextView.class);
        tvReleaseView = view;
        // DebouncingOnClickListener drops repeated clicks in quick succession before delegating to
        // onViewClicked with the clicked view, whose id selects the branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_test, "field 'tv_test' and method 'onViewClicked'");
        target.tv_test = Utils.castView(view, R.id.tv_test, "field 'tv_test'", TextView.class);
        tvTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_photo, "field 'tv_add_photo' and method 'onViewClicked'");
        target.tv_add_photo = Utils.castView(view, R.id.tv_add_photo, "field 'tv_add_photo'", TextView.class);
        tvAddPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.re_release = Utils.findRequiredViewAsType(source, R.id.re_release, "field 're_release'", RelativeLayout.class);
        target.re_test = Utils.findRequiredViewAsType(source, R.id.re_test, "field 're_test'", RelativeLayout.class);
        target.re_add_photo = Utils.findRequiredViewAsType(source, R.id.re_add_photo, "field 're_add_photo'", RelativeLayout.class);
        // The radio buttons and group get no listeners here; the fragment registers its own.
        target.rbDefault = Utils.findRequiredViewAsType(source, R.id.rbDefault, "field 'rbDefault'", RadioButton.class);
        target.rbHD = Utils.findRequiredViewAsType(source, R.id.rbHD, "field 'rbHD'", RadioButton.class);
        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        PhotoListFragment target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photo_list = null;
        target.refreshLayout = null;
        target.tv_release = null;
        target.tv_test = null;
        target.tv_add_photo = null;
        target.re_release = null;
        target.re_test = null;
        target.re_add_photo = null;
        target.rbDefault = null;
        target.rbHD = null;
        target.rg = null;

        // Detaching the listeners means the views no longer hold the anonymous listeners that
        // captured the fragment.
        tvReleaseView.setOnClickListener(null);
        tvReleaseView = null;
        tvTestView.setOnClickListener(null);
        tvTestView = null;
        tvAddPhotoView.setOnClickListener(null);
        tvAddPhotoView = null;

        // Base bindings are released last, after this class's fields.
        super.unbind();
    }
}
