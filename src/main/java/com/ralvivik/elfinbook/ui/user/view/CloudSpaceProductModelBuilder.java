/*
 * Fluent setter contract for the product row model. Each call returns the builder, so a row can be
 * configured in one chained expression.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;

/**
 * 〈云空间商品视图相关构建器〉
 *
 */
public interface CloudSpaceProductModelBuilder {
    CloudSpaceProductModelBuilder setOnClickListener(View.OnClickListener onClickListener);

    CloudSpaceProductModelBuilder unit(String unit);

    CloudSpaceProductModelBuilder spaceSize(String spaceSize);

    CloudSpaceProductModelBuilder id(CharSequence id);

    CloudSpaceProductModelBuilder setPrice(double price);

}
