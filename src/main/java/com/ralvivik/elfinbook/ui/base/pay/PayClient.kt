package com.ralvivik.elfinbook.ui.base.pay

/**
 * 支付面板指示客户端。
 */
interface PayClient {

    /**
     * 请求进行支付。
     * @param productId 待支付的<b>id</b>。
     * @param payWay 支付方式标识。
     * @param isAutoPay 是否为自动续费。
     * @param listener 支付结果回调。
     * @see IPayController
     * @exception IllegalStateException 如果此方法在<i>fragment</i>绑定前被调用。
     * @exception IPayController.PayException 无法发起支付时。
     */
    fun request(productId: Int, payWay: Int, isAutoPay: Boolean, listener: PayCallback)

}
