/*
 * Single-method callback for an integer result; NoAlertRootClickListener passes 0.
 */
package com.rentanex.easyfonts.download2;

public interface ResultCallback {
    void onResult(int result);
}
