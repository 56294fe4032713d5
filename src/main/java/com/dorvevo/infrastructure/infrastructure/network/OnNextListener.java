/*
 * Request callback: onNext must be implemented, while onError does nothing by default.
 */
package com.dorvevo.infrastructure.infrastructure.network;

public abstract class OnNextListener<T> {

    /** 请求成功响应 */
    public abstract void onNext(T entity);

    /** 请求失败响应 */
    public void onError(Throwable e) {

    }
}
