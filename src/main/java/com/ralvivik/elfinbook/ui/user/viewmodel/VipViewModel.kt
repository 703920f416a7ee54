/*
 * Builds the VIP screen state. At start it reads the language and guide flags, then loads
 * privileges and two product lists over the network, and each result is folded into state by its
 * own reducer. The two product requests run independently, so whichever completes second merges
 * both lists and reselects the product at the stored position. pay hands the selected product to a
 * PayClient with this view model as the callback, and the three callbacks record the outcome in
 * payProcess.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.data.Product
import com.ralvivik.elfinbook.tools.LanguageUtil
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.pay.IPayController
import com.ralvivik.elfinbook.ui.base.pay.PayCallback
import com.ralvivik.elfinbook.ui.base.pay.PayClient

class VipViewModel(initialState: VipViewState): BaseViewModel<VipViewState>(initialState),
        PayCallback {
    val repository = Injector.getVipContractRepository()

    init {
        setState {
            copy(
                    isSimpleChinese = LanguageUtil.isSimplifiedChineseSelected(),
                    showGuide = PreferManager.getInstance(Injector.provideAppContext()).vipGuideStatus
            )
        }
        fetchVipContract()
    }

    private fun fetchVipContract() {
        executeWhenHasNetwork(
                dataFetcher = repository::fetchVipPrivileges
        ) {
            // Loading and any other non-terminal result reset vipPrivilege to Uninitialized rather
            // than keeping an earlier value.
            when (it) {
                is Fail -> copy(vipPrivilege = Fail(it.error))
                is Success -> copy(vipPrivilege = Success(it().vipPrivileges))
                else -> copy(vipPrivilege = Uninitialized)
            }
        }
        executeWhenHasNetwork(
                dataFetcher = {
                    repository.fetchProducts(1)
                }
        ) {
            // Type 1 products are always stored as autoPayProducts, but the combined list is only
            // built once customProducts has also succeeded, so both arrival orders produce the
            // same list.
            if(it is Success) {
                return@executeWhenHasNetwork if(customProducts is Success) {
                    // 单次购买商品在前，自动续费商品在后
                    val products = customProducts() + it().products
                    copy(
                            //位置不变
                            product = Success(products[position]),
                            productList = Success(products),
                            autoPayProducts = Success(it().products)
                    )
                } else {
                    copy(
                            autoPayProducts = Success(it().products)
                    )
                }
            }
            // Reached only when the result is not Success, so Loading also resets the list to
            // Uninitialized.
            if (it is Fail) copy(autoPayProducts = Fail(it.error)) else copy(autoPayProducts = Uninitialized)
        }

        executeWhenHasNetwork(
                dataFetcher = {
                    repository.fetchProducts(3)
                }
        ) {
            if(it is Success) {
                // Mirrors the branch above. For example, 2 single-purchase and 3 auto-renew
                // products give a 5-item list where indices 0–1 are single-purchase, and position
                // selects from that combined list.
                return@executeWhenHasNetwork if(autoPayProducts is Success) {
                    val products = it().products + autoPayProducts()
                    copy(
                            //位置不变
                            product = Success(products[position]),
                            productList = Success(products),
                            customProducts = Success(it().products)
                    )
                } else {
                    copy(
                            customProducts = Success(it().products)
                    )
                }
            }
            if (it is Fail) copy(customProducts = Fail(it.error)) else copy(customProducts = Uninitialized)
        }
    }

    /**
     * Flips the current value, so two calls restore the original setting.
     */
    fun agreeRenew() = setState {
        copy(isAgreeRenew = !isAgreeRenew)
    }

    /**
     * Writes the preference first so the guide stays hidden in later sessions, then updates the
     * current state.
     */
    fun closeGuide() {
        PreferManager.getInstance(Injector.provideAppContext()).vipGuideStatus = false
        setState {
            copy(
                    showGuide = false
            )
        }
    }

    /**
     * 支付
     * @param payType 支付类型
     */
     fun pay(payClient: PayClient, payType: Int) {
         // Loading is requested before the product lookup, and the lookup throws
         // IllegalStateException when product is not a Success.
         withState {
             setState {
                 copy(payProcess = Loading())
             }
             val product = (it.product as? Success)?.invoke()
                     ?: throw IllegalStateException("Have not any valid product.")
             // payType 0 and 1 pass through unchanged, and any other value becomes 2. The third
             // argument is true only when the product's type is 3.
             payClient.request(product.product, when(payType) {
                 0 -> 0
                 1 -> 1
                 else -> 2
             }, 3 == product.type, this@VipViewModel)
         }
    }
    /**
     * pos should be the index in productList, because the product fetch reducers reuse position to
     * reselect after merging.
     */
    fun selectVipProduct(pos: Int, selectProduct: Product) = setState {
        copy(
                position = pos,
                product = Success(selectProduct)
        )
    }

    /**
     * Cancel and success are both stored as Success and are told apart by the Boolean. Only
     * onError produces Fail.
     */
    override fun onCancel() = setState {
        copy(payProcess = Success(false))
    }

    override fun onSuccess() = setState {
        copy(payProcess = Success(true))
    }

    override fun onError(error: IPayController.PayException) {
        Logger.e("[Pay]", "pay failed.", error)
        setState {
            copy(payProcess = Fail(error))
        }
    }
}
