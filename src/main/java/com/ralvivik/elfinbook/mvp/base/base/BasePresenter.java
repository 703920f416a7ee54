package com.ralvivik.elfinbook.mvp.base.base;

/**
 * @description: MVP中 --- P层基类
 */
public class BasePresenter {
}
