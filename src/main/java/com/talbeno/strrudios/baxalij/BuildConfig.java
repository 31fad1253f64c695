package com.talbeno.strrudios.baxalij;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
