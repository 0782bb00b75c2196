/*
 * Shows or hides the list's up and down arrows as it scrolls, treating ten visible rows as a full
 * page.
 */
package com.zenroza.iptv.dialog;

import android.view.View;
import android.widget.AbsListView;

class PlayerListScrollListener implements AbsListView.OnScrollListener {
    private final LivePlayerListDialog dialog;

    PlayerListScrollListener(LivePlayerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 25 rows, the first visible at 0 and 10 visible, up is hidden and down
        // shows because 0 + 10 < 25. With 10 rows or fewer, both arrows are hidden.
        if ((firstVisibleItem == 0 && visibleItemCount == 10) || (totalItemCount <= 10)) {
            dialog.upButton.setVisibility(View.INVISIBLE);
        } else {
            dialog.upButton.setVisibility(View.VISIBLE);
        }

        if ((firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount == 10) || (totalItemCount <= 10)) {
            dialog.downButton.setVisibility(View.INVISIBLE);
        } else {
            dialog.downButton.setVisibility(View.VISIBLE);
        }
    }
}
