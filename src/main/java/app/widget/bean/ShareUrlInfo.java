/*
 * Parses the share code and share URL produced when a share link is generated. Missing keys are
 * read as empty strings.
 */
package app.widget.bean;

import app.net.repo.BaseResponse;

import org.json.JSONObject;

/**
 * [分享]生成的分享链接
 * <p>
 * {
 * "share_code": "...",
 * "share_url": "..."
 * }
 **/
public class ShareUrlInfo extends BaseResponse {
    public String shareCode;
    public String shareUrl;

    @Override
    public boolean parse(JSONObject json) {
        // A null object throws on the first optString and is caught, so parse returns false.
        try {
            shareCode = json.optString("share_code");
            shareUrl = json.optString("share_url");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        return "ShareUrlInfo{" +
                "share_code='" + shareCode + '\'' +
                ", share_url='" + shareUrl + '\'' +
                '}';
    }
}
