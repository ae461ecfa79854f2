package com.talvolia.dtfc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
