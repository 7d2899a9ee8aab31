package jp.talveren.warofnationsbeta;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
