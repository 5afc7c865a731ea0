/*
 * Four constants, where domainPrefix and domainSuffix hold the same values as SCHEME and HOST
 * under other names, so changing SCHEME or HOST changes both URL forms.
 */
package unnamed;

/**
 * Where the app's servers live: ApiUrls builds domainPrefix + "ringtone." + domainSuffix and
 * ApiUrlBuilder SCHEME + "mad." + HOST. The JVM's http.proxyHost / http.proxyPort settings route
 * those names to a server of choice, as the README's start command and the tests do.
 */
public class AppConfig {
    public static final String SCHEME = "http://";
    public static final String HOST = "localhost";
    public static final String domainPrefix = SCHEME;
    public static final String domainSuffix = HOST;
}
