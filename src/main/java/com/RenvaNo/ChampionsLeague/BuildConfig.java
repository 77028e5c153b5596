package com.RenvaNo.ChampionsLeague;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
