/*
 * A subclass of the JPush common service that adds no behavior of its own.
 */
package com.ralvivik.elfinbook.push;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {

}
