package com.galvovex.product.welcome.presenter;

/**
 * A presenter; start() begins its first load.
 */
public interface BasePresenter {
    void start();
}
