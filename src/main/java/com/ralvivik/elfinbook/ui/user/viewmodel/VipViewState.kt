package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.data.Product
import com.ralvivik.elfinbook.ui.user.Model.VipPrivilege

//用于view跟随状态的变化而改变
data class VipViewState(
    val isSimpleChinese: Boolean = true,//目前支付方式显示，是否是简体中文支付
    val isAgreeRenew: Boolean = false,//协议
    val position: Int = 0,//选择的产品位置
    val product: Async<Product> = Uninitialized,//依据选择位置，返回选择的product
    val showGuide: Boolean = false,//是否显示引导购买的tips
    val productList: Async<List<Product>> = Uninitialized,//SKU返回的产品列表，
    val autoPayProducts: Async<List<Product>> = Uninitialized,
    val customProducts: Async<List<Product>> = Uninitialized,
    val vipPrivilege: Async<List<VipPrivilege>> = Uninitialized,
    val payProcess: Async<Boolean> = Uninitialized//支付流程的状态
) : MvRxState
