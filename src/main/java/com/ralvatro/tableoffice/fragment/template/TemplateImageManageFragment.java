/*
 * Hosts two TemplateCustomFragment pages for one model and size in a ScrollViewPager, switched by
 * the tv_vip and tv_custom tab views. The pages are created only the first time the fragment
 * becomes visible. Each tab click moves the pager and swaps the highlighted and plain styles
 * between the two tabs.
 */
package com.ralvatro.tableoffice.fragment.template;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.activity.TemplateManageActivity;
import com.ralvatro.tableoffice.adapter.PageAdapter;
import com.ralvatro.tableoffice.base.BaseFragment;
import com.ralvatro.tableoffice.fragment.background.TemplateCustomFragment;
import com.ralvatro.tableoffice.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TemplateImageManageFragment extends BaseFragment {
    @BindView(R.id.tv_custom)
    TextView tvCustom;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.view_pager)
    ScrollViewPager viewPager;
    private TemplateManageActivity activity;
    private boolean isFragmentVisible;
    private boolean isFirst = true;
    private String model, size;
    public List<Fragment> fragments;

    public TemplateImageManageFragment() {
    }

    /**
     * Both arguments are stored unchanged in the bundle, and getArgument reads them back for the
     * child pages.
     */
    public static TemplateImageManageFragment newInstance(String size, String model) {
        TemplateImageManageFragment templateManageFragment = new TemplateImageManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("model", model);
        bundle.putString("size", size);
        templateManageFragment.setArguments(bundle);
        return templateManageFragment;
    }

    @Override
    public void getArgument() {
        super.getArgument();
        Bundle bundle = getArguments();
        model = bundle.getString("model");
        size = bundle.getString("size");
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_manage_template;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        // The pager is set with setScanScroll(false), and page changes are driven from
        // onViewClicked.
        viewPager.setScanScroll(false);
        // The cast requires the host to be a TemplateManageActivity; its resources supply the tab
        // colours.
        activity = (TemplateManageActivity) getActivity();
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_custom, R.id.tv_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_custom:
                // tv_custom maps to page 1 and tv_vip to page 0, the reverse of their order in the
                // click annotation.
                viewPager.setCurrentItem(1);
                // Each branch gives the chosen tab the filled style with white text and returns
                // the other tab to the outlined blue style.
                tvCustom.setBackgroundResource(R.drawable.bg_1459e9_rect);
                tvCustom.setTextColor(activity.getResources().getColor(R.color.white));
                tvVip.setBackgroundResource(R.drawable.bg_blue_rect_15);
                tvVip.setTextColor(activity.getResources().getColor(R.color.blueTv));
                break;
            case R.id.tv_vip:
                viewPager.setCurrentItem(0);
                tvVip.setBackgroundResource(R.drawable.bg_1459e9_rect);
                tvVip.setTextColor(activity.getResources().getColor(R.color.white));
                tvCustom.setBackgroundResource(R.drawable.bg_blue_rect_15);
                tvCustom.setTextColor(activity.getResources().getColor(R.color.blueTv));
                break;
        }
    }

    @Override
    public void onFragmentIsVisible(boolean isVisible) {
        super.onFragmentIsVisible(isVisible);
        isFragmentVisible = isVisible;
        // Building the pages only on first visibility defers child fragment creation until the tab
        // is shown, and isFirst stops later shows from replacing the adapter.
        if (isVisible && isFirst) {
            fragments = new ArrayList<>();
            // Page 0 is created with a third argument of 1 and page 1 with 0; both get the same
            // model and size, false and a null last argument.
            TemplateCustomFragment templateCustomFragment = TemplateCustomFragment.newInstance(model,size,1,false,null);
            TemplateCustomFragment templateCustomFragment1 = TemplateCustomFragment.newInstance(model,size,0,false,null);
            fragments.add(templateCustomFragment);
            fragments.add(templateCustomFragment1);
            // The pages are attached through the child fragment manager, so they follow this
            // fragment's lifecycle rather than the activity's.
            viewPager.setAdapter(new PageAdapter(getChildFragmentManager(), PagerAdapter.POSITION_NONE, fragments));
            // Page 0 is selected first, which matches tv_vip.
            viewPager.setCurrentItem(0);
            isFirst = false;
        }
    }

}
