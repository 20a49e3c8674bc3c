package com.galvovex.product.digital.callback;

/**
 * Result of an asynchronous load: onStart first, then onSuccess or onFail.
 */
public interface DataCallback<T> {
    void onStart();

    void onSuccess(T data);

    void onFail(String error);
}
