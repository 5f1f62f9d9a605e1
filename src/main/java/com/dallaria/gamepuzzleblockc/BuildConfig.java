package com.dallaria.gamepuzzleblockc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
