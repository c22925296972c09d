/*
 * Groups shared constants: display size labels with pixel dimensions, event codes, key strings
 * grouped by prefix (Bundle_, Http_, Sp_), permission groups with matching codes, and small int
 * codes for images, icons, requests, templates, roles and user types. Every member is implicitly
 * public static final. The int and String members are compile-time constants inlined into their
 * readers, so a changed value needs those readers rebuilt. Within the event block every value is
 * distinct even though the numbers are not contiguous, so a new code must take a number no other
 * event uses.
 */
package com.ralvatro.tableoffice.constant;

import android.Manifest;

public interface Constant {
    //图片尺寸
    String size_42 = "4.2";
    String size_75 = "7.5";
    /**
     * size_73 has the same 800 x 480 (5:3, 384,000 pixels) as size_75, so code that looks only at
     * dimensions cannot tell these two sizes apart.
     */
    String size_73 = "7.3";
    String size_10_2 = "10.2";
    int width_42 = 400;
    int height_42 = 300;
    int width_75 = 800;
    int height_75 = 480;
    int width_73 = 800;
    int height_73 = 480;
    /**
     * 960 x 640 is a 3:2 frame of 614,400 pixels, the largest of the four sizes.
     */
    int width_10_2 = 960;
    int height_10_2 = 640;

    /**
     * Key values repeat the field names and turn the size label's dot into an underscore, e.g.
     * "10.2" becomes "photo_10_2".
     */
    String photo_42 = "photo_42";
    String photo_75 = "photo_75";
    String photo_73 = "photo_73";
    String photo_10_2 = "photo_10_2";

    /**
     * Same pattern with an "HD_" infix, so each size has one plain key and one HD key.
     */
    String photo_HD_42 = "photo_HD_42";
    String photo_HD_75 = "photo_HD_75";
    String photo_HD_73 = "photo_HD_73";
    String photo_HD_10_2 = "photo_HD_10_2";

    //区域位置
    String locationId = "locationId";


    //数据库
    String DB_NAME = "tableSign.db";
    String DB_DEV = "dev.db";

    //图片类型
    int BLE_WORD = 0;//词条
    int BLE_IMG = 1;//本地相册
    int BLE_CODE = 2;

    //功能
    int Event_Refresh = 0; //刷新
    int Event_Dismiss = 1; //dialog消息
    int Event_Refresh_Wifi_List = 54; //刷新wifi数据库数据
    int Event_Refresh_DB = 2; //刷新dev数据库
    int Event_Jpush = 3; //Jpush事件
    int Event_ConnectBle = 4; //蓝牙连接
    int Event_ConnectBleSuccess = 5; //蓝牙连接
    int Event_NotConnectBle = 6; //蓝牙连接
    int Event_NotConnectBleNew = 66; //蓝牙连接
    int Event_LoraApply = 7; //刷新LoraApply
    int Event_ClearData = 8;//删除数据
    int Event_Refresh_Gateway = 9;//刷新网关
    int Event_Refresh_Template = 10;//刷新Template
    int Event_Refresh_UserList = 11;//刷新UserList
    int Event_Refresh_Timing_NameList = 65;//刷新定时Timing名单
    int Event_Refresh_Cus = 78;//刷新客户
    int Event_Refresh_Area = 46;//刷新区域
    int Event_Role_Notify = 12;//通知权限改变
    int Event_SAVE_SCENE = 13;//通知新建更新
    int Event_Home_Refresh = 20;//通知首页刷新
    int Event_Show_Address = 21;//首页显示用
    int Event_Refresh_NameList = 77;
    int Event_LOAD_GATEWAY = 14;//通知
    int Event_Refresh_update = 15;//通知
    int Event_Refresh_delete = 16;//通知
    int Event_dev_number = 17;//主页-设备数量
    int Event_send_next_data = 18;//发送下一组,应用名单
    int Event_send_word_data = 19;//发送下一组,应用名单
    int Event_send_next_img = 33;//发送下一组,应用名单
    int Event_send_next_photo = 34;//发送下一组,应用名单-photos
    int Event_File = 55;//图片传递相关

    //蓝牙相关
    String Bundle_BleName = "bundle_bleName";
    String Bundle_Mac = "bundle_mac";

    //后台相关
    String Jpush_Extras = "jpush_extras";
    /**
     * Sits outside the event block but shares its number space; 35 is not used by any other event
     * code.
     */
    int Event_syn_Template = 35;

    //涉及跳转 的bundle
    String Bundle_IsSame = "bundle_isSame";
    //智能名单 不用分享
    String Bundle_IsShared = "bundle_isShared";
    String Bundle_IsCheck = "bundle_isCheck";
    String Bundle_CheckBean = "bundle_Checkbean";
    String Bundle_ListBean = "bundle_listBean";
    String Bundle_IsFromManager = "bundle_isFromManager";
    String Bundle_IsSingleCheck = "bundle_isSingleCheck";
    /**
     * Key strings don't follow one casing rule ("Bundle_DeskSignId" against "bundle_id"), so the
     * string value is what a stored entry is read back by, not the field name.
     */
    String Bundle_DeskSignId = "Bundle_DeskSignId";
    String Bundle_DeskSignNumber = "Bundle_DeskSignNumber";

    String Bundle_DeskSignName = "Bundle_DeskSignName";
    String Bundle_Wifi = "Bundle_Wifi";
    String Bundle_TemplateBean = "bundle_templateBean";
    String Bundle_RosterListBean = "bundle_rosterListBean";
    String Bundle_Creator = "bundle_creator";
    String Bundle_Id = "bundle_id";
    String Bundle_Name = "bundle_name";

    String Bundle_Pwd = "bundle_pwd";
    String Bundle_IsFromTemplateManage = "bundle_isFromTemplateManage";
    String Bundle_DeskSignModel = "Bundle_DeskSignModel";
    String Bundle_Url = "bundle_url";
    String Bundle_Model = "bundle_model";


    //蓝牙连接
    String Bundle_Path = "bundle_path";
    String Bundle_Activation = "bundle_activation";


    //临时
    String Bundle_GatewayNumber = "bundle_gatewayNumber";
    String Bundle_LocationId = "bundle_locationId";
    String Bundle_LocationName = "bundle_locationName";
    String Bundle_Version = "bundle_version";
    String Bundle_UserName = "bundle_userName";
    String Bundle_SceneId = "bundle_sceneId";
    String Bundle_DeviceType = "bundle_DeviceType";


    //Bundle
    String Bundle_Timing = "bundle_Timing";

    String Bundle_Type = "bundle_type";
    String Bundle_IsLocal = "bundle_isLocal";
    /**
     * Short values: Bundle_list is "list" and Bundle_size is "size", the same string as Http_Size.
     */
    String Bundle_list = "list";
    String Bundle_Position = "bundle_position";
    String Bundle_size = "size";

    //DeskSignID
    String Bundle_DeskSignCustomID = "Bundle_DeskSignCustomID";

    //二维码
    String Http_SN = "SN";
    String Http_Base64Str = "Base64Str";

    //http
    String Http_UserName = "UserName";
    String Http_PassWrod = "Password";
    String Http_Token = "Token";
    String Http_Account = "Account";
    String Http_TimeStamp = "TimeStamp";
    String Http_SceneId = "sceneId";
    String Http_DeviceType = "deviceType";
    String Http_State = "state";
    String Http_Model = "model";
    String Http_Type = "type";
    String Http_Query = "query";
    String Http_Content = "content";

    String Http_Location = "locationId";
    String Http_PageIndex = "pageIndex";
    String Http_PageSize = "pageSize";
    String Http_DevUI = "devUI";
    String Http_DateTime = "dateTime";
    String Http_UseSceneId = "useSceneId";
    String Http_GwEui = "gwEui";
    String Http_Id = "id";

    String Http_ScenType = "scentype";
    String Http_Size = "size";

    String Http_Cause = "Cause";
    String Http_NameListId = "namelistId";

    String Http_cardNumber = "cardNumber";
    String Http_bTop = "bTop";
    /**
     * Differs from Http_DevUI ("devUI") only in letter case, so the two are separate keys.
     */
    String Http_DevUi = "devui";
    String Http_TemplateId = "templateId";

    //权限code
    int Code_Permissions_ALL = 0;
    int Code_Permissions_Location = 1;
    int Code_Permissions_SD = 2;
    int Code_Permissions_Camera = 3;
    int Code_Permissions_Call = 4;

    //权限
    String[] Permissions_ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION
    };

    String[] Permissions_Location = {Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION
    };
    String[] Permissions_SD = {Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
    };
    String[] Permissions_Camera = {Manifest.permission.CAMERA};
    String[] Permissions_Call = {Manifest.permission.CALL_PHONE};

    //sp
    String Sp_Username = "sp_username";//账号
    String Sp_Pwd = "sp_pwd";
    String Sp_IsCheckPwd = "sp_isCheckPwd";
    String Sp_Token = "sp_token";//Token
    String Sp_CompanyName = "sp_companyName";
    String Sp_ShortName = "sp_shortName";
    String Sp_Role = "sp_role";
    String Sp_UserId = "sp_userId";
    String Sp_IsRequestPermissioned = "sp_isRequestPermissioned";
    String Sp_DeviceType = "sp_DeviceType";
    String Sp_UserInfo = "sp_userInfo";
    String Sp_IsFirstIn = "sp_isFirstIn";
    String Sp_IsAgreePrivacy = "sp_isAgreePrivacy";

    String Sp_Template = "sp_template";
    String Sp_UserType = "sp_UserType";
    /**
     * The only sp key whose value starts with a capital letter; it is a different key from
     * Sp_Role's "sp_role".
     */
    String Sp_UserRole = "Sp_UserRole";


    /**
     * Icon and text codes start at 1, not 0, and run to 6 with Text_Refresh.
     */
    int Icon_Menu = 1;
    int Icon_Back = 2;
    int Icon_Scan = 3;
    int Icon_Msg = 4;
    int Icon_Add_Tem = 5;
    int Text_Refresh = 6;

    //request
    int Request_Code_Select = 0;//编辑模板选择未更新
    int Request_Code_Check = 1;//编辑模板选择更新
    int Request_Code_Scene = 2;
    int Request_Code_Visitor = 3;//访客添加
    int Request_Code_ModifyPwd = 4;//修改密码
    int Request_Code_Switch_Fragment = 5;//引导页有没有判断
    int Request_Privacy_Policy = 6;//隐私政策


    //模板类型
    int IMG_CUSTOM = 0;
    int IMG_VIP = 1;
    int IMG_SYSTEM = 2;
    int IMG_ATTRIBUTE = 3;


    //模板名称
    String Template_S3300 = "Template_S3300";

    String Template_S3307 = "Template_S3307";

    String Template_S3318C = "Template_S3318C";
    String Template_S3318 = "Template_S3318";

    String Template_S3308 = "Template_S3308";

    String Template_S3300C = "Template_S3300C";

    String Template_S3300P = "Template_S3300P";

    String Template_S3300J = "Template_S3300J";

    String Template_S3312 = "Template_S3312";

    String Template_S3312J = "Template_S3312J";

    //身份权限
    int ROLE_PERSON = 0;
    int ROLE_MANAGER = 1;
    int ROLE_EMPLOYEE = 2;

    //用户类型
    int USER_TYPE = 0;  //普通用户
    int USER_TYPE_VIP = 1;  //VIP用户


}
