/*
 * Extends the JPush common service without overriding anything, so it runs the SDK's behavior
 * unchanged.
 */
package com.ellevio.kindergarten.teacher.service;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
