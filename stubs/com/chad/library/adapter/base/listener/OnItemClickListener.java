/*
 * Stand-in for BRVAH 3.x's OnItemClickListener (the library isn't served here): told when an item row of a
 * BaseQuickAdapter is tapped, with the row's position in the adapter's data.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
