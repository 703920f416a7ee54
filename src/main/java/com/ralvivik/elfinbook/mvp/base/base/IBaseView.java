package com.ralvivik.elfinbook.mvp.base.base;

/**
 * @description: MVP中 --- V层基类
 */
public interface IBaseView {
}
