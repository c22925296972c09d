/*
 * Shows five template pages, each a TemplateImageManageFragment built from a size string and a
 * Model constant, under a TabLayout whose tabs use a custom view with a title, an icon and a
 * label. initView fills the icon and label lists. initData then builds the tabs before the pager,
 * and setTab reads those lists. Tab taps and pager swipes both end in onTabSelected, which
 * restyles every tab and moves the pager to the tapped index.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.PageAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.fragment.template.TemplateImageManageFragment;
import com.ralvatro.tableoffice.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplateManageActivity extends BaseActivity{
    /**
     * Tab titles by index. setTab loops over this array's length, so mIconList, mNameList and the
     * fragments in setViewPager must each hold at least as many entries, and entry i in each
     * belongs to the same tab.
     */
    public static final String[] tabTitles = new String[] {"黑白红\n桌牌","黑白红黄\n桌牌","黑白红\n标牌","黑白红\n会议标牌","黑白红\n工位牌"};
    @BindView(R.id.template_tab_title)
    TabLayout tabTitle;
    @BindView(R.id.template_view_pager)
    ViewPager viewPager;
    /**
     * Pages in tab order: fragment i is shown for tab i because onTabSelected passes the tab
     * position straight to setCurrentItem.
     */
    public List<Fragment> fragments = new ArrayList<>();
    private ArrayList<Integer> mIconList;
    private ArrayList<String> mNameList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_manager;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.blueTv),0);
        setTitle("背景管理",Constant.Icon_Back);
        // Icons and labels are read by index in setTab, which builds tab i from entry i of each
        // list; both hold five entries to match the five titles.
        mIconList = new ArrayList<>();
        mIconList.add(R.drawable.icon_75_s);
        mIconList.add(R.drawable.icon_73_n);
        mIconList.add(R.drawable.icon_75_n);
        mIconList.add(R.drawable.icon_102_n);
        mIconList.add(R.drawable.icon_42_n);

        mNameList = new ArrayList<>();
        mNameList.add("7.5寸");
        mNameList.add("7.3寸");
        mNameList.add("7.5寸");
        mNameList.add("10.2寸");
        mNameList.add("4.2寸");
    }

    @Override
    public void initData() {
        setTab();
        setViewPager();
    }
    private void setViewPager(){
        //最初始是7.5寸的桌牌
        TemplateImageManageFragment templateFragment1 = TemplateImageManageFragment.newInstance("7.5",Model.S3300);
        TemplateImageManageFragment templateFragment2 = TemplateImageManageFragment.newInstance("7.3",Model.S3300C);
        TemplateImageManageFragment templateFragment3 = TemplateImageManageFragment.newInstance("7.5",Model.S3308);
        TemplateImageManageFragment templateFragment4 = TemplateImageManageFragment.newInstance("10.2",Model.S3312);
        TemplateImageManageFragment templateFragment5 = TemplateImageManageFragment.newInstance("4.2",Model.S3307);
        // Added in the same order as the tabs from setTab, so index 0 here is the page whose tab
        // is styled as selected at startup.
        fragments.add(templateFragment1);
        fragments.add(templateFragment2);
        fragments.add(templateFragment3);
        fragments.add(templateFragment4);
        fragments.add(templateFragment5);
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), ViewPager.LayoutParams.WRAP_CONTENT,fragments));
        // Swiping the pager selects the matching tab through this listener, which fires
        // onTabSelected below, so swipes get the same restyling as taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabTitle));
        //点击tab按钮时选中viewPager
        tabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTab(tab);
                //viewPager的索引与点击的tab索引相同
                viewPager.setCurrentItem(tab.getPosition());
            }

            // The previous tab needs no reset here because setTab(tab) restyles every tab on each
            // new selection.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the current tab again changes neither the style nor the page.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setTab(){
        for (int i = 0; i < tabTitles.length; i++) {
            // Each tab gets its own inflated view; setTab(tab) later finds tv_title and tv_name
            // through getCustomView, so those ids in customtab_layout must stay.
            View view = getLayoutInflater().inflate(R.layout.customtab_layout,null);
            ImageView icon = view.findViewById(R.id.iv_icon);
            icon.setBackgroundResource(mIconList.get(i));
            TextView title = view.findViewById(R.id.tv_title);
            TextView name = view.findViewById(R.id.tv_name);
            title.setText(tabTitles[i]);
            name.setText(mNameList.get(i));
            // Only the first tab starts in the selected style, matching the pager's first page;
            // the others keep the layout's default colors until a tab is selected.
            if (i == 0){
                name.setTextColor(getResources().getColor(R.color.white));
                name.setBackgroundResource(R.drawable.bg_blue_rect);
                title.setTextColor(getResources().getColor(R.color.blueTv));
            }
            TabLayout.Tab tab =tabTitle.newTab();
            // The index stored as tag is what setTab(tab) compares to tell the selected tab from
            // the rest.
            tab.setTag(i);
            tab.setCustomView(view).setText(tabTitles[i]);
            tabTitle.addTab(tab);
        }


    }
    /**
     * Restyles all tabs after a selection: the tab whose tag matches the selected tab's tag gets
     * white label text on bg_blue_rect and a blueTv title, every other tab black text on
     * bg_blue_rect_n. For example, selecting tag 2 turns tabs 0, 1, 3 and 4 black.
     */
    private void setTab(TabLayout.Tab tab){
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tablayout = tabTitle.getTabAt(i);
            TextView title = tablayout.getCustomView().findViewById(R.id.tv_title);
            TextView tv_name = tablayout.getCustomView().findViewById(R.id.tv_name);
            title.setText(tabTitles[i]);
            if (tablayout.getTag() == tab.getTag()) {
                tv_name.setBackgroundResource(R.drawable.bg_blue_rect);
                tv_name.setTextColor(getResources().getColor(R.color.white));
                title.setTextColor(getResources().getColor(R.color.blueTv));
            }else{
                tv_name.setTextColor(getResources().getColor(R.color.black));
                tv_name.setBackgroundResource(R.drawable.bg_blue_rect_n);
                title.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

}
