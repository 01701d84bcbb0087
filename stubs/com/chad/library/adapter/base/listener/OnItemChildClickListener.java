/*
 * Stand-in for BRVAH 3.x's OnItemChildClickListener (the library isn't served here): told when a view inside an
 * item row, one named with addChildClickViewIds, is tapped, with the row's position in the adapter's data.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
