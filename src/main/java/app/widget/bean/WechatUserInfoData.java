/*
 * Parses a user login payload: access token, username, avatar and open id. These sit on top of the
 * result, code and message fields inherited from BaseResponse.
 */
package app.widget.bean;

import app.net.repo.BaseResponse;

import org.json.JSONObject;

/**
 * {
 * "access_token":"ACCESS_TOKEN",
 * "username":"USER_INFO",
 * "avatar":"...",
 * "open_id":"...",
 * "result": 0,
 * "code" : 0,
 * "msg" : "xxxxxx"
 * }
 */

public class WechatUserInfoData extends BaseResponse {
    public String accessToken, username, avatar, openId;

    @Override
    public boolean parse(JSONObject json) {
        // BaseResponse.parse runs first on the same object, and its return value is ignored.
        super.parse(json);
        // A null object returns false. Otherwise missing keys give empty strings and parse returns
        // true.
        if (json != null) {
            accessToken = json.optString("access_token");
            username = json.optString("username");
            avatar = json.optString("avatar");
            openId = json.optString("open_id");
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "WechatUserInfoData{" +
                "result=" + result +
                ", code=" + code +
                ", msg='" + message + '\'' +
                ", openId='" + accessToken + '\'' +
                ", name='" + username + '\'' +
                ", head='" + avatar + '\'' +
                '}';
    }
}
