package com.teltetia;

/**
 * What Gradle would generate for the app's "local" flavor: the app runs against a server whose
 * address is the "url" preference. The build fills in APPLICATION_ID (pom.xml's app.id): com.teltetia.local,
 * or with -Dfamilizz a Familizz brand's local variant, com.teltetia.local.familink.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "${app.id}";
    public static final String VERSION_NAME = "4.10.4";

    private BuildConfig() {
    }
}
