/*
 * Minimal list contract: an item count plus a display name per position.
 */
package com.obbedor.wise.seller.report.adapter;

public interface ListDataSource {
    public int getCount();
    public String getItemName(int pos);
}
