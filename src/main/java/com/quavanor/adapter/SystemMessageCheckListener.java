/*
 * Forwards a checkbox click in SystemMessageAdapter to toggleSelection, using the row position
 * captured when the row was bound.
 */
package com.quavanor.adapter;

import android.view.View;

class SystemMessageCheckListener implements View.OnClickListener {
    final SystemMessageAdapter adapter;
    private final int position;

    SystemMessageCheckListener(SystemMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.toggleSelection(this.position);
    }
}
