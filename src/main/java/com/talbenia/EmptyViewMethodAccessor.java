/*
 * Declares two setters for an empty view that implementing views provide.
 */
package com.talbenia;

import android.view.View;

public interface EmptyViewMethodAccessor {
    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
