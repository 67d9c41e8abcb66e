/*
 * Two consecutive int constants identify array resources: 2131361792 and 2131361793.
 */
package com.torvatia.ztdqxz;

public final class R$array {
    public static final int UMageList = 2131361792;
    public static final int UMgenderList = 2131361793;
}
