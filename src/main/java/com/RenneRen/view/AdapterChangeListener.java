/*
 * Callback that receives an old and a new PagerAdapterBase in one call.
 */
package com.RenneRen.view;

import com.RenneRen.adapter.PagerAdapterBase;

interface AdapterChangeListener {
    void onAdapterChanged(PagerAdapterBase oldAdapter, PagerAdapterBase newAdapter);
}
