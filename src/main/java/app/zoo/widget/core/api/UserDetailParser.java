/*
 * Gives JsonObjectResponse a new, empty WechatUserInfoData each time createResult is called.
 */
package app.zoo.widget.core.api;

import app.api.ZooApi;
import app.widget.bean.WechatUserInfoData;
import app.widget.parse.JsonObjectResponse;

/**
 * The signed-in user (/api/user/detail, /api/login/loginByWeiXin). A result of 104, an invalid
 * login, reaches the callback as WechatUserInfoData with that result.
 */
public class UserDetailParser extends JsonObjectResponse<WechatUserInfoData> {

    /**
     * The ZooApi argument is accepted and not kept.
     */
    public UserDetailParser(ZooApi api) {
    }

    @Override
    public WechatUserInfoData createResult() {
        return new WechatUserInfoData();
    }
}
