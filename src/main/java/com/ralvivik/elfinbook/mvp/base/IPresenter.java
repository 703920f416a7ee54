/*
 * Presenter contract for binding a view with attachView and releasing it with detachView.
 */
package com.ralvivik.elfinbook.mvp.base;

public interface IPresenter<V> {
    void attachView(V view);
    void detachView();
}
