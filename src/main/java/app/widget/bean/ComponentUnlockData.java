/*
 * Parses the unlock result for one component: its id and its unlock status, each 0 when the key is
 * missing.
 */
package app.widget.bean;

import app.net.repo.BaseResponse;

import org.json.JSONObject;

/**
 *
 * {
 * "component_id":1,
 * "unlock_status": 1
 * }
 */

public class ComponentUnlockData extends BaseResponse {
    public int componentId;
    public int unlockStatus;

    @Override
    public boolean parse(JSONObject json) {
        // A null object makes the first optInt throw, and the catch turns that into a false
        // result.
        try {
            componentId = json.optInt("component_id");
            unlockStatus = json.optInt("unlock_status");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
