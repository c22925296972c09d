/*
 * Binds each device row of a list: labels, battery and signal levels, link icons, and the controls
 * for the current display type (swipe menu, checkbox selection, or template preview). Clicks on
 * row views carry the row position as the view tag and are passed on, with the bound bean, to the
 * inherited childViewClickListener. The activation label owns its own listener, which starts a
 * countdown timer per row; timers live in a SparseArray keyed by position until they complete.
 * cancelTimers and cancelTimer stop those timers, and setType switches mode, clearing every check
 * flag first.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.TemplateInfoBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.model.BleActivationTimer;
import com.ralvatro.tableoffice.model.TemplateModel;
import com.ralvatro.tableoffice.utils.DensityUtils;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.view.InformationView;
import com.ralvatro.tableoffice.view.TemplateView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

/**
 * 描述：蓝牙设备
 */

public class BleDeskSignAdapter extends BaseRecyAdapter<DevBean.ListBean> implements View.OnClickListener {


    public static final int CHECK_TYPE = 1;//价签绑定 下的列表单选类型
    /**
     * In myBindViewHolder this type turns swiping on and hides the checkbox; any type value other
     * than this one and CHECK_TYPE falls into the template-preview branch.
     */
    public static final int SWIPE_MENU_TYPE = 0;//默认的类型,单选 和滑动状态
    public static final int NORMAL_TYPE = 2;//模板详情 下的列表,长按进去选择，模板详情预览
    /**
     * Template bitmap resolution handed to initTemplate; shared by all rows and overwritten from
     * the row's size just before each use, so the defaults only hold until the first preview is
     * bound.
     */
    int width = 800;
    int height = 480;
    /**
     * These three views are reassigned on every bind, so they point at the most recently bound row
     * and are only meaningful inside that bind.
     */
    private LinearLayout itemView;
    private TextView tvModify;
    private TextView tvDelete;
    private boolean isModify = true;
    private int type = SWIPE_MENU_TYPE;
    private Context context;
    /**
     * Activation timers keyed by adapter position, since getItemId returns the position; an entry
     * is added on the first activation click for a row and removed only when its timing completes.
     */
    SparseArray<BleActivationTimer> timers;
    private boolean isEnable;//是否开启点击事件

    public void setTemplateEnable(boolean templateEnable) {
        isEnable = templateEnable;
    }

    /**
     * Chooses which of the layouts from initTemplate is previewed: 1 takes index 1, any other
     * value takes index 0.
     */
    private int tabPosition;//模板 屏幕方向的tab 0正 1反
    private String model;
    public void setSlide(boolean slide) {
        isSlide = slide;
    }
    private boolean isSlide;

    /**
     * Without a type argument the adapter starts in SWIPE_MENU_TYPE and model stays null.
     */
    public BleDeskSignAdapter(Context context, List<DevBean.ListBean> datas) {
        super(context, datas);
        this.context = context;
        timers = new SparseArray<>();
    }

    public BleDeskSignAdapter(Context context, List<DevBean.ListBean> datas, int type) {
        super(context, datas);
        this.type = type;
        this.context = context;
        timers = new SparseArray<>();
    }

    public BleDeskSignAdapter(Context context, List<DevBean.ListBean> datas, int type, String model) {
        super(context, datas);
        this.type = type;
        this.context = context;
        timers = new SparseArray<>();
        this.model = model;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * Clears every item's check flag before rebinding, so a selection made in one mode does not
     * show as checked after switching.
     */
    public void setType(int type) {
        this.type = type;
        List<DevBean.ListBean> datas = getDatas();
        for (DevBean.ListBean bean : datas) {
            bean.setCheck(false);
        }
        notifyDataSetChanged();

    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_desksign;
    }

    @Override
    public int getItemViewType(int position, DevBean.ListBean devBean) {
        return SWIPE_MENU_TYPE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int userRole;//0:管理员，1：经理，2：普通用户

    @Override
    public void myBindViewHolder(ViewHolder holder, List<DevBean.ListBean> list, DevBean.ListBean deskSignBean, int position, int itemType) {


        String userName = (String) SPUtils.getInstance(context).get("sp_username", "");

        // The role is read from preferences again on every bind, so a changed role takes effect on
        // the next rebind.
        userRole = (int) SPUtils.getInstance(context).get("Sp_UserRole", 0);
        holder.setText(R.id.tvId, "OID：" + deskSignBean.getNumber());
        holder.setText(R.id.tvName, "设备名称：" + deskSignBean.getName());
        holder.setText(R.id.tvSize, TextUtils.isEmpty(deskSignBean.getSize()) ? "" : "尺寸：" + deskSignBean.getSize());
        SwipeMenuLayout menu = holder.getView(R.id.menu);
        RadioGroup linIns = holder.getView(R.id.linIns);
        RadioButton rbZheng = holder.getView(R.id.rbZheng);
        RadioButton rbFan = holder.getView(R.id.rbFan);
        CheckBox checkDev = holder.getView(R.id.checkDev);
        ImageView imgPower = holder.getView(R.id.imgPower);
        ImageView imgSignal = holder.getView(R.id.imgSignal);

        TemplateView template = holder.getView(R.id.template);
        TextView tvActivite = holder.getView(R.id.tvActivite);
        TextView tvVersion = holder.getView(R.id.tvVersion);
        TextView tvStep = holder.getView(R.id.tvStep);
        TextView tvModel = holder.getView(R.id.tvModel);
        TextView tvNumber = holder.getView(R.id.tvNumber);
        TextView tvStatus = holder.getView(R.id.tvStatus);
        TextView tvUser = holder.getView(R.id.tvUser);
        TextView tvSerialNumber = holder.getView(R.id.tvSerialNumber);
        CardView card = holder.getView(R.id.card);
        TextView tv_signal = holder.getView(R.id.tv_signal);
        TextView tv_power = holder.getView(R.id.tv_power);
        ImageView img_lora = holder.getView(R.id.img_lora);
        ImageView img_gateway = holder.getView(R.id.img_gateway);
        ImageView img_wifi = holder.getView(R.id.img_wifi);
        TextView tvComplete = holder.getView(R.id.tvComplete);
        TextView tvStickTop = holder.getView(R.id.tvStickTop);
        tvActivite.setText(deskSignBean.isComplete() ? "已激活" : "激活蓝牙");

        // The switch below sets a colour for positions 1 to 3, but the modulo block after the
        // link-type text runs later and its choice is the one that stays.
        int index = position + 1;
        if (index == 1){

        }else if (index >= 2){
            switch (position) {
                case 1:
                    tvStep.setBackgroundResource(R.drawable.bg_dev_b399ff);
                    break;
                case 2:
                    tvStep.setBackgroundResource(R.drawable.bg_dev_6cc7ff);
                    break;
                case 3:
                    tvStep.setBackgroundResource(R.drawable.bg_dev_ffb823);
                    break;
            }
        }
        // Only link types 0 to 3 set the text; any other value leaves whatever a recycled view
        // showed before.
        if (Model.isDevType(deskSignBean.getModel()) == 0) {
            tvComplete.setText("通讯类型：LoRa+蓝牙");
        } else if (Model.isDevType(deskSignBean.getModel()) == 1) {
            tvComplete.setText("通讯类型：LoRa+WIFI");
        } else if (Model.isDevType(deskSignBean.getModel()) == 2) {
            tvComplete.setText("通讯类型：蓝牙");
        }else if (Model.isDevType(deskSignBean.getModel()) == 3) {
            tvComplete.setText("通讯类型：蓝牙+WIFI");
        }
        // Cycles three colours by position: position 0 gives index 1, (1-1)%3 is 0, purple;
        // position 4 gives index 5, (5-2)%3 is 0, blue; position 5 gives index 6, 6%3 is 0, amber.
        if ((index-1) % 3 == 0) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_b399ff);
        } else if ((index - 2) % 3 == 0) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_6cc7ff);
        } else if (index % 3 == 0) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_ffb823);
        }
        tvModel.setText("桌牌型号：" + (!TextUtils.isEmpty(deskSignBean.getModel()) ? deskSignBean.getModel() : "暂无"));
        tvNumber.setText("设备编码：" + (!TextUtils.isEmpty(deskSignBean.getCustomID()) ? deskSignBean.getCustomID() : "暂无"));
        tvVersion.setText("固件版本：" + (!TextUtils.isEmpty(deskSignBean.getFirmwareVersion()) ? deskSignBean.getFirmwareVersion() : "暂无"));
        tvUser.setText("添加人员：" + (!TextUtils.isEmpty(deskSignBean.getCreator()) ? deskSignBean.getCreator() : "暂无"));
        if (deskSignBean.isFan()) {
            rbFan.setChecked(true);
            rbFan.setTextColor(context.getResources().getColor(R.color.white));
            rbZheng.setTextColor(context.getResources().getColor(R.color.grayTv));
        } else {
            rbZheng.setChecked(true);
            rbZheng.setTextColor(context.getResources().getColor(R.color.white));
            rbFan.setTextColor(context.getResources().getColor(R.color.grayTv));
        }
        // The checkbox is only a mirror of the bean's check flag; with focus and clicks disabled
        // it never takes the tap itself.
        checkDev.setChecked(deskSignBean.isCheck());
        checkDev.setFocusable(false);
        checkDev.setClickable(false);
        tvModify = holder.getView(R.id.tvModify);
        tvDelete = holder.getView(R.id.tvDelete);
        itemView = holder.getView(R.id.itemView);
        // Each clickable view carries its row position as its tag; onClick casts the tag back to
        // int, so any view given this adapter as listener needs a tag set here.
        tvModify.setTag(position);
        tvDelete.setTag(position);
        itemView.setTag(position);
        tvStickTop.setTag(position);
        checkDev.setTag(position);
        template.setTag(position);
        tvStatus.setTag(position);
        tvActivite.setTag(position);
        tvModify.setOnClickListener(this);
        tvStickTop.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        itemView.setOnClickListener(this);
        template.setOnClickListener(this);
        tvStatus.setOnClickListener(this);
        // The activation label gets its own lambda rather than onClick, so it can manage the row
        // timer before notifying the listener.
        tvActivite.setOnClickListener(view -> {
            if (!deskSignBean.isComplete()) {
                //获取定时器
                BleActivationTimer bleActivationTimer = timers.get((int) getItemId(position));
                //如果不存在，则添加
                if (bleActivationTimer == null) {
                    bleActivationTimer = new BleActivationTimer(new BleActivationTimer.OnTimeStatusListener() {
                        @Override
                        public void onTiming(String time) {

                        }

                        @Override
                        public void onTimingCompleted() {
                            // On completion the row goes back to inactive, its timer entry is
                            // dropped so the next click builds a fresh one, and the captured label
                            // shows the activation text again.
                            deskSignBean.setComplete(false);
                            timers.remove((int) getItemId(position));
                            tvActivite.setText("激活蓝牙");
                        }
                    });
                    timers.put((int) getItemId(position), bleActivationTimer);
                }
                bleActivationTimer.startTiming(10);
            }
            // The listener is notified on every click, whether or not the row was already
            // complete.
            if (childViewClickListener != null) {
                childViewClickListener.onChildViewClick(view, getDatas().get(position), position);
            }
        });


        if (!isModify) {
            tvModify.setVisibility(View.GONE);
            tvDelete.setText("移除");
        }
        //普通用户（自己添加）权限少
        if (userRole == Constant.ROLE_EMPLOYEE && !userName.equals(deskSignBean.getCreator())) {
            tvDelete.setVisibility(View.GONE);
        } else {
            tvDelete.setVisibility(View.VISIBLE);
        }
        if (userRole == Constant.ROLE_PERSON) {
            tvUser.setVisibility(View.GONE);
        } else {
            tvUser.setVisibility(View.VISIBLE);
        }
        // A missing card style is built from size and model and stored on the bean, so later binds
        // of the same item reuse it instead of rebuilding.
        if (deskSignBean.getCardStyle() == null) {
            deskSignBean.setCardStyle(TemplateModel.getInstance().createCardStyle(deskSignBean.getSize(), deskSignBean.getModel()));
        }

        double powerDouble = 0;
        if (!TextUtils.isEmpty(deskSignBean.getBatteryLevel())) {
            // Double.valueOf throws NumberFormatException for non-numeric text, which propagates
            // out of the bind; empty or null text keeps 0.
            powerDouble = Double.valueOf(deskSignBean.getBatteryLevel());
        }

        int signal = 0;
        if (!TextUtils.isEmpty(deskSignBean.getSignal())) {
            // Integer.valueOf accepts only whole numbers, so text such as -65.5 throws
            // NumberFormatException here.
            signal = Integer.valueOf(deskSignBean.getSignal());
        }

        // Both views are reset to visible first because a recycled holder may still be hidden from
        // an earlier row with no reading.
        imgPower.setVisibility(View.VISIBLE);
        tv_power.setVisibility(View.VISIBLE);
        // 0 means no reading and hides the battery views; otherwise below 2.65 is low, 2.65 up to
        // but not including 2.8 is medium, and 2.8 or more is high, e.g. 2.7 shows medium.
        if (powerDouble == 0) {
            imgPower.setVisibility(View.INVISIBLE);
            tv_power.setVisibility(View.INVISIBLE);
        } else if (powerDouble < 2.65) {
            imgPower.setImageResource(R.drawable.power_low);
            tv_power.setText("低");
        } else if (powerDouble < 2.8 && powerDouble >= 2.65) {
            imgPower.setImageResource(R.drawable.power_nomral);
            tv_power.setText("中");
        } else {
            // Reached only by a value that fails every comparison, such as NaN parsed from the
            // text; then only the icon is hidden.
            if (powerDouble >= 2.8) {
                imgPower.setImageResource(R.drawable.power_strong);
                tv_power.setText("高");
            } else {
                imgPower.setVisibility(View.INVISIBLE);
            }

        }
        imgSignal.setVisibility(View.VISIBLE);
        tv_signal.setVisibility(View.VISIBLE);
        // 0 means no reading and hides both views; -60 or higher (any positive value too) is
        // strong, above -80 up to -60 is fairly strong, and -80 or lower is weak, e.g. -70 fairly
        // strong and -80 weak.
        if (signal == 0) {
            imgSignal.setVisibility(View.INVISIBLE);
            tv_signal.setVisibility(View.INVISIBLE);
        } else if (signal >= -60) {
            imgSignal.setImageResource(R.drawable.signal_strong);
            tv_signal.setText("强");
        } else if (signal > -80 && signal <= -60) {
            imgSignal.setImageResource(R.drawable.signal_normal);
            tv_signal.setText("较强");
        } else {
            imgSignal.setImageResource(R.drawable.signal_low);
            tv_signal.setText("弱");
        }
        if (deskSignBean.isLora_Cover()) {
            img_lora.setVisibility(View.VISIBLE);
        } else {
            img_lora.setVisibility(View.GONE);
        }
        if (deskSignBean.isBluetoothGateway_Cover()) {
            img_gateway.setVisibility(View.VISIBLE);
        } else {
            img_gateway.setVisibility(View.GONE);
        }
        if (deskSignBean.isWifi_Cover()) {
            img_wifi.setVisibility(View.VISIBLE);
        } else {
            img_wifi.setVisibility(View.GONE);
        }
        if (type == CHECK_TYPE) {
            menu.setSwipeEnable(false);
            linIns.setVisibility(View.GONE);
            checkDev.setVisibility(View.VISIBLE);
            // The serial number view is set gone in both branches; the index text is still written
            // when it is non-zero.
            if (deskSignBean.getIndex() != 0) {
                tvSerialNumber.setVisibility(View.GONE);
                tvSerialNumber.setText("" + deskSignBean.getIndex());
            } else {
                tvSerialNumber.setVisibility(View.GONE);
            }

        } else if (type == SWIPE_MENU_TYPE) {
            menu.setSwipeEnable(true);
            checkDev.setVisibility(View.GONE);
        } else {
            menu.setSwipeEnable(isSlide);
            checkDev.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            imgSignal.setVisibility(View.INVISIBLE);
            imgPower.setVisibility(View.INVISIBLE);
            TemplateModel templateModel = TemplateModel.getInstance();
            tvModify.setVisibility(View.GONE);
            tvDelete.setText("移除");
            tvDelete.setVisibility(View.VISIBLE);
            //判断当前桌牌是否已有身份卡
            if (deskSignBean.getCardStyle() != null) {
                if (deskSignBean.getCardStyle().getTableCard() == null) {
                    tvStatus.setText("选择模板");
                    card.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                } else {
                    tvStatus.setText("已指定模板");
                    card.setVisibility(View.VISIBLE);
                    tvStatus.setVisibility(View.GONE);
                }
                if (deskSignBean.getCardStyle() != null) {
                    String size = deskSignBean.getSize();
                    //根据尺寸设置控件大小
                    ViewGroup.LayoutParams layoutParams = template.getLayoutParams();
                    // Picks the template resolution and the preview size in dp together, with
                    // matching aspect ratios: 4.2 gives 400x300 in 100x75 dp (4:3), 10.2 gives
                    // 960x640 in 150x100 dp (3:2), and any other size 800x480 in 120x72 dp (5:3).
                    if ("4.2".equals(size)) {
                        width = 400;
                        height = 300;
                        layoutParams.width = HexUtil.dp2px(context, 100);
                        layoutParams.height = HexUtil.dp2px(context, 75);
                    } else if ("10.2".equals(size)) {
                        width = 960;
                        height = 640;
                        layoutParams.width = HexUtil.dp2px(context, 150);
                        layoutParams.height = HexUtil.dp2px(context, 100);
                    } else {
                        width = 800;
                        height = 480;
                        layoutParams.width = HexUtil.dp2px(context, 120);
                        layoutParams.height = HexUtil.dp2px(context, 72);
                    }
                    List<TemplateInfoBean> list1 = templateModel.initTemplate(context, deskSignBean.getCardStyle(), width, height);
                    TemplateInfoBean item;
                    //1 是反屏，其余为正屏
                    if (tabPosition == 1) {
                        item = list1.get(1);
                    } else {
                        item = list1.get(0);
                    }
                    String path = Model.getPath(deskSignBean.getModel(), item);

                    boolean checkImageFile = FileUtils.checkIsImageFile(path);
                    // A path that passes the image-file check is loaded as the background;
                    // anything else falls back to the bundled drawable.
                    if (checkImageFile) {
                        Glide.with(context)
                                .asBitmap()
                                .load(path)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // Glide delivers the bitmap later; by then the holder may
                                        // have been rebound to another position, so a mismatched
                                        // tag drops the stale image instead of painting it on the
                                        // wrong row.
                                        if (!Integer.valueOf(position).equals(template.getTag())) {
                                            return;
                                        }
                                        template.setBackground(new BitmapDrawable(resource));
                                    }
                                });
                    } else {
                        Glide.with(context)
                                .asBitmap()
                                .load(R.drawable.img_3300g)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        if (!Integer.valueOf(position).equals(template.getTag())) {
                                            return;
                                        }
                                        template.setBackground(new BitmapDrawable(resource));
                                    }
                                });
                    }
                    // A recycled preview still holds the text views of its previous row, so they
                    // are cleared before this row's are added.
                    template.removeAllViews();
                    List<TemplateInfoBean.InfoBean> infoBeanList = item.getList();
                    for (TemplateInfoBean.InfoBean bean : infoBeanList) {
                        InformationView informationView = bean.getInfoView();
                        informationView.setTouchable(false);
                        template.addView(informationView);
                        //设置大小  通过缩放比来设置字体大小  这里设置默认的大小比例
                        double textSize = (bean.getSizeId() + 1) * 16 * 0.15;
                        informationView.setTextSize((float) textSize);
                        informationView.setTextTypeId(bean.getTextTypeId());
                        informationView.setTextColorId(bean.getColorId());
                        if (Model.isvp(deskSignBean.getModel())){
                            informationView.setSingleLine(false);
                        }
                        //这里对默认位置px处理下，转化dp 避免尺寸改变 显示位置不对
                        int templateWidth = 120;
                        int templateHeight = 72;
                        if ("4.2".equals(deskSignBean.getSize())) {
                            templateWidth = 100;
                            templateHeight = 75;
                        } else if ("10.2".equals(deskSignBean.getSize())) {
                            templateWidth = 150;
                            templateHeight = 100;
                        }
                        // Left and top are multiplied by the preview's pixel width and height; for
                        // example left 0.5 in a 120 dp preview at density 2 gives 240 × 0.5 = 120
                        // px.
                        informationView.setDefaultPosition((float) (DensityUtils.dp2px(context, templateWidth) * bean.getLeft()), (float) (DensityUtils.dp2px(context, templateHeight) * bean.getTop())
                        );
                        informationView.setText(bean.getMsg());
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The tag is the position from the last bind, so it indexes getDatas() as it stood then;
        // the views in the switch are the only ones listed to be forwarded.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.tvModify:
            case R.id.tvDelete:
            case R.id.itemView:
            case R.id.tvStatus:
            case R.id.template:
                if (childViewClickListener != null) {
                    childViewClickListener.onChildViewClick(view, getDatas().get(position), position);
                }
                break;
        }
    }


    /**
     * Looks up keys 0 to size−1 of the current list and stops each timer found; entries stay in
     * the map, so a later activation click restarts the same timer.
     */
    public void cancelTimers() {
        for (int i = 0; i < getDatas().size(); i++) {
            BleActivationTimer timer = timers.get(i);
            if (timer != null) {
                timer.stop();
            }
        }

    }

    /**
     * Stops the timer stored under this position without removing it from the map; a position with
     * no timer is ignored.
     */
    public void cancelTimer(int position) {
        BleActivationTimer timer = timers.get(position);
        if (timer != null) {
            timer.stop();
        }
    }
}
