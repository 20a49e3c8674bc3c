/*
 * Only the subscribe request carries a source name; unsubscribe gets just the id and info.
 */
package com.galvovex.product.home.presenter;

import com.galvovex.product.bean.Column;

/**
 * Subscribe / unsubscribe requests for a column.
 */
public interface ColumnSubscribeCallback {
    void onSubscribe(Column column, String sourceId, String sourceName, String sourceInfo);

    void onUnsubscribe(Column column, String sourceId, String sourceInfo);
}
