package com.ralvivik.elfinbook.ui.base.pay

/**
 * 支付视图模型回调接口。
 */
interface PayCallback {

    /**
     * 取消事件。
     */
    fun onCancel()

    /**
     * 成功事件。
     */
    fun onSuccess()

    /**
     * 支付异常的错误事件。
     */
    fun onError(exception: IPayController.PayException)
    
}
