package com.minetia.app;

public final class BuildConfig {
}
