package com.lorroria.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
