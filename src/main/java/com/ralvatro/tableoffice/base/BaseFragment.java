/*
 * Supplies a base for page fragments: onCreateView inflates a title-bar frame, inserts the
 * subclass layout into its content area, and binds views with ButterKnife. It then creates an
 * HttpModel and a loading HUD and runs getArgument, initView and initData in that order. The root
 * view is built once and reused on later onCreateView calls. Visibility hints are forwarded to
 * onFragmentIsVisible after onCreate, and the bindings are released only in onDestroy.
 */
package com.ralvatro.tableoffice.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.model.HttpModel;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragment extends Fragment implements DialogInterface.OnCancelListener {
    public LinearLayout baseView;
    public LinearLayout baseContent;
    private View fragmentView;
    private Unbinder bind;
    public HttpModel httpModel;
    public KProgressHUD loadingDialog;
    public Bundle savedInstanceState;
    /**
     * Becomes true in onCreate, after which each setUserVisibleHint call reaches
     * onFragmentIsVisible.
     */
    private boolean isCreated = false;
    private boolean isVisible = false;
    private int menuIcon = 0;
    public final int SILD_MENU = 1;
    public final int SCAN_MENU = 2;

    /**
     * These ids may come from the frame layout or the subclass layout, since ButterKnife binds
     * against baseView, which contains both.
     */
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.leftIcon)
    public ImageView leftIcon;
    @BindView(R.id.rightIcon)
    public ImageView rightIcon;
    @BindView(R.id.titleBar)
    public RelativeLayout titleBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the root keeps the subclass views and their state; it is detached first because
        // a view cannot be added to a second parent.
        if (baseView != null) {
            ViewGroup parent = (ViewGroup) baseView.getParent();
            if (parent != null) {
                parent.removeView(baseView);
            }
            return baseView;
        }

        baseView = (LinearLayout) inflater.inflate(R.layout.base_fragment_view, container, false);
        baseContent = baseView.findViewById(R.id.base_content);
        // baseView supplies LinearLayout layout params; the view is then added to baseContent,
        // also a LinearLayout.
        fragmentView = inflater.inflate(getLayoutView(), baseView, false);
        baseContent.addView(fragmentView);
        //当EditText不在底部时，输入法不遮挡布局
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        bind = ButterKnife.bind(this, baseView);
        this.savedInstanceState = savedInstanceState;
        httpModel = new HttpModel(getActivity());
        // Cancellable via back or outside touch, which routes to onCancel; the 500 ms grace time
        // skips the HUD for requests that finish quickly.
        loadingDialog = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("加载中...")
                .setCancellable(true)
                .setCancellable(this)
                .setGraceTime(500)
                .setSize(170, 130)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        // Runs before initView and initData, so a subclass can read fragment arguments into fields
        // that both hooks then use.
        getArgument();
        initView();
        initData();
        // A hint of true that arrived before the view existed is delivered here, once views are
        // bound.
        if (isVisible) onFragmentIsVisible(isVisible);
        return baseView;
    }

    public void getArgument() {
    }

    public abstract int getLayoutView();

    public abstract void initView();

    public abstract void initData();

    /**
     * Sets the title text and the left and right icons from drawable resource ids; the fields are
     * bound only once onCreateView has run.
     */
    public void initTitlBar(int left, String title, int right) {
        this.title.setText(title);
        this.leftIcon.setImageResource(left);
        this.rightIcon.setImageResource(right);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isCreated) onFragmentIsVisible(isVisible);
    }

    /**
     * Empty by default; it may run between onCreate and onCreateView, while bound views are still
     * null.
     */
    public void onFragmentIsVisible(boolean isVisible) {
    }

    /**
     * 进度框点击了取消，取消网络请求
     *
     * @param dialog
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels the OkGo requests whose tag is this fragment instance.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * 延迟200ms打开手机输入法
     *
     * @param editText
     */
    public void openInputMethod(final EditText editText) {
        // The task fires once after 200 ms on a background timer thread and cancels its own timer.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * 关闭输入法
     */
    public void closeInputMethod() {
        // Exceptions, for example from a null current focus, are caught and ignored.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        } finally {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here rather than when the view is destroyed matches the cached root, whose
        // bindings stay in use until the fragment itself goes away.
        bind.unbind();
    }
}
