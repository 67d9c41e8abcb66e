// Stand-in for the feedback SDK: how a developer's reply would be announced.
package com.umeng.fb;

public enum a_2 {
    AlertDialog,
    NotifyBar
}
