/*
 * Binds each desk sign record to one row of R.layout.item_desksign, filling labels, battery and
 * signal indicators, coverage icons and role-dependent buttons from the bean plus the user name
 * and role kept in SPUtils. The type field selects one of three modes: swipe-menu list editing, a
 * check mode for ordering, or a template-matching mode that draws the assigned template preview
 * inside a TemplateView. Each clickable child is tagged with its position and reports to the
 * inherited childViewClickListener, through onClick or, for activation, through a lambda. A
 * SparseArray of BleActivationTimer keyed by position tracks pending Bluetooth activations, which
 * cancelTimers and cancelTimer stop.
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
 * Implementing OnClickListener lets this one adapter instance serve as the listener for every
 * tagged child view in every row.
 */
public class DeskSignAdapter extends BaseRecyAdapter<DevBean.ListBean> implements View.OnClickListener {
    /**
     * These row views are reassigned on every bind, so after binding they hold only the views of
     * the row bound last.
     */
    private LinearLayout itemView;
    private TextView tvDelete;
    private TextView tvModify;
    private TextView tvUpdate;
    private boolean isSlide;//isSlide 是否可以滑动
    /**
     * Holds SWIPE_MENU_TYPE, CHECK_TYPE or NORMAL_TYPE; any value other than the first two is
     * handled as the template-matching mode during binding.
     */
    private int type; //list界面，匹配模板界面
    public static final int SWIPE_MENU_TYPE = 0;
    public static final int CHECK_TYPE = 1;
    public static final int NORMAL_TYPE = 2;
    private Context context;
    /**
     * Stays true unless the third constructor passes false, in which case the stick-top button is
     * hidden on every row.
     */
    private boolean isShowStickTop = true;
    private boolean isEnable;//模板是否可以编辑，true可编辑，flase不可编辑
    /**
     * A value of 1 makes binding use the second template returned by initTemplate; any other value
     * uses the first.
     */
    private int tabPosition;
    /**
     * Reread from SPUtils on each bind, defaulting to 0 when nothing is stored.
     */
    private int userRole;
    private String model;
    /**
     * Keyed by getItemId(position), which is simply the position, so a timer follows the row index
     * and not the device.
     */
    SparseArray<BleActivationTimer> timers;
    public DeskSignAdapter(Context context,List<DevBean.ListBean> datas) {
        super(context,datas);
        type = SWIPE_MENU_TYPE;
        this.context=context;
        timers=new SparseArray<>();
    }
    /**
     * Starts the adapter directly in the mode given by checkType, without clearing any check
     * flags.
     */
    public DeskSignAdapter(Context context,List<DevBean.ListBean> datas,int checkType) {
        super(context,datas);
        this.type = checkType;
        this.context=context;
        timers=new SparseArray<>();
    }
    /**
     * Only isShowStickTop comes from the caller here; the assignment to type leaves it at its
     * default of 0, which is SWIPE_MENU_TYPE.
     */
    public DeskSignAdapter(Context context,List<DevBean.ListBean> datas,boolean isShowStickTop) {
        super(context,datas);
        this.type = type;
        this.context=context;
        timers = new SparseArray<>();
        this.isShowStickTop = isShowStickTop;
    }
    /**
     * Pixel size handed to TemplateModel.initTemplate; each template-matching bind overwrites both
     * values from the item's screen size.
     */
    int width=800;
    int height=480;
    /**
     * When false, binding hides the modify button and relabels delete as remove.
     */
    private boolean isModify=true;//是否可以编辑
    public void setTemplateEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * Read only in template-matching mode, where it decides whether the row can swipe open.
     */
    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * Clears every item's check flag before switching modes so selections do not carry over, then
     * redraws all rows.
     */
    public void setType(int type) {
        this.type = type;
        for (DevBean.ListBean bean : getDatas()) {
            bean.setCheck(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_desksign;
    }

    /**
     * Every row shares one view type, so the layout and binding are the same for all items.
     */
    @Override
    public int getItemViewType(int position, DevBean.ListBean deskSignBean) {
        return SWIPE_MENU_TYPE;
    }

    /**
     * The position doubles as the key for the activation timers.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<DevBean.ListBean> list, DevBean.ListBean itemData, int position, int viewType) {
        // Both values fall back to an empty name and role 0 when nothing is stored.
        String userName=(String) SPUtils.getInstance(context).get("sp_username","");
        userRole=(int)SPUtils.getInstance(context).get("Sp_UserRole",0);
        holder.setText(R.id.tvId, "桌牌OID号:" + itemData.getNumber());
        holder.setText(R.id.tvName, "桌牌名称:" + itemData.getName());
        holder.setText(R.id.tvSize, TextUtils.isEmpty(itemData.getModel())?"":"屏幕属性:" + Model.getDes(itemData.getModel()));
        holder.setText(R.id.tvLocation,"区域:"+(TextUtils.isEmpty(itemData.getLocationName())?"暂无":itemData.getLocationName()));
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
        TextView tvNumber= holder.getView(R.id.tvNumber);
        TextView tvStatus = holder.getView(R.id.tvStatus);

        TextView tvUser = holder.getView(R.id.tvUser);
        TextView tvSerialNumber = holder.getView(R.id.tvSerialNumber);
        TextView tvMac = holder.getView(R.id.tvMac);
        TextView tvGateway = holder.getView(R.id.tvGateway);
        TextView tv_signal=holder.getView(R.id.tv_signal);
        TextView tv_power=holder.getView(R.id.tv_power);
        TextView tvComplete = holder.getView(R.id.tvComplete);
        TextView tvStickTop = holder.getView(R.id.tvStickTop);
        TextView tv_tm = holder.getView(R.id.tv_tm);
        TextView tv_humidity = holder.getView(R.id.tv_humidity);
        LinearLayout ll_sensor = holder.getView(R.id.ll_sensor);
        tvUpdate = holder.getView(R.id.tvUpdate);
        ImageView img_lora=holder.getView(R.id.img_lora);
        ImageView img_gateway=holder.getView(R.id.img_gateway);
        ImageView img_wifi=holder.getView(R.id.img_wifi);
        // With no gateway, the label is left as it was, which on a recycled row may be the
        // previous item's text.
        if (itemData.getGateway() !=null){
            tvGateway.setText("网关名称:"+itemData.getGateway().getName());
        }
        // Device type codes 0 to 3 map to four communication labels; any other code leaves the
        // text unchanged.
        if(Model.isDevType(itemData.getModel())==0){
            tvComplete.setText("通讯类型:LoRa+蓝牙");
        }else if(Model.isDevType(itemData.getModel())==1){
            tvComplete.setText("通讯类型:LoRa+WIFI");
        }else if(Model.isDevType(itemData.getModel())==2){
            tvComplete.setText("通讯类型:蓝牙");
        }else if(Model.isDevType(itemData.getModel())==3){
            tvComplete.setText("通讯类型:蓝牙+WIFI");
        }
        // A null model is treated as not S3300P, so the MAC is shown.
        if (!Model.S3300P.equalsIgnoreCase(itemData.getModel())){
            tvMac.setVisibility(View.VISIBLE);
            tvMac.setText("蓝牙MAC:"+(TextUtils.isEmpty(itemData.getBluetoothMac())?"暂无":itemData.getBluetoothMac()));
        }else{
            tvMac.setVisibility(View.GONE);
        }
        if (isShowStickTop){
            tvStickTop.setVisibility(View.VISIBLE);
        }else{
            tvStickTop.setVisibility(View.GONE);
        }
        // A non-empty topping time marks the item as pinned, so the button offers to cancel and
        // the row gets a grey background.
        if (!TextUtils.isEmpty(itemData.getToppingTime())){
            tvStickTop.setText("取消");
            menu.setBackgroundColor(context.getResources().getColor(R.color.bg_EFF1EE));
        }else{
            menu.setBackgroundColor(context.getResources().getColor(R.color.white));
            tvStickTop.setText("置顶");
        }
        // Only the S3312 model shows the sensor block; a missing temperature or humidity is
        // displayed as 0.
        if (!TextUtils.isEmpty(itemData.getModel())&&itemData.getModel().equalsIgnoreCase(Model.S3312)){
            ll_sensor.setVisibility(View.VISIBLE);
            tv_tm.setText("温度："+(TextUtils.isEmpty(itemData.getTemperature())?"0":itemData.getTemperature())+"℃");
            tv_humidity.setText("湿度："+(TextUtils.isEmpty(itemData.getHumidity())?"0":itemData.getHumidity())+"%");
        }else{
            ll_sensor.setVisibility(View.GONE);
        }
        CardView card = holder.getView(R.id.card);
        // The label depends only on isComplete, so a row whose timer is still running shows the
        // activate text again if it is rebound.
        tvActivite.setText(itemData.isComplete() ? "已激活" : "激活蓝牙");
        int num = position + 1;
        switch (position) {
            case 0:
                break;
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
        // This modulo chain sets the final step badge colour and replaces whatever the switch
        // above chose. Example: num 1 gives (0)%3=0, purple; num 2 gives (1)%3=1, then (0)%3=0,
        // blue; num 3 fails both and 3%3=0, yellow; num 4 starts the cycle again.
        int r = (num - 1) % 3;
        if (r == 0) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_b399ff);
        } else {
            r = (num - 2) % 3;
            if (r == 0) {
                tvStep.setBackgroundResource(R.drawable.bg_dev_6cc7ff);
            } else {
                r = num % 3;
                if (r == 0) {
                    tvStep.setBackgroundResource(R.drawable.bg_dev_ffb823);
                }
            }
        }

        tvModel.setText("型号:"+(TextUtils.isEmpty(itemData.getModel())? "暂无" :itemData.getModel()));
        tvNumber.setText("桌牌编码:"+(TextUtils.isEmpty(itemData.getCustomID())? "暂无" :itemData.getCustomID()));
        tvVersion.setText("版本:" + (TextUtils.isEmpty(itemData.getFirmwareVersion()) ? "暂无" : itemData.getFirmwareVersion()));
        tvUser.setText("添加人:" + (TextUtils.isEmpty(itemData.getCreator()) ? "暂无" : itemData.getCreator()));

        // Exactly one of the two orientation buttons is checked and drawn in white, while the
        // other is greyed.
        if (itemData.isFan()) {
            rbFan.setChecked(true);
            rbFan.setTextColor(context.getResources().getColor(R.color.white));
            rbZheng.setTextColor(context.getResources().getColor(R.color.grayTv));
        } else {
            rbZheng.setChecked(true);
            rbZheng.setTextColor(context.getResources().getColor(R.color.white));
            rbFan.setTextColor( context.getResources().getColor(R.color.grayTv));
        }

        checkDev.setChecked(itemData.isCheck());
        // With the checkbox neither focusable nor clickable, taps reach the row's itemView, whose
        // listener handles the selection.
        checkDev.setFocusable(false);
        checkDev.setClickable(false);
        tvModify = holder.getView(R.id.tvModify);
        tvDelete = holder.getView(R.id.tvDelete);
        itemView = holder.getView(R.id.itemView);

        // onClick reads these tags back as Integer positions, so every view wired to this listener
        // must be tagged first.
        tvModify.setTag(position);
        tvDelete.setTag(position);
        itemView.setTag(position);
        tvStickTop.setTag(position);
        checkDev.setTag(position);
        template.setTag(position);
        tvStatus.setTag(position);
        tvActivite.setTag(position);
        tvUpdate.setTag(position);
        tvUpdate.setOnClickListener(this);
        tvModify.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvStickTop.setOnClickListener(this);
        itemView.setOnClickListener(this);
        template.setOnClickListener(this);
        tvStatus.setOnClickListener(this);
        // Tapping activate on an unactivated item reuses or creates that position's timer and
        // starts it; the click is forwarded to the listener in every case, activated or not.
        tvActivite.setOnClickListener(view -> {
            if (!itemData.isComplete()) {
                // The timer found or created here is looked up by position, so two taps on the
                // same row restart one timer rather than creating a second one.
                BleActivationTimer bleActivationTimer = timers.get((int) getItemId(position));
                if (bleActivationTimer == null) {
                    bleActivationTimer = new BleActivationTimer(new BleActivationTimer.OnTimeStatusListener() {
                        @Override
                        public void onTiming(String time) {
                        }

                        @Override
                        public void onTimingCompleted() {
                            // When the timer finishes, the item goes back to not complete, its
                            // entry is dropped from the map, and the button text resets so the
                            // next tap creates a fresh timer.
                            itemData.setComplete(false);
                            timers.remove((int) getItemId(position));
                            tvActivite.setText("激活蓝牙");
                        }
                    });
                    timers.put((int) getItemId(position), bleActivationTimer);
                }
                bleActivationTimer.startTiming(10.0f);
            }
            if (childViewClickListener != null) {
                childViewClickListener.onChildViewClick(view, getDatas().get(position), position);
            }
        });
        if(!isModify){
            tvModify.setVisibility(View.GONE);
            tvDelete.setText("移除");
        }
        // An employee sees the delete button only on items they created themselves, matched by
        // user name against the creator field.
        if(userRole==Constant.ROLE_EMPLOYEE&&!userName.equals(itemData.getCreator())){
            tvDelete.setVisibility(View.GONE);
        }else{
            tvDelete.setVisibility(View.VISIBLE);
        }
        // The personal role hides the creator label and gives the version label a weight of 1.4 so
        // it takes the freed space.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.4f;
        if(userRole==Constant.ROLE_PERSON){
            tvUser.setVisibility(View.GONE);
            tvVersion.setLayoutParams(layoutParams);
        }else{
            tvUser.setVisibility(View.VISIBLE);
        }

        itemData.getCardStyle();
        double voltageDouble = 0;
        int signalNumber = 0;
        // Empty battery or signal strings stay 0, which hides the matching indicator below; a
        // non-numeric string would make valueOf throw.
        if (!TextUtils.isEmpty(itemData.getBatteryLevel())) {
            voltageDouble = Double.valueOf(itemData.getBatteryLevel());
        }
        if(!TextUtils.isEmpty(itemData.getSignal())){
            signalNumber=Integer.valueOf(itemData.getSignal());
        }
        imgPower.setVisibility(View.VISIBLE);
        tv_power.setVisibility(View.VISIBLE);
        // Voltage bands: 0 hides the indicator; below 2.65 is low, 2.65 up to but not including
        // 2.8 is medium, and 2.8 or more is high. For example, 2.7 shows medium.
        if (voltageDouble==0){
            imgPower.setVisibility(View.INVISIBLE);
            tv_power.setVisibility(View.INVISIBLE);
        }else if(voltageDouble<2.65){
            imgPower.setImageResource(R.drawable.power_low);
            tv_power.setText("低");
        }else if(voltageDouble>=2.65&&voltageDouble<2.8){
            imgPower.setImageResource(R.drawable.power_nomral);
            tv_power.setText("中");
        }else if(voltageDouble>=2.8){
            imgPower.setImageResource(R.drawable.power_strong);
            tv_power.setText("高");
        }else{
            tv_power.setVisibility(View.INVISIBLE);
            imgPower.setVisibility(View.INVISIBLE);
        }

        imgSignal.setVisibility(View.VISIBLE);
        tv_signal.setVisibility(View.VISIBLE);

        // Signal bands: 0 hides the indicator; -60 and above is strong; -79 to -61 is fairly
        // strong; -80 and below is weak.
        if(signalNumber==0){
            imgSignal.setVisibility(View.INVISIBLE);
            tv_signal.setVisibility(View.INVISIBLE);
        }else if(signalNumber>=-60){
            imgSignal.setImageResource(R.drawable.signal_strong);
            tv_signal.setText("强");
        }else if(signalNumber>-80&&signalNumber<=-60){
            imgSignal.setImageResource(R.drawable.signal_normal);
            tv_signal.setText("较强");
        }else if(signalNumber<=-80){
            imgSignal.setImageResource(R.drawable.signal_low);
            tv_signal.setText("弱");
        }else{
            imgSignal.setVisibility(View.INVISIBLE);
            tv_signal.setVisibility(View.INVISIBLE);
        }

        // Each coverage icon is shown or removed on its own flag, so any mix of LoRa, gateway and
        // WIFI icons can appear.
        if(itemData.isLora_Cover()){
            img_lora.setVisibility(View.VISIBLE);
        }else{
            img_lora.setVisibility(View.GONE);
        }

        if(itemData.isBluetoothGateway_Cover()){
            img_gateway.setVisibility(View.VISIBLE);
        }else{
            img_gateway.setVisibility(View.GONE);
        }

        if(itemData.isWifi_Cover()){
            img_wifi.setVisibility(View.VISIBLE);
        }else{
            img_wifi.setVisibility(View.GONE);
        }
        // The update button shows only in swipe-menu mode and only for roles other than employee.
        if(type==SWIPE_MENU_TYPE&&userRole!=Constant.ROLE_EMPLOYEE){
            tvUpdate.setVisibility(View.VISIBLE);
        }else{
            tvUpdate.setVisibility(View.GONE);
        }

        // Check mode turns off swiping, hides the orientation group and shows the checkbox.
        if (type == CHECK_TYPE) {//选择排序
            menu.setSwipeEnable(false);
            linIns.setVisibility(View.GONE);
            checkDev.setVisibility(View.VISIBLE);

            // An index of 0 means the item has no place in the chosen order yet, so no serial
            // number is shown.
            if (itemData.getIndex() != 0) {
                tvSerialNumber.setVisibility(View.VISIBLE);
                tvSerialNumber.setText(itemData.getIndex() + "");
            } else {
                tvSerialNumber.setVisibility(View.GONE);
            }
            // The background and label are reset here, so pinned items look unpinned while in
            // check mode.
            menu.setBackgroundColor(context.getResources().getColor(R.color.white));
            tvStickTop.setText("置顶");
        } else {
            if (type == SWIPE_MENU_TYPE) {//列表编辑
                menu.setSwipeEnable(true);
                checkDev.setVisibility(View.GONE);
            } else {//匹配模板
                // Template-matching mode hides the signal and power icons and offers only remove,
                // which overrides the indicator and role settings made above.
                menu.setSwipeEnable(isSlide);
                checkDev.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                imgSignal.setVisibility(View.INVISIBLE);
                imgPower.setVisibility(View.INVISIBLE);
                TemplateInfoBean bean;
                TemplateModel model = TemplateModel.getInstance();
                List<TemplateInfoBean> list1;

                tvModify.setVisibility(View.GONE);
                tvDelete.setText("移除");
                tvDelete.setVisibility(View.VISIBLE);

                // A card style with a table card shows the preview card; one without shows the
                // choose-template prompt. When there is no card style at all, neither visibility
                // is changed.
                if (itemData.getCardStyle() != null) {
                    if (itemData.getCardStyle().getTableCard() != null) {
                        tvStatus.setText("已指定模板");
                        card.setVisibility(View.VISIBLE);
                        tvStatus.setVisibility(View.GONE);
                    } else {
                        tvStatus.setText("选择模板");
                        card.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                    }

                    if (itemData.getCardStyle() != null) {
                        String size = itemData.getSize();
                        ViewGroup.LayoutParams layoutParams1 = template.getLayoutParams();
                        // The screen size sets both the render size and the preview size in dp:
                        // 4.2 gives 400x300 rendered into 100x75 dp, 10.2 gives 960x640 into
                        // 150x100 dp, and any other size gives 800x480 into 120x72 dp.
                        if ("4.2".equals(size)) {
                            width = 400;
                            height = 300;
                            layoutParams1.width = HexUtil.dp2px(context, 100);
                            layoutParams1.height = HexUtil.dp2px(context, 75);
                        } else {
                            if ("10.2".equals(size)) {
                                width = 960;
                                height = 640;
                                layoutParams1.width = HexUtil.dp2px(context, 150);
                                layoutParams1.height = HexUtil.dp2px(context, 100);
                            } else {
                                width = 800;
                                height = 480;
                                layoutParams1.width = HexUtil.dp2px(context, 120);
                                layoutParams1.height = HexUtil.dp2px(context, 72);

                            }
                        }
                        list1 = model.initTemplate(context, itemData.getCardStyle(), width, height);
                        // With tabPosition 1, initTemplate must return at least two templates,
                        // because index 1 is read directly.
                        if (tabPosition == 1) {
                            bean = list1.get(1);
                        } else {
                            bean = list1.get(0);
                        }
                        // When the resolved path is not an image file, the built-in img_3300g
                        // drawable is loaded as the background instead.
                        String modelPath = Model.getPath(itemData.getModel(), bean);
                        if (FileUtils.checkIsImageFile(modelPath)) {
                            Glide.with(context).asBitmap().load(modelPath).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // A late load for a row that has since been rebound is dropped.
                                    if (Integer.valueOf(position).equals(template.getTag())) {
                                        template.setBackground(new BitmapDrawable(resource));
                                    }
                                }
                            });

                        } else {
                            Glide.with(context).asBitmap().load(R.drawable.img_3300g).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // A late load for a row that has since been rebound is dropped.
                                    if (Integer.valueOf(position).equals(template.getTag())) {
                                        template.setBackground(new BitmapDrawable(resource));
                                    }
                                }
                            });
                        }

                        // Clearing the container first keeps a rebound row from stacking the
                        // previous item's text views on top of the new ones.
                        template.removeAllViews();

                        List<TemplateInfoBean.InfoBean> infos = bean.getList();
                        for (TemplateInfoBean.InfoBean info : infos) {
                            InformationView view = info.getInfoView();
                            view.setTouchable(false);
                            template.addView(view);
                            // Font size grows by 2.4 for each size step: a sizeId of 0 gives
                            // (0+1)*16*0.15 = 2.4, and a sizeId of 2 gives 7.2.
                            view.setTextSize((float) ((info.getSizeId() + 1) * 16 * 0.15));
                            view.setTextTypeId(info.getTextTypeId());
                            view.setTextColorId(info.getColorId());
                            if (Model.isvp(itemData.getModel() )) {
                                view.setSingleLine(false);
                            }
                            // These dp values match the preview sizes chosen above, so the info
                            // views are positioned on the same box the template is drawn into.
                            int dx = 120;
                            int dy = 72;
                            if ("4.2".equals(itemData.getSize())) {
                                dx = 100;
                                dy = 75;
                            } else if ("10.2".equals(itemData.getSize())) {
                                dx = 150;
                                dy = 100;
                            }
                            // Left and top are scaled by the preview width and height in pixels;
                            // for example, a left of 0.5 on a 120 dp preview places the view at
                            // the pixel value of 60 dp.
                            view.setDefaultPosition((float) (DensityUtils.dp2px(context, dx) * info.getLeft()),
                                    (float) (DensityUtils.dp2px(context, dy) * info.getTop()));
                            view.setText(info.getMsg());
                        }

                    }
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        // The tag is the position stored at bind time; every view routed here is tagged in
        // myBindViewHolder.
        int position= (int) v.getTag();
        switch (v.getId()){
            // Both branches forward the tapped view, its item and its position in the same way;
            // clicks on any id not listed are ignored.
            case R.id.itemView:
                if(childViewClickListener!=null){
                    childViewClickListener.onChildViewClick(v,getDatas().get(position),position);
                }
                break;
            case R.id.tvUpdate:
            case R.id.tvDelete:
            case R.id.tvModify:
            case R.id.tvStickTop:
            case R.id.tvStatus:
            case R.id.template:
                if(childViewClickListener!=null){
                    childViewClickListener.onChildViewClick(v,getDatas().get(position),position);
                }
                break;
        }
    }

    /**
     * Stops the timers at positions 0 through size-1 without removing them from the map, so the
     * same timers are returned if those rows are tapped again.
     */
    public void cancelTimers() {
        for (int i = 0; i < getDatas().size(); i++) {
            BleActivationTimer bleActivationTimer = timers.get(i);
            if (bleActivationTimer != null) {
                bleActivationTimer.stop();
            }
        }
    }

    /**
     * Looks up the timer by position, the same key used when it was created, and stops it while
     * leaving it in the map.
     */
    public void cancelTimer(int position) {
        BleActivationTimer bleActivationTimer = timers.get(position);
        if (bleActivationTimer != null) {
            bleActivationTimer.stop();
        }
    }


}
