/*
 * Loads the province JSON asset into a CityRepository and parses the text into top-level entries.
 * For each entry it fills two parallel lists: one with the child titles and one with each child's
 * tag list. The ready flag is false during the load and becomes true only when the whole task
 * finishes without an exception.
 */
package app.widget.util;

import android.content.Context;
import android.content.res.AssetManager;

import app.widget.bean.SubjectData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ProvinceLoadTask implements Runnable {
    public final CityRepository manager;
    public final Context context;

    public ProvinceLoadTask(CityRepository manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            manager.ready = false;
            StringBuilder builder = new StringBuilder();

            // 从assets读取省市区json text
            try {
                AssetManager assetManager = context.getAssets();
                // A read failure is only printed, so parsing then receives whatever text was read,
                // which may be empty.
                BufferedReader brData = new BufferedReader(new InputStreamReader(
                        assetManager.open("province.json")));
                String line;
                while ((line = brData.readLine()) != null) {
                    // Lines are joined without separators, and JSON parsing does not depend on
                    // them.
                    builder.append(line);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            String cityJson = builder.toString();
            ArrayList<SubjectData> cities = CityRepository.parseCities(manager, cityJson);
            manager.cities = cities;
            // Example: an entry with children A and B adds [A, B] to areas and [tags of A, tags of
            // B] to areaGroups. Indexes therefore line up across cities, areas and areaGroups.
            for (int i=0; i< cities.size(); i++){
                ArrayList<String> city = new ArrayList<>();
                ArrayList<ArrayList<String>> item = new ArrayList<>();
                for (int j=0; j< cities.get(i).items.size(); j++){
                    city.add(cities.get(i).items.get(j).title);
                    ArrayList<String> area = new ArrayList<>();
                    area.addAll(cities.get(i).items.get(j).tags);
                    item.add(area);
                }
                manager.areas.add(city);
                manager.areaGroups.add(item);
            }
            manager.ready = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
