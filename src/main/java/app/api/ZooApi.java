/*
 * getInstance hands out the single instance held by the Lazy holder. Every call follows the same
 * path. request sets the method number and the full URL, the call adds its parameters, and
 * ApiClient.execute runs it with a parser that turns the reply into a model for the callback.
 * Detail calls build an anonymous JsonDetailResponse whose createResult supplies a new model.
 * Calls with no payload use EmptyResultParser, and list calls use JsonArrayResponse or
 * JsonEmptyResponse. Calls for the signed-in user read the token at the moment they are made.
 */
package app.api;

import android.app.Activity;
import android.content.Context;

import app.net.repo.ApiClient;
import app.net.repo.ServerConfig;
import app.util.lazy.Lazy;
import app.widget.bean.AppConfData;
import app.widget.bean.WeatherData;
import app.widget.bean.AppointmentData;
import app.widget.bean.CategoryComponentsData;
import app.widget.bean.ComponentUnlockData;
import app.widget.bean.MessageListData;
import app.widget.bean.ShareDetailInfo;
import app.widget.bean.ShareUrlInfo;
import app.widget.parse.JsonArrayResponse;
import app.widget.parse.JsonDetailResponse;
import app.widget.parse.JsonEmptyResponse;

/**
 * The app's backend calls that the screens and widgets make by name. Each builds its request on
 * {@link ServerConfig}, runs it through {@link ApiClient} and parses the reply with the Json*Response
 * rules; calls made for the signed-in user send the stored WeChat login token.
 */
public class ZooApi {

    public static final Lazy<ZooApi> instanceHolder = new Lazy<ZooApi>() {
        @Override
        public ZooApi create() {
            return new ZooApi();
        }
    };

    public static ZooApi getInstance() {
        return instanceHolder.get();
    }

    /** The login token stored by the WeChat login, or "" when signed out. */
    static String token(Context context) {
        // Read from preferences on every call rather than kept, so a new login or logout takes
        // effect at the next request. Any Context works, not only an activity.
        return context.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).getString("wechat_token", "");
    }

    /**
     * The method number is stored as given for ApiClient to use. The URL is ServerConfig's base
     * plus the path.
     */
    static ApiClient.Request request(int method, String path) {
        ApiClient.Request request = new ApiClient.Request();
        request.method = method;
        request.setUrl(ServerConfig.url(path));
        return request;
    }

    /** A page of wallpapers; top "1" with an empty type asks for the top list and all category names. */
    public void getWallpaperList(int page, int limit, String type, String top, ApiClient.ObjectErrorCallback callback) {
        // Sends page and limit as ints and category and top as strings. The reply's
        // CategoryComponentsData is the type that ListCache.cacheList merges.
        ApiClient.Request request = request(2, "/api/wallpaper/list");
        request.putInt("page", page);
        request.putInt("limit", limit);
        request.putString("category", type);
        request.putString("top", top);
        ApiClient.getInstance().execute(request, new JsonDetailResponse<CategoryComponentsData>() {
            @Override
            public CategoryComponentsData createResult() {
                return new CategoryComponentsData();
            }
        }, callback);
    }

    /**
     * Sends no token and no parameters; the reply fills a new AppointmentData.
     */
    public void getAppointmentInfo(ApiClient.ObjectCallback callback) {
        ApiClient.getInstance().execute(request(1, "/api/appointment/info"), new JsonDetailResponse<AppointmentData>() {
            @Override
            public AppointmentData createResult() {
                return new AppointmentData();
            }
        }, callback);
    }

    /**
     * Books reservation id with the stored token. When the user is signed out, an empty
     * access_token is sent and the server's answer still comes back through EmptyResultParser.
     */
    public void addAppointment(Activity activity, int id, ApiClient.ObjectErrorCallback callback) {
        ApiClient.Request request = request(2, "/api/appointment/add");
        request.putString("access_token", token(activity));
        request.putInt("id", id);
        ApiClient.getInstance().execute(request, new EmptyResultParser(this), callback);
    }

    /**
     * Sends only the share code, with no token; the reply fills a new ShareDetailInfo.
     */
    public void getShareDetail(String shareCode, ApiClient.ObjectCallback callback) {
        ApiClient.Request request = request(1, "/api/share/detail");
        request.putString("share_code", shareCode);
        ApiClient.getInstance().execute(request, new JsonDetailResponse<ShareDetailInfo>() {
            @Override
            public ShareDetailInfo createResult() {
                return new ShareDetailInfo();
            }
        }, callback);
    }

    /** Unlocks the sharer's widget for a friend's share code. */
    public void helpUnlock(Context context, String shareCode, ApiClient.ObjectErrorCallback callback) {
        ApiClient.Request request = request(2, "/api/share/helpUnlock");
        request.putString("access_token", token(context));
        request.putString("share_code", shareCode);
        ApiClient.getInstance().execute(request, new EmptyResultParser(this), callback);
    }

    /** Redeems a reward code, unlocking its widget for the signed-in user. */
    public void helpUnlockWgt(Context context, String rewardCode, ApiClient.ObjectErrorCallback callback) {
        ApiClient.Request request = request(2, "/api/share/helpUnlockWgt");
        request.putString("access_token", token(context));
        // The reward code goes out under the same share_code name that helpUnlock uses. Only the
        // path tells the two requests apart.
        request.putString("share_code", rewardCode);
        ApiClient.getInstance().execute(request, new EmptyResultParser(this), callback);
    }

    /** A share link for a locked widget: componentId and its preview picture. */
    public void addShare(Context context, int componentId, String prevUrl, ApiClient.ObjectCallback callback) {
        // Sends the token, component id and preview URL; the reply fills a new ShareUrlInfo.
        ApiClient.Request request = request(2, "/api/share/add");
        request.putString("access_token", token(context));
        request.putInt("component_id", componentId);
        request.putString("prev_url", prevUrl);
        ApiClient.getInstance().execute(request, new JsonDetailResponse<ShareUrlInfo>() {
            @Override
            public ShareUrlInfo createResult() {
                return new ShareUrlInfo();
            }
        }, callback);
    }

    /**
     * The list reply goes to a ListErrorCallback typed by ComponentUnlockData.
     */
    public void getUnlockStatus(Context context, int componentId, ApiClient.ListErrorCallback<ComponentUnlockData> callback) {
        ApiClient.Request request = request(1, "/api/unlock/status");
        request.putString("access_token", token(context));
        request.putInt("component_id", componentId);
        // The empty braces make an anonymous subclass. Unlike a plain new, it keeps
        // ComponentUnlockData in its generic superclass at run time.
        ApiClient.getInstance().execute(request, new JsonArrayResponse<ComponentUnlockData>() {
        }, callback);
    }

    /**
     * Posts the component id with the token; the reply has no payload and is parsed by
     * EmptyResultParser.
     */
    public void reportUnlock(Context context, int componentId, ApiClient.ObjectErrorCallback callback) {
        ApiClient.Request request = request(2, "/api/unlock/report");
        request.putString("access_token", token(context));
        request.putInt("component_id", componentId);
        ApiClient.getInstance().execute(request, new EmptyResultParser(this), callback);
    }

    /** Weather of the given kind ("all": now, today and the forecast) for a city, or for the default city when null. */
    public void getWeather(String type, String location, ApiClient.ObjectCallback callback) {
        ApiClient.Request request = request(1, "/api/weather/info");
        request.putString("type", type);
        // The parameter is left out entirely only for null. An empty string is still sent as an
        // empty location.
        if (location != null) {
            request.putString("location", location);
        }
        ApiClient.getInstance().execute(request, new JsonDetailResponse<WeatherData>() {
            @Override
            public WeatherData createResult() {
                return new WeatherData();
            }
        }, callback);
    }

    public void getHotList(ApiClient.ObjectCallback callback) {
        // Uses JsonEmptyResponse as MessageListParser does, here with MessageListData as the
        // model; no parameters are sent.
        ApiClient.getInstance().execute(request(1, "/api/hot/list"), new JsonEmptyResponse<MessageListData>() {
        }, callback);
    }

    public void getAppConfig(ApiClient.ObjectCallback callback) {
        getConfig("app_conf", callback);
    }

    public void getBrandConfig(ApiClient.ObjectCallback callback) {
        getConfig("brand_conf", callback);
    }

    /**
     * Both configs come from the same endpoint and are told apart only by config_name. Each call
     * returns a new AppConfData.
     */
    void getConfig(String name, ApiClient.ObjectCallback callback) {
        ApiClient.Request request = request(1, "/api/appconf/info");
        request.putString("config_name", name);
        ApiClient.getInstance().execute(request, new JsonDetailResponse<AppConfData>() {
            @Override
            public AppConfData createResult() {
                return new AppConfData();
            }
        }, callback);
    }
}
