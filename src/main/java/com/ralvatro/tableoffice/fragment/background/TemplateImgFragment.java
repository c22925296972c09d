/*
 * Shows the built-in template images for one device model in a three-column grid and returns the
 * tapped image to ImageActivity as its result. Images are copied from per-model lists held on
 * MainApplication and filtered by orderNo according to imgModel. When the source list is empty,
 * TemplateUtils.getPhotos is asked to fetch it. A pull-down or tv_refresh calls
 * TemplateUtils.loadTemplate, and onEvent rebuilds the grid on Event_Refresh_Template. The isFirst
 * and isFragmentVisible flags defer a rebuild to the next visibility when the event arrives while
 * the fragment is hidden.
 */
package com.ralvatro.tableoffice.fragment.background;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.MainApplication;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.activity.ImageActivity;
import com.ralvatro.tableoffice.adapter.TemplateImgAdapter;
import com.ralvatro.tableoffice.base.BaseFragment;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.utils.TemplateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemplateImgFragment extends BaseFragment implements BaseRecyAdapter.OnItemClickListener<PhotoBean>{

    public static final String MODEL = "model";
    public static final String SIZE = "size";
    public static final String IMGMODEL = "imgModel";

    private String model,size;
    private int imgModel;
    @BindView(R.id.listImg)
    RecyclerView listImg;
    private TemplateImgAdapter adapter;
    /**
     * The cast in initView requires the host to be ImageActivity; any other host throws there.
     */
    private ImageActivity activity;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private EventBus bus;
    private boolean isFirst=true, isFragmentVisible;

    @BindView(R.id.tv_refresh)
    TextView tv_refresh;

    public static TemplateImgFragment newInstance(String model,String size,int imgModel){
        TemplateImgFragment templateFragment = new TemplateImgFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MODEL,model);
        bundle.putString(SIZE,size);
        bundle.putInt(IMGMODEL,imgModel);
        templateFragment.setArguments(bundle);
        return templateFragment;
    }

    @Override
    public void getArgument() {
        super.getArgument();
        Bundle bundle = getArguments();
        model = bundle.getString(MODEL);
        size=bundle.getString(SIZE);
        imgModel=bundle.getInt(IMGMODEL);

    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_img;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        activity=(ImageActivity)getActivity();
        bus= EventBus.getDefault();
        if(!bus.isRegistered(this)){
            bus.register(this);
        }
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        listImg.setLayoutManager(layoutManager);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        //下拉获取固定图片
        setPullRefresher();
    }

    @Override
    public void onFragmentIsVisible(boolean isVisible) {
        super.onFragmentIsVisible(isVisible);
        isFragmentVisible = isVisible;
        // Runs on first visibility, and again on the next visibility after event 10 arrives while
        // hidden. Otherwise the list is rebuilt on event 10 while the fragment is visible.
        if(isVisible&&isFirst){
            //获取图片数据
            initDataList();
            isFirst=false;
        }
    }

    private void setPullRefresher() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passes false where the tv_refresh button passes true.
                TemplateUtils.getInstance().loadTemplate(false,loadingDialog,activity,httpModel,model);
            }
        });
    }

    private void initDataList() {
        // A new list, so the removals below do not change the shared MainApplication lists.
        List<PhotoBean> ptList=new ArrayList<>();
        // model must be non-null. Paired models share one list, and S3300D uses the plain photos
        // list; a model matching no branch leaves ptList empty and triggers a fetch.
        if (model.equals(Model.S3300) || model.equals(Model.S3300B)) {
            if(null!=MainApplication.getInstance().photos_S3300) {
                ptList.addAll(MainApplication.getInstance().photos_S3300);
            }
        } else if (model.equals(Model.S3312)){
            if(null!=MainApplication.getInstance().photos_S3312) {
                ptList.addAll(MainApplication.getInstance().photos_S3312);
            }
        } else if (model.equals(Model.S3300D)){
            if(null!=MainApplication.getInstance().photos) {
                ptList.addAll(MainApplication.getInstance().photos);
            }
        } else if (model.equals(Model.S3307)||model.equals(Model.S3307B)){
            if(null!=MainApplication.getInstance().photos_S3307) {
                ptList.addAll(MainApplication.getInstance().photos_S3307);
            }
        } else if (model.equals(Model.S3308)||model.equals(Model.S3308B)||model.equals(Model.S3306)){
            if(null!=MainApplication.getInstance().photos_S3308) {
                ptList.addAll(MainApplication.getInstance().photos_S3308);
            }
        } else if (model.equals(Model.S3318)){
            if(null!=MainApplication.getInstance().photos_S3318) {
                ptList.addAll(MainApplication.getInstance().photos_S3318);
            }
        } else if (model.equals(Model.S3300P)){
            if(null!=MainApplication.getInstance().photos_S3300P) {
                ptList.addAll(MainApplication.getInstance().photos_S3300P);
            }
        } else if (model.equals(Model.S3300C)){
            if(null!=MainApplication.getInstance().photos_S3300C) {
                ptList.addAll(MainApplication.getInstance().photos_S3300C);
            }
        }  else if (model.equals(Model.S3318C)){
            if(null!=MainApplication.getInstance().photos_S3318C) {
                ptList.addAll(MainApplication.getInstance().photos_S3318C);
            }
        }
        // Emptiness is checked before filtering, so a list whose entries are all filtered out
        // shows an empty grid instead of fetching.
        if (ptList.size()>0){
            for (Iterator<PhotoBean> iterator = ptList.iterator(); iterator.hasNext(); ) {
                PhotoBean next = iterator.next();
                // For example, orderNo 18 is dropped when imgModel is 2 and kept otherwise, while
                // orderNo 22 or 99 is always dropped. The ranges do not overlap, so each element
                // is removed at most once per next, as Iterator.remove requires.
                if (imgModel == 2){
                    if (next.getOrderNo()>=16 && next.getOrderNo()<=20){
                        iterator.remove(); //16-20为自定义模板
                    }
                }else {
                    if (next.getOrderNo()>=1 && next.getOrderNo()<=15){
                        iterator.remove();
                    }
                }
                if (next.getOrderNo()>=21 && next.getOrderNo()<=25){
                    iterator.remove();
                }
                if (next.getOrderNo()>=99){
                    iterator.remove();
                }
            }
            // A new adapter is built on each rebuild, so the click listener has to be attached
            // again.
            adapter=new TemplateImgAdapter(activity,ptList);
            listImg.setAdapter(adapter);
            adapter.notifyDataSetChanged(ptList);
            adapter.setOnItemClickListener(this);
        }else {
            // The first argument is true here; the refresh paths pass their own values.
            TemplateUtils.getInstance().getPhotos(true,loadingDialog,activity,httpModel,model);
        }
    }

    @OnClick({R.id.tv_refresh})
    public void onViewClicked(View v) {
        int viewId = v.getId();
       switch (viewId){
           case R.id.tv_refresh:
               TemplateUtils.getInstance().loadTemplate(true,loadingDialog,activity,httpModel,model);
               break;
       }
    }

    //更新信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event){
        // Code 10 ends any pull in progress. The list is rebuilt only when visible, and the
        // next-visibility load covers the hidden case.
        if (event.getCode()== Constant.Event_Refresh_Template){
            //刷新数据
            if(null!=refreshLayout){
            // Guards against the event arriving while no view is bound.
            refreshLayout.finishRefresh();
            }
            if(isFragmentVisible){
                initDataList();
            }else {
                isFirst=true;
            }
        }else if (event.getCode()==Constant.Event_syn_Template){
            // Runs whether or not the fragment is visible.
            TemplateUtils.getInstance().getPhotos(true,loadingDialog,activity,httpModel,model);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        bus.unregister(this);
    }

    @Override
    public void onItemClick(int position, PhotoBean itemData, View itemView) {
        // Returns the tapped image to ImageActivity, which then closes.
        Intent intent=new Intent();
        intent.putExtra("bundle_bean", itemData); //传输图片
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
