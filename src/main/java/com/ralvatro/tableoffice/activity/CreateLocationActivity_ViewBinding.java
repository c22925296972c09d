/*
 * Binds CreateLocationActivity's view fields by resource ID, failing with a message naming the
 * field if a required view is absent. The unbind control and the create button get debouncing
 * click listeners that both call the activity's onViewClicked. unbind reverses all of this: it
 * nulls the fields, removes both listeners and then lets the base binding clear its own part.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;
import com.velderen.editspinner.EditSpinner;

import org.angmarch.views.NiceSpinner;

public class CreateLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CreateLocationActivity target;

    private View tvUnbindView;
    private View btnCreateView;

    /**
     * Uses the window's decor view as the root that all view IDs are looked up under.
     */
    public CreateLocationActivity_ViewBinding(CreateLocationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CreateLocationActivity_ViewBinding(CreateLocationActivity target, View source) {
        super(target, source);

        this.target = target;

        target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
        target.spRole = Utils.findRequiredViewAsType(source, R.id.spRole, "field 'spRole'", NiceSpinner.class);
        target.spinner_positing = Utils.findRequiredViewAsType(source, R.id.spinner_position, "field 'spinner_positing'", NiceSpinner.class);
        target.spinner_wifi = Utils.findRequiredViewAsType(source, R.id.spinner_wifi, "field 'spinner_wifi'", NiceSpinner.class);
        // One lookup serves both the tv_unbind field and its click listener, and the view is kept
        // so unbind can detach the listener.
        View view = Utils.findRequiredView(source, R.id.tv_unbind, "field 'tv_unbind' and method 'onViewClicked'");
        target.tv_unbind = Utils.castView(view, R.id.tv_unbind, "field 'tv_unbind'", TextView.class);
        tvUnbindView = view;
        // The debouncing listener ignores a second click that follows too quickly, so one tap
        // triggers a single create request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cb_wifi = Utils.findRequiredViewAsType(source, R.id.cb_wifi, "field 'cb_wifi'", CheckBox.class);
        target.linWifi = Utils.findRequiredViewAsType(source, R.id.linWifi, "field 'linWifi'", LinearLayout.class);
        target.spinSSID = Utils.findRequiredViewAsType(source, R.id.spinSSID, "field 'spinSSID'", EditSpinner.class);
        target.edPwd = Utils.findRequiredViewAsType(source, R.id.edPwd, "field 'edPwd'", EditText.class);
        target.tv_wifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tv_wifi'", TextView.class);
        // The create button has no field; it is looked up only for its listener and kept so unbind
        // can remove it.
        view = Utils.findRequiredView(source, R.id.btnCreate, "method 'onViewClicked'");
        btnCreateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CreateLocationActivity target = this.target;
        // Clearing target first makes a second unbind call fail here instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edName = null;
        target.spRole = null;
        target.spinner_positing = null;
        target.spinner_wifi = null;
        target.tv_unbind = null;
        target.cb_wifi = null;
        target.linWifi = null;
        target.spinSSID = null;
        target.edPwd = null;
        target.tv_wifi = null;

        // Removes the listeners so the views no longer call into the activity after unbinding.
        tvUnbindView.setOnClickListener(null);
        tvUnbindView = null;
        btnCreateView.setOnClickListener(null);
        btnCreateView = null;

        super.unbind();
    }
}
