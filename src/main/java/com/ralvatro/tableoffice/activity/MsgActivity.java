/*
 * Shows the user's messages in a pull-to-refresh list and lets the user delete one message, or all
 * of them, on the server. The list is fetched with a progress indicator on start and silently on
 * pull-to-refresh. Each fetch replaces data, filters and reverses it, then creates the adapter the
 * first time and refreshes it on later fetches. A single delete arrives through the adapter's
 * child-click callback. Clear-all goes through a confirmation popup, and only its confirm button
 * runs the account-wide delete.
 */
package com.ralvatro.tableoffice.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.MsgAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.MsgListBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MsgActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<MsgListBean>, ConfirmPopupWindow.OnConfigWindowClickListener {
	public static final String TAG = "MsgActivity";
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.listMsg)
	RecyclerView listMsg;
	private ConfirmPopupWindow confirmWindow;
	private MsgAdapter msgAdapter;
	/**
	 * Replaced on each successful fetch. Single deletes and clear-all change this list in place
	 * and then refresh the adapter.
	 */
	private List<MsgListBean> data;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_msg;
	}

	@Override
	public void initView() {
		StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
		setTitle("消息", Constant.Icon_Back);
		// rightTv comes from BaseActivity; its click opens the clear-all confirmation.
		rightTv.setText("清空");
		confirmWindow = new ConfirmPopupWindow(this);
		confirmWindow.setOnConfigWindowClickListener(this);

		listMsg.setLayoutManager(new LinearLayoutManager(this));

		//刷新
		refreshLayout.setOnRefreshListener(refreshLayout -> getMsgList(false));
	}

	@Override
	public void initData() {
		getMsgList(true);
	}

	@OnClick(R.id.rightTv)
	public void onViewClicked() {
		confirmWindow.show("消息删除", "您确定要清空所有消息吗？");
	}

	@Override
	public void onConfigWindow(View view) {
		// Any popup button closes the popup, but only tvConfirm goes on to clear the messages.
		confirmWindow.dismiss();
		if (view.getId() == R.id.tvConfirm) {
			clearMessage();
		}
	}

	/**
	 * 获取消息列表
	 */
	private void getMsgList(boolean isShow) {
		httpModel.get("UserMessage", null,isShow, new ResponseListener() {
			@Override
			public void onNext(String response) {
				Type type = new TypeToken<BaseBean<List<MsgListBean>>>() {
				}.getType();
				data = GsonParseUtils.getInstance().fromJsonTT(response, type);
				// Messages whose content contains 成功 are removed before they are displayed.
				for (Iterator<MsgListBean> iterable = data.iterator(); iterable.hasNext();) {
					MsgListBean excel = iterable.next();
					if (excel.getContent().contains("成功")) {
						iterable.remove();
					}
				}
				// Reversing in place puts the last entry returned by the server at the top.
				Collections.reverse(data);
				if (msgAdapter == null) {
					msgAdapter = new MsgAdapter(MsgActivity.this, data);
					listMsg.setAdapter(msgAdapter);
					msgAdapter.setOnChildViewClickListener(MsgActivity.this);
				} else {
					msgAdapter.notifyDataSetChanged(data);
				}
			}

			@Override
			public void onComplete() {
				super.onComplete();
				// Runs when the request completes, ending the pull-to-refresh spinner.
				refreshLayout.finishRefresh();
			}
		});
	}

	/**
	 * 删除单个消息
	 */
	@Override
	public void onChildViewClick(View view, MsgListBean msgListBean,int positon) {

		Map<String, String> requestBody = new HashMap<>();
		requestBody.put("id", msgListBean.getID());
		httpModel.delete("newtablecard/usermessage", requestBody, true, new ResponseListener() {
			@Override
			public void onNext(String response) {
				BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
				ToastUtils.showShort(MsgActivity.this, baseBean.getMessage());
				// The local entry is removed only after the server answers, using the position
				// that came with the click.
				data.remove(positon);
				msgAdapter.notifyDataSetChanged();
			}
		});
	}


	private void clearMessage() {
		httpModel.delete("newtablecard/usermessage-by-account", true, new ResponseListener() {
			@Override
			public void onNext(String response) {
				BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
				ToastUtils.showShort(MsgActivity.this, baseBean.getMessage());
				// Covers a clear-all that is confirmed before the first fetch has created the list
				// and the adapter.
				if (data != null && msgAdapter != null) {
					data.clear();
					msgAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping the screen also closes the confirmation popup, so it is not left showing.
		confirmWindow.dismiss();
	}
}
