/*
 * Shows a five-page swipeable guide with a row of indicator dots and, when the open button is
 * pressed, returns the page last selected to the caller. initView builds one ImageView per
 * drawable and marks the first dot as current. The page listener then moves the highlight through
 * setCurrentDot, which keeps currentIndex in step with the pager.
 */
package com.ralvatro.tableoffice.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.WelcomePageAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {


    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.linDot)
    LinearLayout linDot;
    @BindView(R.id.tvOpen)
    TextView tvOpen;
    private List<ImageView> imgs;
    /**
     * Index of the highlighted dot and page; starts at 0 and is sent back as "bundle_position".
     */
    private int currentIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("操作指引", Constant.Icon_Back);
        List<Integer> list = new ArrayList();
        list.add(R.drawable.welcome_1);
        list.add(R.drawable.welcome_2);
        list.add(R.drawable.welcome_3);
        list.add(R.drawable.welcome_4);
        list.add(R.drawable.welcome_5);
        imgs = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            int img = list.get(i);
            ImageView view = new ImageView(this);
            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            view.setLayoutParams(lp);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageResource(img);
            imgs.add(view);
            // linDot in the layout must hold at least as many ImageView children as there are
            // images, or this cast or the call on it fails.
            ImageView childAt = (ImageView) linDot.getChildAt(i);
            if (i == 0) {
                childAt.setImageResource(R.drawable.ic_rect_dot);
                currentIndex = i;
            } else {
                childAt.setImageResource(R.drawable.ic_circle_dot);
            }
        }
        WelcomePageAdapter adapter = new WelcomePageAdapter(this, imgs);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for every page change the pager reports, so the dots follow the selected
                // page.
                setCurrentDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick({ R.id.tvOpen})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tvOpen:
                Intent intent = new Intent();
                // Returns the last selected page index with RESULT_OK.
                intent.putExtra("bundle_position", currentIndex);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void setCurrentDot(int position) {
        // Ignores out-of-range positions and a repeat of the current page; selecting page 2 while
        // on page 2 leaves the dots as they are.
        if (position < 0 || position > imgs.size() - 1 || currentIndex == position) {
            return;
        }

        ((ImageView) linDot.getChildAt(position)).setImageDrawable(null);
        ((ImageView) linDot.getChildAt(position)).setImageResource(R.drawable.ic_rect_dot);

        ((ImageView) linDot.getChildAt(currentIndex)).setImageDrawable(null);
        ((ImageView) linDot.getChildAt(currentIndex)).setImageResource(R.drawable.ic_circle_dot);

        // Updated last, because the old index is needed above to reset the previous dot.
        currentIndex = position;
    }
}
