package com.ralvivik.elfinbook.ui.user.view

import com.airbnb.epoxy.ModelCollector

/**
 * Kotlin builders that add one model of each kind to a controller, as Epoxy's processor
 * generates them: the block sets up a new model, which is then added.
 */
inline fun ModelCollector.basicRow(modelInitializer: BasicRowModel.() -> Unit) {
    add(BasicRowModel().apply { modelInitializer() })
}

inline fun ModelCollector.cacheCardView(modelInitializer: CacheCardModel.() -> Unit) {
    add(CacheCardModel().apply { modelInitializer() })
}

inline fun ModelCollector.vipProductList(modelInitializer: VipProductRecyclerViewModel.() -> Unit) {
    add(VipProductRecyclerViewModel().apply { modelInitializer() })
}

inline fun ModelCollector.vipGuideCard(modelInitializer: VipGuideCardEpoxyModel.() -> Unit) {
    add(VipGuideCardEpoxyModel().apply { modelInitializer() })
}

inline fun ModelCollector.upgradePremiumGuide(modelInitializer: UpgradePremiumGuideModelBuilder.() -> Unit) {
    add(UpgradePremiumGuideModelBuilder().apply { modelInitializer() })
}

inline fun ModelCollector.cloudSpaceProduct(modelInitializer: CloudSpaceProductEpoxyModel.() -> Unit) {
    add(CloudSpaceProductEpoxyModel().apply { modelInitializer() })
}

inline fun ModelCollector.cloudSpaceInfoItem(modelInitializer: CloudSpaceInfoModel.() -> Unit) {
    add(CloudSpaceInfoModel().apply { modelInitializer() })
}
