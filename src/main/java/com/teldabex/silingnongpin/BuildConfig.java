package com.teldabex.silingnongpin;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
