package app.kit.widget.lib.main;

import app.api.ZooApi;
import app.widget.bean.MessageData;
import app.widget.parse.JsonEmptyResponse;

/**
 * The "unlocked for you" messages (/api/message/list). Like every JsonEmptyResponse it needs a
 * non-empty data array and hands the whole reply to the model, here a MessageData.
 */
public class MessageListParser extends JsonEmptyResponse<MessageData> {

    public MessageListParser(ZooApi api) {
    }

    @Override
    public MessageData getObject() {
        MessageData messageData = new MessageData();
        if (messageData.parse(response)) {
            return messageData;
        }
        return null;
    }
}
