/*
 * Holds city data behind a lazily created shared instance. parseCities turns a JSON array of named
 * groups into SubjectData groups. Each group's "city" array holds entries with a "name" and an
 * "area" field, and the "area" field is JSON array text that becomes the item's string tags.
 * ensureReady reports the ready flag and shows a hint toast when it is false.
 */
package app.widget.util;

import android.content.Context;
import android.widget.Toast;

import app.widget.bean.SubjectData;
import com.syritra.zoo.widget.lib.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityRepository {

    public static CityRepository instance;

    public List<SubjectData> cities = new ArrayList<>();
    public ArrayList<ArrayList<String>> areas = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> areaGroups = new ArrayList<>();
    public boolean ready = false;

    /**
     * The parsed list is returned, not stored in cities; storing it is up to the caller.
     */
    public static ArrayList parseCities(CityRepository instance, String data) {
        ArrayList<SubjectData> result = new ArrayList<>();
        try {
            JSONArray cities = new JSONArray(data);
            for (int i = 0; i < cities.length(); ++i) {
                JSONObject jp = cities.getJSONObject(i);
                SubjectData dt = new SubjectData();
                dt.title = jp.optString("name");
                ArrayList<SubjectData.SubjectItem> items = new ArrayList<>();
                // optJSONArray gives null when "city" is missing, and the length call then throws
                // into the catch below.
                JSONArray children = jp.optJSONArray("city");
                for (int j = 0; j < children.length(); ++j) {
                    JSONObject child = children.getJSONObject(j);
                    SubjectData.SubjectItem item = new SubjectData.SubjectItem();
                    item.title = child.optString("name");
                    // "area" holds JSON as a string, so it is parsed a second time; empty or
                    // invalid text throws and ends the whole parse.
                    String str = child.optString("area");
                    JSONArray areas = new JSONArray(str);
                    ArrayList<String> tags = new ArrayList<>();
                    for (int k = 0; k < areas.length(); ++k) {
                        tags.add(areas.getString(k));
                    }
                    item.tags = tags;
                    items.add(item);
                }
                dt.items = items;
                result.add(dt);
            }
        } catch (Exception e) {
            // Any failure ends parsing: the groups finished so far are returned, and the partly
            // built group is dropped.
            e.printStackTrace();
        }
        return result;
    }

    public static CityRepository getInstance() {
        if (instance == null) {
            instance = new CityRepository();
        }
        return instance;
    }

    /**
     * Returns ready unchanged; the toast is only a hint, and nothing in this method sets ready.
     */
    public boolean ensureReady(Context context) {
        if (!ready) {
            Toast.makeText(context, context.getResources().getString(R.string.zoo_init_location_info_hint), Toast.LENGTH_SHORT).show();
        }
        return ready;
    }
}
