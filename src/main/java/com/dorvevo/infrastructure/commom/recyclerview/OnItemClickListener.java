/*
 * Callback for a tap on a row: position, item, view.
 */
package com.dorvevo.infrastructure.commom.recyclerview;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T data, View view);
}
