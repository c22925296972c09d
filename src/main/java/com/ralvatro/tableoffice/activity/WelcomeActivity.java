/*
 * Shows five images in a ViewPager with a row of dot indicators kept in step with the current
 * page. initView builds one ImageView per drawable and styles the dots; the page listener moves
 * the highlighted dot and reveals tvOpen on the last page. Both tvJump and tvOpen lead to
 * LoginActivity through goActivityKill.
 */
package com.ralvatro.tableoffice.activity;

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
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {


    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tvJump)
    TextView tvJump;
    @BindView(R.id.linDot)
    LinearLayout linDot;
    @BindView(R.id.tvOpen)
    TextView tvOpen;

    /**
     * Page views in display order; their count sets the bounds checked in setCurrentDot.
     */
    private List<ImageView> imgs;
    /**
     * Index of the dot currently drawn as a rectangle; setCurrentDot resets that dot before moving
     * on.
     */
    private int currentIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this, 0);
        // Hides the shared title bar so the images fill the screen beneath the translucent status
        // bar.
        titleBar.setVisibility(View.GONE);
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.welcome_1);
        list.add(R.drawable.welcome_2);
        list.add(R.drawable.welcome_3);
        list.add(R.drawable.welcome_4);
        list.add(R.drawable.welcome_5);
        imgs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int img = list.get(i);
            ImageView view = new ImageView(this);
            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            view.setLayoutParams(lp);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageResource(img);
            imgs.add(view);
            // The dots come from the layout rather than from this loop, so linDot must already
            // hold one ImageView child for each page.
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
                setCurrentDot(position);
                // tvOpen appears on the last page (index 4 of five) and is not hidden again when
                // paging back.
                if (position == list.size() - 1) tvOpen.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.tvJump, R.id.tvOpen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvJump:
            case R.id.tvOpen:
                // Both buttons lead to the same destination, whether the user skips ahead or
                // reaches the end.
                IntentUtil.get().goActivityKill(this, LoginActivity.class);
                break;
        }
    }

    private void setCurrentDot(int position) {
        // Ignores out-of-range positions and reselection of the current dot. For example, moving
        // from 0 to 2 makes dot 2 a rectangle and turns dot 0 back into a circle.
        if (position < 0 || position > imgs.size() - 1 || currentIndex == position) return;
        ((ImageView) linDot.getChildAt(position)).setImageDrawable(null);
        ((ImageView) linDot.getChildAt(position)).setImageResource(R.drawable.ic_rect_dot);
        ((ImageView) linDot.getChildAt(currentIndex)).setImageDrawable(null);
        ((ImageView) linDot.getChildAt(currentIndex)).setImageResource(R.drawable.ic_circle_dot);
        currentIndex = position;
    }
}
