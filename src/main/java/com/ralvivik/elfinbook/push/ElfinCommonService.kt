package com.ralvivik.elfinbook.push

import cn.jpush.android.service.JCommonService

/**
 * 极光推送
 */
class ElfinCommonService : JCommonService()
