package com.lorvovel.pro;

public final class Constants {
    // This build is the free app: pro-only options ask for the Pro app instead.
    public static final boolean IS_PRO = false;
}
