/*
 * Smallest view contract: every view receives error text through onError.
 */
package com.ralvivik.elfinbook.mvp.base;

public interface IBaseView {
    void onError(String errorInfo);
}
