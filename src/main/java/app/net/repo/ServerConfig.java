/*
 * Holds the server base URL and the update service's credentials as volatile statics. A value set
 * on one thread is therefore seen by requests built on any other. url is the only method, and
 * every request URL in ZooApi and the click listeners goes through it.
 */
package app.net.repo;

/**
 * The app's one server setting. Every host that the code named was a placeholder; each request
 * builds its URL on this base, which points at this machine unless a run or test sets another.
 */
public final class ServerConfig {
    /**
     * Has no trailing slash, because url appends paths that start with one.
     */
    public static volatile String baseUrl = "http://127.0.0.1:8026";

    /**
     * The update service (its path is /upd/v3 on baseUrl): the app id and the keys its requests
     * are signed and encrypted with. Placeholders until the service's own are set.
     */
    public static volatile String updateAppId = "YOUR_UPDATE_APP_ID";
    public static volatile String updateAppKey = "YOUR_UPDATE_APP_KEY";
    public static volatile String updateAppSecret = "YOUR_UPDATE_APP_SECRET";
    public static volatile String updateAppIv = "YOUR_UPDATE_APP_IV";

    /**
     * Private, since the class holds only static members.
     */
    private ServerConfig() {
    }

    /** The full URL of an API path such as "/api/page/displayList". */
    public static String url(String path) {
        return baseUrl + path;
    }
}
