package com.torvatia.ztdqxz;

public final class R {
}
