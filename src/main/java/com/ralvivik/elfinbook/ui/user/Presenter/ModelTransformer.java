package com.ralvivik.elfinbook.ui.user.Presenter;

import com.ralvivik.elfinbook.tools.GsonUtils;

import rx.Observable;

/**
 * Turns the unwrapped reply data (as Gson parsed it) into the given model class.
 */
public class ModelTransformer<T> implements Observable.Transformer<Object, T> {
    private final Class<T> modelClass;

    public ModelTransformer(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public Observable<T> call(Observable<Object> source) {
        return source.map(data -> GsonUtils.parseSafely(GsonUtils.toJsonUncached(data), modelClass));
    }
}
