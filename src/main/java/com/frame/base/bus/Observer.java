/*
 * Adapts RxJava's Observer so that each subscription's Disposable is added to the given
 * CompositeDisposable, letting its owner dispose them together. onError and onComplete do nothing
 * unless a subclass overrides them.
 */
package com.frame.base.bus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * @ Describe: 所有Observer的接发者
 */
public abstract class Observer<T> implements io.reactivex.Observer<T> {
    CompositeDisposable compositeDisposable;

    public Observer(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        compositeDisposable.add(d);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
