/*
 * Hosts a three-tab background picker whose tabs and pages stay in step in both directions. The
 * launch bundle supplies the size, model and bean that each page fragment is created with. The
 * first two tabs use TemplateImgFragment with different type values and the last uses
 * TemplateCustomFragment. setTab fills the tab strip before setViewPager attaches the pages and
 * links the two views.
 */
package com.ralvatro.tableoffice.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.PageAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.fragment.background.TemplateCustomFragment;
import com.ralvatro.tableoffice.fragment.background.TemplateImgFragment;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:背景图
 */
public class ImageActivity extends BaseActivity {

    public List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.pop_tab_title)
    public TabLayout tabTitle;

    @BindView(R.id.pop_view_pager)
    ViewPager viewPager;
    private String size, model;
    private DevBean.ListBean listBean;
    private Bundle bundle;
    private Integer userType;

    /**
     * The order must match the fragments added in setViewPager, since tab index and page index are
     * used interchangeably.
     */
    public static final String[] tabTitles = {"系统背景", "属性背景", "专用背景" };

    @Override
    public int getLayoutId() {
        return R.layout.popup_layout;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("背景图", Constant.Icon_Back);
        // The activity needs the "open_activity" bundle; the getString calls below throw if it is
        // absent.
        bundle = getIntent().getBundleExtra("open_activity");
        userType = (Integer) SPUtils.getInstance(this).get("sp_UserType", 0);
        size = bundle.getString("size");
        model = bundle.getString("bundle_model");
        listBean = bundle.getParcelable("bundle_bean");
        // Tabs are created before the pager so that the page listener has tabs to select.
        setTab();
        setViewPager();
    }

    @Override
    public void initData() {

    }

    private void setViewPager() {

        fragments.add(TemplateImgFragment.newInstance(model, size, 2)); //系统背景
        fragments.add(TemplateImgFragment.newInstance(model, size, 3)); //属性背景
        fragments.add(TemplateCustomFragment.newInstance(model, size, 1, true, listBean));

        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), FragmentPagerAdapter.POSITION_NONE, fragments));
        //TabLayout 与 viewpager联动
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabTitle));
        tabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中了tab的逻辑
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void setTab() {
        for (int i = 0; i < tabTitles.length; i++) {
            tabTitle.addTab(tabTitle.newTab().setText(tabTitles[i]));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
