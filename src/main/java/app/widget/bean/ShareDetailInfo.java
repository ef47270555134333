/*
 * Parses the details returned after a component is shared: its ids, file and preview URLs, share
 * code and category. It also parses a nested ShareInfo about the sharer from "share_info". The
 * outer parse fills its scalar fields first, then requires the nested object and hands it to
 * ShareInfo.parse. Both types list their fields through toString.
 */
package app.widget.bean;

import app.net.repo.BaseResponse;

import org.json.JSONObject;

/**
 * 分享之后获取的文件信息
 * <p>
 * {
 * "component_id": 14,
 * "file_url": "...",
 * "layout_id": 17,
 * "prev_url": "...",
 * "share_code": "...",
 * "category_id":10,
 * "share_info" : {
 * "component_id" : 18,
 * "username" : "xxxxx",
 * "avatar" : "xxxxx",
 * "component_img" : "xxxx",
 * "open_id" : "xxxx"
 * }
 * }
 **/
public class ShareDetailInfo extends BaseResponse {
    public String shareCode;
    public ShareInfo shareInfo;
    public long componentId;
    public long layoutId;
    public String fileUrl;
    public String prevUrl;
    public int categoryId;

    @Override
    public boolean parse(JSONObject json) {
        try {
            // Scalar keys use the opt getters, so a missing key gives an empty string or 0.
            shareCode = json.optString("share_code");
            componentId = json.optLong("component_id");
            layoutId = json.optLong("layout_id");
            fileUrl = json.optString("file_url");
            prevUrl = json.optString("prev_url");
            categoryId = json.optInt("category_id");
            // getJSONObject throws when "share_info" is absent or not an object. The catch then
            // returns false, leaving the scalar fields set and shareInfo null.
            JSONObject jsonShareInfo = json.getJSONObject("share_info");
            shareInfo = new ShareInfo();
            // getJSONObject never yields null, so ShareInfo.parse always receives a real object
            // here, and its result is not checked.
            shareInfo.parse(jsonShareInfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString() {
        return "ShareDetailInfo{" +
                "shareCode='" + shareCode + '\'' +
                ", shareInfo=" + shareInfo +
                ", componentId=" + componentId +
                ", layoutId=" + layoutId +
                ", fileUrl='" + fileUrl + '\'' +
                ", prevUrl='" + prevUrl + '\'' +
                ", categoryId=" + categoryId +
                '}';
    }

    public static class ShareInfo extends BaseResponse {
        public long componentId;
        public String username, avatar, componentImg, openId;

        @Override
        public boolean parse(JSONObject json) {
            // A null object makes the first optString throw, and the catch turns that into a false
            // result.
            try {
                username = json.optString("username");
                avatar = json.optString("avatar");
                componentId = json.optLong("component_id");
                componentImg = json.optString("component_img");
                openId = json.optString("open_id");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public String toString() {
            return "ShareInfo{" +
                    "username='" + username + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", component_id=" + componentId +
                    ", component_img='" + componentImg + '\'' +
                    ", open_id='" + openId + '\'' +
                    '}';
        }
    }
}
