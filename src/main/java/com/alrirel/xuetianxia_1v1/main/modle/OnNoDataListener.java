/*
 * A single callback signalling that a request produced no data to show.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

public interface OnNoDataListener {
    void onNodate();
}
