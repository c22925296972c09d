/*
 * Shows the privacy policy from a bundled HTML asset in a WebView that is built in code and placed
 * inside the content frame. The WebView is emptied and destroyed when the activity ends.
 */
package com.ralvatro.tableoffice.activity;

import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.utils.StatusBarUtil;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends BaseActivity {

	@BindView(R.id.content)
	FrameLayout content;


	@Override
	public int getLayoutId() {
		return R.layout.activity_privacy_policy;
	}

	private WebView webView;

	@Override
	public void initView() {
		final int color = getResources().getColor(R.color.blueTv);
		StatusBarUtil.setColor(this, color, 0);
		setTitle("隐私政策", Constant.Icon_Back);
		// Because it is added to content in code, onDestroy can detach it with removeAllViews
		// before destroying it.
		webView = new WebView(this);
		webView.setVerticalScrollBarEnabled(false);
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		content.addView(webView);
		webView.loadUrl("file:///android_asset/html/privacy_policy.html");
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onDestroy() {
		// Detaches the view first, then clears and blanks it. onPause affects only this WebView.
		content.removeAllViews();
		if (webView != null) {
			webView.clearHistory();
			webView.clearCache(true);
			webView.loadUrl("about:blank");
			webView.freeMemory();
			webView.onPause();
			webView.destroy();
			// Dropping the reference lets the destroyed view be garbage collected.
			webView = null;
		}
		super.onDestroy();
	}
}
