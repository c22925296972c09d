/*
 * Builds a five-entry variant of the template screen: a vertical tab strip with two-line labels
 * and separate icon sets, beside a vertically paged ScrollViewPager of TemplateNewFragment pages.
 * initView fills the parallel title and icon lists. initData builds the tabs, builds the pages,
 * and links tab selection and pager position both ways. Lists and pages are matched only by index,
 * so position n must describe the same page in all four lists.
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

public class TemplateManageFragmentNew2 extends BaseFragment {
    public static final String TAG = "TemplateManageFragmentNew";
    @BindView(R.id.tab_layout)
    VerticalTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ScrollViewPager viewPager;


    private ArrayList<Integer> mIconList;
    /**
     * Second icon set, one per tab, passed together with mIconList so a tab can show a different
     * drawable per state. It needs the same length as mTitlesList.
     */
    private ArrayList<Integer> mIconListSelect;
    private ArrayList<String> mTitlesList;
    private MainActivity activity;
    public List<Fragment> fragments;

    @Override
    public int getLayoutView() {
        return R.layout.activity_template_manager_new;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        // Throws ClassCastException unless the host is MainActivity. The activity supplies the
        // context for dp conversion.
        activity = (MainActivity) getActivity();

        mTitlesList = new ArrayList<>();
        mIconList = new ArrayList<>();
        mIconListSelect = new ArrayList<>();
        // Each label contains a newline, which splits it over two lines in the tab.
        mTitlesList.add("黑白红\n桌牌");
        mTitlesList.add("黑白红黄\n桌牌");
        mTitlesList.add("黑白红\n标牌");
        mTitlesList.add("黑白红\n会议标牌");
        mTitlesList.add("黑白红\n工位牌");


        // Icon names follow the string given to the page at the same index. Index 1 is icon_73 for
        // the page built with "7.3", and index 3 is icon_102 for "10.2".
        mIconList.add(R.drawable.icon_75_n);
        mIconList.add(R.drawable.icon_73_n);
        mIconList.add(R.drawable.icon_75_n);
        mIconList.add(R.drawable.icon_102_n);
        mIconList.add(R.drawable.icon_42_n);

        // The _s drawables pair with the _n drawables above by index.
        mIconListSelect.add(R.drawable.icon_75_s);
        mIconListSelect.add(R.drawable.icon_73_s);
        mIconListSelect.add(R.drawable.icon_75_s);
        mIconListSelect.add(R.drawable.icon_102_s);
        mIconListSelect.add(R.drawable.icon_42_s);
    }

    @Override
    public void initData() {

        // The tab adapter reads the lists filled in initView. The pager adapter must exist before
        // setupWithViewPager attaches a listener that reads it.
        setTab();
        setViewPager();
        viewPager.setScanScroll(false);
        setupWithViewPager(viewPager, tabLayout);
    }

    private void setViewPager() {
        fragments = new ArrayList<>();
        // Unlike TemplateManageFragmentNew, S3308 comes before S3312 here. This matches icon_75 at
        // index 2 and icon_102 at index 3.
        TemplateNewFragment s3300 = TemplateNewFragment.newInstance("7.5", Model.S3300);
        TemplateNewFragment s3300c = TemplateNewFragment.newInstance("7.3", Model.S3300C);
        TemplateNewFragment s3308 = TemplateNewFragment.newInstance("7.5", Model.S3308);
        TemplateNewFragment s3312 = TemplateNewFragment.newInstance("10.2", Model.S3312);
        TemplateNewFragment s3307 = TemplateNewFragment.newInstance("4.2", Model.S3307);

        fragments.add(s3300);
        fragments.add(s3300c);
        fragments.add(s3308);
        fragments.add(s3312);
        fragments.add(s3307);
        viewPager.setPageTransformer(true, new VerticalPageTransformer());
        viewPager.setAdapter(new PageAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.POSITION_NONE, fragments));
    }


    private void setTab() {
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
                // The first icon argument comes from mIconListSelect and the second from
                // mIconList. The size is 65 wide by 30 high before HexUtil.dp2px conversion.
                return new ITabView.TabIcon.Builder()
                        .setIcon(mIconListSelect.get(position), mIconList.get(position))
                        .setIconGravity(Gravity.TOP)
                        .setIconSize(HexUtil.dp2px(activity, 65), HexUtil.dp2px(activity, 30))
                        .build();
            }

            @Override
            public ITabView.TabTitle getTitle(int position) {
                // Text size is 16 here, against 14 in TemplateManageFragmentNew, and applies to
                // the two-line labels.
                return new ITabView.TabTitle.Builder()
                        .setContent(mTitlesList.get(position))
                        .setTextColor(Color.rgb(26, 148, 230), Color.rgb(0, 0, 0))
                        .setTextSize(16)
                        .build();
            }

            @Override
            public int getBackground(int position) {
                return -1;
            }
        });
    }


    /**
     * Same two-way link as in TemplateManageFragmentNew. The tab listener calls
     * viewPager.getAdapter(), so setViewPager must have run first.
     */
    public void setupWithViewPager(final ViewPager viewPager, final VerticalTabLayout tabLayout) {
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                if (viewPager != null) {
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
                // Marks the tab whose index equals the newly shown page, relying on tabs and pages
                // sharing one order.
                tabLayout.setTabSelected(position, true);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
