/*
 * Collects a server base address and relative path strings for HTTP endpoints. Every member is an
 * implicit public static final String. Each path has no leading slash, so url + loginUrl gives
 * port followed by "api/user/login". All values are compile-time constants, so they are copied
 * into the classes that read them, and an edit only takes effect once those classes are
 * recompiled.
 */
package com.ralvatro.tableoffice.constant;

public interface Api {
    /**
     * The trailing slash matters: url appends "api/" straight onto port, so dropping it would fuse
     * the host and the "api" segment into one.
     */
    String port = "http://api.signboard.example/";
    /**
     * url is a constant expression because port is a constant, so the joined value is fixed at
     * compile time.
     */
    String url = port + "api/";

    //登录
    String loginUrl = "user/login";

    //密码修改
    String userMofidyPwd = "user/password";

    //密码忘记
    String userForgetPwd = "user/forgetpassword";

    //查角色
    String roles = "newtablecard/roles";

    //注销用户
    String logout = "newtablecard/cancellation-account";

    //用户注册
    String registerUser = "newtablecard/register";

    //用户详情
    String userInfo = "user/info";

    //版本更新
    String update_version = "newtablecard/app-version";

    //区域
    String location = "newtablecard/location";
    /**
     * There is no shared prefix constant; each path is a full literal, so a prefix change has to
     * be made in every string that uses that prefix.
     */
    String locationNew = "newtablecard/location-new";
    String unBindLocation = "newtablecard-2021-11-luoji/location-unbind";

    //员工
    String employee = "newtablecard/employee";
    String employee_location = "newtablecard/employee-location";

    //设备管理
    String tabCard = "tablecard";

    //获取设备列表
    String devList = "newtablecard/getbylocation";
    String devListPage = "newtablecard/getbylocationpaged";
    String devListPagePowerLow = "newtablecard/getbylocationpaged-powerlow";
    String getTabCardById = "newtablecard/getbyid";
    String getDevDetail = "newtablecard/table-link-node";

    //同步设备
    String syncDev = "newtablecard/collection-data";

    //消息
    String msgList = "UserMessage";
    String delete_message = "newtablecard/usermessage";
    String clear_message = "newtablecard/usermessage-by-account";
    String imageSyncGateway = "newtablecard-2021-luoji/bluetooth-gateway-send-image-lijitongbugenxinluoji-new";

    //获取系统图库
    String getGallery = "newtablecard/gallery/by-version";
    String getGallery_new = "newtablecard-2021/gallery/by-version-new-new-new-by-model-new-new";
    //获取系统图库图片详情，带机型类型
    String getSystem = "newtablecard-2021-luoji/systemsendimages";
    //获取模板图片文件
    String getFile = "newtablecard-2021-luoji/templateimage-new";
    //模板设计页反选
    String getHD = "newtablecard-2021-luoji/dithering1";

    //统计数量
    String homeCount = "newtablecard/home-count";
    //应用名单表中头像插入方法
    String newAddNameList = "newtablecard/newnamelistdata";
    //    立即更新
    String applyScreen = "newtablecard-2021-luoji/applyscreen-new";
    //    新定时更新，依赖wifi4g网关
    String postNameList = "newtablecard-2021-luoji/newnamelistdata-luoji-new-dingshiluoji";
    //    立即更新图片，用于蓝牙网关使用 (传message对应的值)
    String bleGatewayMsg = "newtablecard-2021-luoji/bluetooth-gateway-send-image_tip_message";
    //    立即更新图片，用于蓝牙网关使用
    String bleGatewayApplyImage = "newtablecard-2021-luoji/bluetooth-gateway-send-image-dantou";
    //    场景传图，用于蓝牙网关使用
    String applyImage = "newtablecard-2021-luoji/bluetooth-gateway-send-image-changjingchuantu";
    //    立即更新图片，用于蓝牙网关使用
    String bluetoothGatewaySend = "newtablecard-2021-luoji/bluetooth-gateway-send-image-2011-11-11-luoji";
    String getBleState = "newtablecard-2021-luoji/bluetooth-gateway-send-image_tip_dantou_luoji_new";//蓝牙网关单控同步状态返回
    //    批量立即更新，用于显示结果使用
    String getQueryResult = "newtablecard-2021-luoji/cardtemplateimagesendrecords-by123";//长期传图
    String getDevQueryResult = "newtablecard-2021-luoji/bluetooth-gateway-send-image_tip_changjingtouping_luoji_new";//获取更新状态
    String getDevReport = "newtablecard-2021-luoji/bluetooth-gateway-send-image_tip_changjingtouping_luoji_new_baogao";//不更新停留页面返回
    //    批量立即更新
    String batchApplyScreen = "newtablecard-2021-luoji/batchapplyscreen-new";
    //模板管理
    String templateList = "newtablecard/cardtemplate";
    /**
     * This is a distinct endpoint from templateList; the two differ only in the first path
     * segment.
     */
    String geTtemplateList = "newtablecard-2021-luoji/cardtemplate";
    //模板新建
    String templateList_create = "newtablecard/cardtemplate";

    //获取名单
    String getNameListById = "newtablecard-2021-luoji/newnamelistdata-new-getbyid";

    //获取图片数据信息已发送，已同步数
    String getApplyScreen = "newtablecard-2021-luoji/applyscreen-send-state";

    //获取当前终端网关在线状态，是否联网
    String gatewayOnLine = "newtablecard/gatewayonlinestate";

    //定时更新时传图
    String uploadfile = "newtablecard-2021-luoji/templateimage-batch-new-new-new-new";//批量
    String poeSendImage = "newtablecard-2021-luoji/poe-send-image";

    //模板分享
    String shareTemplate = "newtablecard/cardtemplate/share";

    //网关
    String gatewayList = "newtablecard-2021-luoji/gateways";
    String unBindGatewayList = "newtablecard-2021-11-luoji/gateway-unbind";
    String gateway = "newtablecard-2021-11-luoji/gateway-new";
    /**
     * A bare "gateway" segment, without the prefix the neighbouring gateway paths carry.
     */
    String deleteGateway = "gateway";
    //分享名单new
    String share_nameList_new = "newtablecard/newnamelistdata-share-new";
    //    取消分享名单new
    String share_nameList_cancel = "newtablecard/newnamelistdata-share-cancel";

    //	Wi-Fi获取
    String getWifiList = "wifi/GetList";
    /**
     * These Wi-Fi and report paths use "wifi/" and "newTableCard/" casing rather than the
     * lowercase "newtablecard/" used elsewhere; keep the case as written, because path matching
     * can be case-sensitive.
     */
    String updateWifi = "wifi/Update";
    String deleteWifi = "wifi/Delete";
    String addReport = "newTableCard/AddReport";

    //    Wi-Fi模式实例
    String wifiSendImageByTwo = "newTableCard/WifiSendImageByTwo";
    /**
     * The explicit modifiers change nothing, because every interface field is already public
     * static final, so this field behaves exactly like its siblings.
     */
    public static final String wifiStatus = "newTableCard/WifiStatus";

    String activateBle = "newtablecard/SendCmd";

    String createSmsCode = "verificationcode/createsmscode";
    String checkSmsCode = "verificationcode/checkcode";

    //发送指令终端
    String sendCmd = "tablecard/sendcmd";

    /**
     * These three paths sit under "card/" and their field names start with a capital letter;
     * callers must use these exact names.
     */
    String StickTop = "card/UpdateToppingStatu";
    String GetBackgroundStatu = "card/GetBackgroundStatu";
    String BackgroundSynchronization = "card/BackgroundSynchronization";

}
