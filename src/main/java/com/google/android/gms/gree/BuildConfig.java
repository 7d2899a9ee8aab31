package com.google.android.gms.gree;

public final class BuildConfig {
}
