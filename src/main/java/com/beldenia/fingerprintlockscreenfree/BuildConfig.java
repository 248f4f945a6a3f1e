package com.beldenia.fingerprintlockscreenfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
