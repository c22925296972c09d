/*
 * Turns template field settings into hex command strings for a BLE device, and reacts to
 * connection and write results from a TemplateBleModel by showing short toasts. The constructor
 * creates that model and registers itself as its listener. bleConfig builds four commands per
 * template, all starting with HEAD, into a local list. Scan results are ignored.
 */
package com.ralvatro.tableoffice.model;

import android.content.Context;

import com.clj.fastble.data.BleDevice;
import com.ralvatro.tableoffice.bean.TemplateInfoBean;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class ConfigModel implements TemplateBleModel.OnBleConnectStatusListener {
    /**
     * Every command starts with this prefix. CLOSE_BLE appends the code "13" and then "00".
     */
    static String HEAD = "FFAB";
    public static String CLOSE_BLE = HEAD + "1300";
    private String CONFIG_INFO = "10";
    private String REFRESH_TEMPLATE = "11";
    /**
     * Static, so each new ConfigModel replaces the model that every instance, older ones included,
     * reads in getDialog.
     */
    private static TemplateBleModel templateBleModel;
    private Context context;

    public ConfigModel(Context context) {
        this.context = context;
        templateBleModel = new TemplateBleModel(context);
        templateBleModel.setOnBleConnectStatusListener(this);
    }

    /**
     * Returns the progress dialog held by the shared TemplateBleModel.
     */
    public KProgressHUD getDialog() {
        return templateBleModel.progressHUD;
    }


    /**
     * 组装模板配置指令
     */
    public void bleConfig(String mac, List<TemplateInfoBean> templateInfoList) {
        List<String> cmdList = new ArrayList<>();
        // Each template adds four entries in a fixed order: the company, name and job field
        // commands, then the refresh command.
        for (int code = 0; code < templateInfoList.size(); code++) {
            TemplateInfoBean infoBean = templateInfoList.get(code);
            // Each template's list must hold at least three InfoBean entries. Indexes 0, 1 and 2
            // are read as the company, name and job fields.
            TemplateInfoBean.InfoBean companyBean = infoBean.getList().get(0);
            TemplateInfoBean.InfoBean nameBean = infoBean.getList().get(1);
            TemplateInfoBean.InfoBean jobBean = infoBean.getList().get(2);
            // Field command layout: HEAD and CONFIG_INFO, then hex of message id, size id, text
            // type id and color id. Next come the Y coordinate padded to 4 hex digits and X
            // divided by 8; integer division means X 100 gives 12. The message text, as hex, comes
            // last.
            String cmd_31 = HEAD + CONFIG_INFO + HexUtil.integerToHexString(companyBean.getMsgId()) + HexUtil.integerToHexString(companyBean.getSizeId()) + HexUtil.integerToHexString(companyBean.getTextTypeId())
                    + HexUtil.integerToHexString(companyBean.getColorId()) + HexUtil.integerToHexString(companyBean.getY(), 4) + HexUtil.integerToHexString(companyBean.getX() / 8) + HexUtil.strToHexString(companyBean.getMsg());
            String cmd_nameBean = HEAD + CONFIG_INFO + HexUtil.integerToHexString(nameBean.getMsgId()) + HexUtil.integerToHexString(nameBean.getSizeId()) + HexUtil.integerToHexString(nameBean.getTextTypeId())
                    + HexUtil.integerToHexString(nameBean.getColorId()) + HexUtil.integerToHexString(nameBean.getY(), 4) + HexUtil.integerToHexString(nameBean.getX() / 8) + HexUtil.strToHexString(nameBean.getMsg());
            String cmd_jobBean = HEAD + CONFIG_INFO + HexUtil.integerToHexString(jobBean.getMsgId()) + HexUtil.integerToHexString(jobBean.getSizeId()) + HexUtil.integerToHexString(jobBean.getTextTypeId())
                    + HexUtil.integerToHexString(jobBean.getColorId()) + HexUtil.integerToHexString(jobBean.getY(), 4) + HexUtil.integerToHexString(jobBean.getX() / 8) + HexUtil.strToHexString(jobBean.getMsg());
            // The refresh command is HEAD and REFRESH_TEMPLATE followed by the template id and
            // screen id, each in hex.
            String cmd_33 = HEAD + REFRESH_TEMPLATE + HexUtil.integerToHexString(infoBean.getTemplateId()) + HexUtil.integerToHexString(infoBean.getScreedId());

            cmdList.add(cmd_31);
            cmdList.add(cmd_nameBean);
            cmdList.add(cmd_jobBean);
            cmdList.add(cmd_33);
        }
    }

    @Override
    public void onScanBleResult(List<BleDevice> list) {

    }

    /**
     * 蓝牙状态回调
     */
    @Override
    public void onBleDeviceStatus(int status) {
        // Status 0 shows a connected toast, and 2 or 3 shows a disconnected toast. Any other
        // status shows nothing.
        switch (status) {
            case 0:
                ToastUtils.showShort(context, "连接成功");
                break;
            case 2:
            case 3:
                ToastUtils.showShort(context, "蓝牙已断开");
                break;
        }
    }

    /**
     * 刷新屏幕
     *
     * @param code              数据内容
     * @param isRefreshTemplate 是否刷新屏幕
     */
    @Override
    public void onRefreshTemplate(String code, boolean isRefreshTemplate) {
        // HEAD is four characters long, so characters 4 to 6 of CLOSE_BLE are "13", the command
        // code after the prefix. A result for that code gets no toast. For any other code,
        // isRefreshTemplate picks the success or the retry toast.
        String baseCode = CLOSE_BLE.substring(4, 6);
        if (!baseCode.equals(code)) {//不是关闭蓝牙广播
            if (isRefreshTemplate) {
                ToastUtils.showShort(context, "下发成功");
            } else {
                ToastUtils.showShort(context, "下发失败，请重试");
            }
        }
    }
}
