/*
 * Shows photo libraries for four screen sizes as tabs over a pager of PhotoListFragment pages.
 * initData adds the tabs, builds the pager and links the two in both directions. If the launching
 * intent carried a size, it then selects the matching tab. When a size was supplied, leaving the
 * screen sets result code 2 for the caller.
 */
package com.ralvatro.tableoffice.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.PageAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.fragment.photo.PhotoListFragment;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoManageActivity extends BaseActivity {

	@BindView(R.id.photo_tab_title)
	TabLayout tabTitle;
	@BindView(R.id.photo_view_pager)
	ScrollViewPager viewPager;
	private String size;

	@Override
	public int getLayoutId() {
		return R.layout.photo_manage_activity;
	}

	/**
	 * The order must match the fragments added in setViewPager and the indexes chosen in initData,
	 * because tab i shows page i.
	 */
	public static final String[] tabTitles = {"7.5寸黑白红", "10.2寸黑白红", "4.2寸黑白红", "7.3寸黑白红黄"};

	@Override
	public void initView() {
		final int color = getResources().getColor(R.color.blueTv);
		StatusBarUtil.setColor(this, color, 0);

		setTitle("图库管理", Constant.Icon_Back);
		viewPager.setScanScroll(false);
	}



	@Override
	public void initData() {
		// The tabs must exist before the size check below, since getTabAt returns null on an empty
		// TabLayout.
		setTab();
		setViewPager();
		size = getIntent().getStringExtra("size");
		if (!TextUtils.isEmpty(size)) {
			// For example, size "10.2" selects tab 1, and the tab listener then moves the pager to
			// page 1. A size that matches none leaves the first tab, which is selected when it is
			// added.
			if ("7.5".equals(size)) {
				tabTitle.getTabAt(0).select();
			} else if ("10.2".equals(size)) {
				tabTitle.getTabAt(1).select();
			} else if ("4.2".equals(size)) {
				tabTitle.getTabAt(2).select();
			} else if ("7.3".equals(size)) {
				tabTitle.getTabAt(3).select();
			}
		}

	}

	public List<Fragment> fragments = new ArrayList<>();

	/**
	 * ViewPager
	 */
	private void setViewPager() {
		fragments.add(new PhotoListFragment("7.5",0));
		fragments.add(new PhotoListFragment("10.2",0));
		fragments.add(new PhotoListFragment("4.2",0));
		// The second argument is 1 only for the 7.3 page and 0 for the other three.
		fragments.add(new PhotoListFragment("7.3",1));
		viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.POSITION_NONE,fragments));
		//TabLayout指示器跟随ViewPager滑动变化
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabTitle));
		//ViewPager跟随TabLayout指示器滑动变化
		tabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Tab selection is the path that changes pages here, including the selection made
				// from the intent's size.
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

	/**
	 * 添加Tab
	 */
	private void setTab() {
		for (int i = 0; i < tabTitles.length; i++) {
			tabTitle.addTab(tabTitle.newTab().setText(tabTitles[i]));
		}
	}

	@OnClick(R.id.rightIcon)
	@Override
	public void onParentViewClicked(View view) {
		super.onParentViewClicked(view);
		switch (view.getId()) {
			case 2:
			case R.id.leftIcon:
				// When the screen was opened with a size, result code 2 is set for the caller;
				// without a size, the screen finishes.
				if (!TextUtils.isEmpty(size)) {
					setResult(2);
				} else {
					finish();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// the result has to be set before the activity finishes
		if (!TextUtils.isEmpty(size)) {
			setResult(2);
		}
		super.onBackPressed();
	}
}
