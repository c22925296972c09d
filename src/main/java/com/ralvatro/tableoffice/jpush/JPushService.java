/*
 * Declares an empty subclass whose behaviour all comes from the JPush JCommonService.
 */
package com.ralvatro.tableoffice.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
