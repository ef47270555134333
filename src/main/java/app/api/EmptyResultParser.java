/*
 * Parses the replies of ZooApi's appointment, share-unlock and unlock-report calls. Each
 * createResult call returns a new EmptyData for JsonObjectResponse to work on.
 */
package app.api;

import app.widget.bean.EmptyData;
import app.widget.parse.JsonObjectResponse;

/**
 * The reply of an action that returns no payload (result, msg and an empty data object). A result
 * of 104, an invalid login, reaches the callback as EmptyData with that result.
 */
public class EmptyResultParser extends JsonObjectResponse<EmptyData> {

    public EmptyResultParser(ZooApi api) {
    }

    @Override
    public EmptyData createResult() {
        return new EmptyData();
    }
}
