/*
 * Builds a screen with a vertical tab strip beside a vertically paged ScrollViewPager, with one
 * tab and one TemplateNewFragment page per model. initView fills parallel title and icon lists.
 * initData then builds the tabs from those lists, builds the pages, and links the two so that
 * choosing a tab turns the pager and turning the pager selects the tab. The lists are matched only
 * by index, so position n must name the same model in titles, icons and fragments.
 */
package com.ralvatro.tableoffice.fragment;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ralvatro.tableoffice.MainActivity;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.PageAdapter;
import com.ralvatro.tableoffice.base.BaseFragment;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.fragment.template.TemplateNewFragment;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.view.ScrollViewPager;
import com.ralvatro.tableoffice.view.VerticalPageTransformer;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class TemplateManageFragmentNew extends BaseFragment {
    public static final String TAG = "TemplateManageFragmentNew";
    @BindView(R.id.tab_layout)
    VerticalTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ScrollViewPager viewPager;


    /**
     * Drawable ids indexed by tab position. The list must hold at least as many entries as
     * mTitlesList, because getIcon looks up every position that getCount reports.
     */
    private ArrayList<Integer> mIconList;
    /**
     * Tab labels. The size of this list is the tab count that the TabAdapter reports.
     */
    private ArrayList<String> mTitlesList;
    private MainActivity activity;
    /**
     * Pages for the pager, kept in tab order. The field is null until setViewPager runs from
     * initData.
     */
    public List<Fragment> fragments;

    @Override
    public int getLayoutView() {
        return R.layout.activity_template_manager_new;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        // Throws ClassCastException unless the host is MainActivity. The activity is used later
        // for dp conversion.
        activity = (MainActivity) getActivity();

        mTitlesList = new ArrayList<>();
        mIconList = new ArrayList<>();

        // Each title lines up with the icon and page at the same index. For example, index 2 is
        // "S3312", icon_3312 and the page for Model.S3312.
        mTitlesList.add("S3300");
        mTitlesList.add("S3300C");
        mTitlesList.add("S3312");
        mTitlesList.add("S3300G");

        mTitlesList.add("S3308");
        mTitlesList.add("S3307");

        mTitlesList.add("S3300B");
        mTitlesList.add("S3308B");
        mTitlesList.add("S3307B");
        mTitlesList.add("S3306");


        // Several models share one drawable: icon_3300 appears at indices 0, 1 and 6, and
        // icon_3308 at 4, 7 and 9. Drawable names therefore do not reveal which position an entry
        // belongs to.
        mIconList.add(R.drawable.icon_3300);
        mIconList.add(R.drawable.icon_3300);
        mIconList.add(R.drawable.icon_3312);

        mIconList.add(R.drawable.icon_3300g);

        mIconList.add(R.drawable.icon_3308);
        mIconList.add(R.drawable.icon_3307);

        mIconList.add(R.drawable.icon_3300);
        mIconList.add(R.drawable.icon_3308);
        mIconList.add(R.drawable.icon_3307);
        mIconList.add(R.drawable.icon_3308);


    }

    @Override
    public void initData() {

        // setTab reads mTitlesList and mIconList, so initView must already have filled them.
        // setViewPager must run before setupWithViewPager, whose tab listener calls
        // viewPager.getAdapter().
        setTab();
        setViewPager();
        viewPager.setScanScroll(false);
        setupWithViewPager(viewPager, tabLayout);
    }

    private void setViewPager() {
        fragments = new ArrayList<>();
        // Pages are added below in the same order as mTitlesList, so tab n opens page n.
        TemplateNewFragment s3300 = TemplateNewFragment.newInstance("7.5", Model.S3300);
        TemplateNewFragment s3300c = TemplateNewFragment.newInstance("7.3", Model.S3300C);
        TemplateNewFragment s3312 = TemplateNewFragment.newInstance("10.2", Model.S3312);

        TemplateNewFragment s3300g = TemplateNewFragment.newInstance("7.5", Model.S3300G);

        TemplateNewFragment s3308 = TemplateNewFragment.newInstance("7.5", Model.S3308);
        TemplateNewFragment s3307 = TemplateNewFragment.newInstance("4.2", Model.S3307);

        TemplateNewFragment s3300b = TemplateNewFragment.newInstance("7.5", Model.S3300B);
        TemplateNewFragment s3308b = TemplateNewFragment.newInstance("7.5", Model.S3308B);
        TemplateNewFragment s3307b = TemplateNewFragment.newInstance("4.2", Model.S3307B);
        TemplateNewFragment s3306 = TemplateNewFragment.newInstance("7.5", Model.S3306);

        fragments.add(s3300);
        fragments.add(s3300c);
        fragments.add(s3312);

        fragments.add(s3300g);

        fragments.add(s3308);
        fragments.add(s3307);

        fragments.add(s3300b);
        fragments.add(s3308b);
        fragments.add(s3307b);
        fragments.add(s3306);
        // The transformer is set before the adapter. Passing true asks ViewPager to draw pages in
        // reverse order.
        viewPager.setPageTransformer(true, new VerticalPageTransformer());
        // The pages are held by this fragment's child manager, not by the activity's fragment
        // manager.
        viewPager.setAdapter(new PageAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.POSITION_NONE, fragments));
    }


    private void setTab() {
        // The tab count comes from mTitlesList. Adding a title without a matching icon makes
        // getIcon throw IndexOutOfBoundsException for the new position.
        tabLayout.setTabAdapter(new TabAdapter() {
            @Override
            public int getCount() {
                return mTitlesList.size();
            }

            @Override
            public ITabView.TabBadge getBadge(int position) {
                return null;
            }

            @Override
            public ITabView.TabIcon getIcon(int position) {
                // The same drawable is passed for both icon arguments, so a tab shows one picture
                // whether selected or not. The size is 55 by 55 before HexUtil.dp2px conversion.
                return new ITabView.TabIcon.Builder()
                        .setIcon(mIconList.get(position), mIconList.get(position))
                        .setIconGravity(Gravity.TOP)
                        .setIconSize(HexUtil.dp2px(activity, 55), HexUtil.dp2px(activity, 55))
                        .build();
            }

            @Override
            public ITabView.TabTitle getTitle(int position) {
                return new ITabView.TabTitle.Builder()
                        .setContent(mTitlesList.get(position))
                        .setTextColor(Color.rgb(26, 148, 230), Color.rgb(0, 0, 0))
                        .setTextSize(14)
                        .build();
            }

            @Override
            public int getBackground(int position) {
                return -1;
            }
        });
    }


    /**
     * Links tabs and pager both ways: onTabSelected moves the pager, and onPageSelected marks the
     * matching tab. Both parameters are final because the anonymous listeners capture them, and
     * they shadow the fields of the same name.
     */
    public void setupWithViewPager(final ViewPager viewPager, final VerticalTabLayout tabLayout) {
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                if (viewPager != null) {
                    // getAdapter() is non-null here only once setViewPager has set the adapter.
                    if (viewPager.getAdapter().getCount() >= position) {
                        viewPager.setCurrentItem(position);
                    }
                }
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the page changes, including changes made by the
                // setCurrentItem call in the tab listener.
                tabLayout.setTabSelected(position, true);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
