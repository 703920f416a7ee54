/*
 * Chained setters for a product list row: an id key, the products, the grid span count, and an
 * item click listener passed to setAdapter.
 */
package com.ralvivik.elfinbook.ui.user.view;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralvivik.elfinbook.data.Product;

import java.util.List;

public interface ProductListBuilder {

  ProductListBuilder setAdapter(OnItemClickListener adapter);

  ProductListBuilder setId(CharSequence key);

  ProductListBuilder setProducts(List<Product> products);

  ProductListBuilder setSpanCount(int spanCount);
}
