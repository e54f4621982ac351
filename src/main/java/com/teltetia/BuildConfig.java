package com.teltetia;

/**
 * What Gradle would generate for the app's "local" flavor: the app runs against a server whose
 * address is the "url" preference.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.teltetia.local";
    public static final String VERSION_NAME = "4.10.4";

    private BuildConfig() {
    }
}
