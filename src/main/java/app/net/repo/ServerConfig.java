package app.net.repo;

/**
 * The app's one server setting. Every host that the code named was a placeholder; each request
 * builds its URL on this base, which points at this machine unless a run or test sets another.
 */
public final class ServerConfig {
    public static volatile String baseUrl = "http://127.0.0.1:8026";

    private ServerConfig() {
    }

    /** The full URL of an API path such as "/api/page/displayList". */
    public static String url(String path) {
        return baseUrl + path;
    }
}
