package com.huaban;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
