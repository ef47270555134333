/*
 * Decides whether a reply to the message list counts as parsed and builds a MessageData from the
 * stored reply.
 */
package app.kit.widget.lib.main;

import app.api.ZooApi;
import app.widget.bean.MessageData;
import app.widget.parse.JsonEmptyResponse;

/**
 * The "unlocked for you" messages (/api/message/list). Like every JsonEmptyResponse it hands the
 * whole reply to the model, here a MessageData. An empty data array is an answer too (no
 * messages): HomeMessageListener then looks for a share code on the clipboard.
 */
public class MessageListParser extends JsonEmptyResponse<MessageData> {

    public MessageListParser(ZooApi api) {
    }

    @Override
    public boolean parseResponse(String response) {
        // Accepts whatever JsonEmptyResponse accepts, plus any stored reply whose data is a JSON
        // array, even an empty one. When data is an object or missing, the result is what the
        // parent returned.
        return super.parseResponse(response) || (this.response != null && this.response.optJSONArray("data") != null);
    }

    @Override
    public MessageData getObject() {
        MessageData messageData = new MessageData();
        // Gives null when MessageData cannot parse the stored reply, so callers have to check for
        // it. A new object is built on each call.
        if (messageData.parse(response)) {
            return messageData;
        }
        return null;
    }
}
