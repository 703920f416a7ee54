/*
 * Drives a cloud-space purchase screen. The factory builds the starting state from the signed-in
 * user's storage figures, and the view model then loads the purchasable space products. Buying
 * goes through pay, which marks the purchase as in flight and passes this view model to the pay
 * client as its listener. Each of the three callbacks ends the flow by setting payProcess and
 * clearing payingProduct.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.CloudSpaceInfo
import com.ralvivik.elfinbook.data.Product
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.pay.PayCallback
import com.ralvivik.elfinbook.ui.base.pay.IPayController
import com.ralvivik.elfinbook.ui.base.pay.PayClient
import com.ralvivik.elfinbook.ui.user.repository.CloudProductDataSource

class CloudSpaceViewModel(
    initialState: CloudSpaceViewState,
    private val mCloudSpaceRepository: CloudProductDataSource
) : BaseViewModel<CloudSpaceViewState>(initialState), PayCallback {

    init {
        // Products are requested as soon as the view model is built, so the screen does not have
        // to start the load itself.
        loadSpaceProducts()
    }

    private fun loadSpaceProducts() {
        executeActionWhenHasNet(
            action = { mCloudSpaceRepository.fetchCloudProducts().orEmpty() },
        ) { products -> copy(spaceProduct = products) }
    }

    fun pay(payClient: PayClient, product: Product, payType: Int) {
        withState {
            // State is set before the request so the screen can show progress and knows which
            // product is being paid for.
            setState { copy(payProcess = Loading(), payingProduct = product) }
            // Maps the pay type onto the client's trade type (0, 1, anything else -> 2).
            val tradeType = when (payType) {
                0 -> 0
                1 -> 1
                else -> 2
            }
            payClient.request(
                productId = product.product,
                payWay = tradeType,
                isAutoPay = false,
                listener = this
            )
        }
    }

    override fun onCancel() {
        setState {
            copy(
                payProcess = Success(false),
                payingProduct = null
            )
        }
    }

    override fun onSuccess() {
        setState {
            copy(
                payProcess = Success(true),
                payingProduct = null
            )
        }
    }

    override fun onError(error: IPayController.PayException) {
        Logger.e("[Pay]", "pay failed.", error)
        setState {
            copy(payProcess = Fail(error), payingProduct = null)
        }
    }

    companion object : MvRxViewModelFactory<CloudSpaceViewModel, CloudSpaceViewState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: CloudSpaceViewState
        ): CloudSpaceViewModel {
            val repo = Injector.provideCloudSpaceRepository()

            val userManager = SimpleUserManager.getOrCreate(appContext)
            // Anonymous users get a default CloudSpaceInfo instead of account figures.
            val spaceInfo = if (userManager.isAnonymous()) {
                CloudSpaceInfo()
            } else {
                val user = userManager.getCurrentUser()
                CloudSpaceInfo(
                    usedSpace = user.usedSpaceSize,
                    freeSpace = user.freeSpaceSize,
                    totalSpace = user.totalSpaceSize,
                    baseCloudSpace = user.baseCloudSpace,
                    vipCloudSpace = user.vipCloudSpace,
                    purchaseCloudSpace = user.purchaseCloudSpace,
                )
            }
            return CloudSpaceViewModel(
                initialState = CloudSpaceViewState(
                    spaceInfo = Success(spaceInfo)
                ), mCloudSpaceRepository = repo
            )
        }
    }
}
