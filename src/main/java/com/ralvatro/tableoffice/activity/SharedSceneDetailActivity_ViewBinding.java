/*
 * Binds SharedSceneDetailActivity's views by ID into its fields and routes tvSave clicks to
 * onViewClicked; unbind later clears all of them. Every lookup is required, so a missing or
 * wrongly typed view fails at bind time with the field name in the message. The click goes through
 * DebouncingOnClickListener, so rapid repeat taps are dropped instead of starting several saves.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity_ViewBinding;

public class SharedSceneDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null in unbind; a null target marks the bindings as already released.
     */
    private SharedSceneDetailActivity target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View tvSaveView;

    public SharedSceneDetailActivity_ViewBinding(SharedSceneDetailActivity target) {
        // When no root view is given, binds against the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SharedSceneDetailActivity_ViewBinding(SharedSceneDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvDouble = Utils.findRequiredViewAsType(source, R.id.tvDouble, "field 'tvDouble'", RadioButton.class);
        target.tvSingle = Utils.findRequiredViewAsType(source, R.id.tvSingle, "field 'tvSingle'", RadioButton.class);
        target.linModel = Utils.findRequiredViewAsType(source, R.id.linModel, "field 'linModel'", LinearLayout.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tablayout'", TabLayout.class);
        target.listTemplate = Utils.findRequiredViewAsType(source, R.id.listTemplate, "field 'listTemplate'", RecyclerView.class);
        target.rela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'rela'", RelativeLayout.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.listDev = Utils.findRequiredViewAsType(source, R.id.listDev, "field 'listDev'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SharedSceneDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvDouble = null;
        target.tvSingle = null;
        target.linModel = null;
        target.tablayout = null;
        target.listTemplate = null;
        target.rela = null;
        target.tv = null;
        target.listDev = null;
        target.tvSave = null;

        // Detaching the listener drops its captured reference to the activity.
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;

        super.unbind();
    }
}
