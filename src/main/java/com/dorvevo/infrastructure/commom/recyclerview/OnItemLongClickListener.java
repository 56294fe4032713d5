/*
 * Callback for a long press: position, item, view.
 */
package com.dorvevo.infrastructure.commom.recyclerview;

import android.view.View;

public interface OnItemLongClickListener<T> {
    void onItemLongClick(int position, T data, View view);
}
