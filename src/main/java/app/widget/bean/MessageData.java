/*
 * Parses a list of messages, each with a sender name, an avatar and the component and layout it
 * refers to. parse walks "data" and hands each element to MessageItem.parse, which builds a
 * MessageUser with a ComponentLayoutInfo beneath it. getComponentId and getLayoutId read back
 * through that chain and return -1 when a link is missing. A failure inside a message's nested
 * parts is caught at that level, so the message is still added with partial data.
 */
package app.widget.bean;

import app.net.repo.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息对象实体
 * <p>
 * {
 * "data" : [
 * {
 * "id" : xxx          //消息ID
 * "is_read" : 0
 * "message" :  {"from_username" : "xxxxx"   //消息来源
 * "from_avatar" : "xxxx"     //消息头像
 * "component_info" : {"id" : 1,          //构件ID
 * "layout_id" : 1            //布局ID
 * "category_id" : 5
 * "prev_url" : "xxxx"        //构件预览图
 * "file_url" : "xxxxx"
 * "is_del" : "0"}
 * <p>
 * }]
 * }
 */
public class MessageData extends BaseResponse {
    /**
     * Stays null when "data" is missing or empty, so it has to be null-checked before iterating.
     */
    public List<MessageItem> messages;

    public static class MessageItem {
        public String id;
        public MessageUser user;

        public boolean parse(JSONObject json) {
            try {
                id = json.optString("id");
                json.optInt("is_read");

                JSONObject jsonMessage = json.optJSONObject("message");
                // If "message" is absent, jsonMessage is null and the first optString throws. The
                // inner catch then leaves user with a null name, avatar and componentInfo, so
                // getComponentId returns -1.
                user = new MessageUser();
                try {
                    user.fromUsername = jsonMessage.optString("from_username");
                    user.fromAvatar = jsonMessage.optString("from_avatar");
                    JSONObject jsonComponentInfo = jsonMessage.optJSONObject("component_info");
                    user.componentInfo = new ComponentLayoutInfo();
                    // When "component_info" is missing, ComponentLayoutInfo.parse receives null
                    // and returns false from its own catch. componentInfo then exists with id 0
                    // and layoutId 0, so the getters return 0 rather than -1.
                    user.componentInfo.parse(jsonComponentInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returns true even after the inner catch, and the caller ignores the result, so
                // partly parsed items are still kept.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public long getComponentId() {
            if (user != null && user.componentInfo != null)
                return user.componentInfo.id;
            return -1;
        }

        public int getLayoutId() {
            if (user != null && user.componentInfo != null)
                return user.componentInfo.layoutId;
            return -1;
        }
    }

    public static class MessageUser {
        public ComponentLayoutInfo componentInfo;
        public String fromUsername, fromAvatar;
    }

    public static class ComponentLayoutInfo {
        public long id;
        public int layoutId;
        public String prevUrl;
        public String fileUrl;

        public boolean parse(JSONObject json) {
            try {
                // A missing id or layout_id gives 0.
                id = json.optLong("id");
                layoutId = json.optInt("layout_id");
                json.optString("category_id");
                prevUrl = json.optString("prev_url");
                fileUrl = json.optString("file_url");
                json.optInt("is_del");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public boolean parse(JSONObject json) {
        try {
            JSONArray array = json.optJSONArray("data");
            if (array != null && array.length() > 0) {
                messages = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws for an element that is not an object. The outer catch
                    // then returns false, and messages keeps the items parsed before it.
                    JSONObject jsonObject = array.getJSONObject(i);
                    MessageItem item = new MessageItem();
                    item.parse(jsonObject);
                    messages.add(item);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
