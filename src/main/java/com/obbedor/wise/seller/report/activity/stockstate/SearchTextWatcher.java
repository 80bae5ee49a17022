/*
 * Keeps the search screen's layout in step with the search box: an empty box shows the default
 * hint and hides the result list, and any text shows the list instead. Only onTextChanged does any
 * work.
 */
package com.obbedor.wise.seller.report.activity.stockstate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.R;

final class SearchTextWatcher implements TextWatcher {

    final LinearLayout listLayout;
    final StockStateSearchActivity activity;

    SearchTextWatcher(StockStateSearchActivity activity, LinearLayout listLayout) {
        this.activity = activity;
        this.listLayout = listLayout;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

    }

    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {

        // Reads the box itself rather than the callback's CharSequence; both hold the new text
        // when this runs.
        if (FormatUtil.isEmptyString(activity.searchEditText.getText().toString())) {
            activity.findViewById(R.id.default_hint_layout).setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            // Clears the stored keyword once the box is emptied, so an old search term is not
            // reused.
            activity.keyword = "";
        } else {
            activity.findViewById(R.id.default_hint_layout).setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }
    }

}
