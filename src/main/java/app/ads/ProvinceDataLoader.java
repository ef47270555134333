/*
 * Runnable that reads province.json from the app assets, parses it with ProvinceHolder.parse and
 * fills the holder's name lists. holder.ready is false while loading and becomes true only after
 * every list is built, so any exception leaves it false. Both name lists are appended to rather
 * than replaced.
 */
package app.ads;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.data.Province;

public class ProvinceDataLoader implements Runnable {
    public final Context context;
    public final ProvinceHolder holder;

    public ProvinceDataLoader(ProvinceHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            holder.ready = false;
            String data = loadProvinceData(this.context);
            ArrayList<Province> province = ProvinceHolder.parse(this.holder, data);
            holder.provinces = province;
            // For each province, provinceNames gets one list of its city names and cityNames gets
            // one list of district names per city. For example, cities A (districts d1, d2) and B
            // (district d3) add [A, B] and [[d1, d2], [d3]].
            for (int j = 0; j < province.size(); j++) {
                ArrayList<String> sub1 = new ArrayList<>();
                ArrayList<ArrayList<String>> sub2 = new ArrayList<>();
                for (int k = 0; k < province.get(j).cities.size(); k++) {
                    sub1.add(province.get(j).cities.get(k).name);
                    ArrayList<String> sub3 = new ArrayList<>();
                    sub3.addAll(province.get(j).cities.get(k).districts);
                    sub2.add(sub3);
                }
                holder.provinceNames.add(sub1);
                holder.cityNames.add(sub2);
            }
            holder.ready = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the lines with no separators. A missing or unreadable asset is printed, and the method
     * returns whatever was read, possibly nothing.
     */
    private static String loadProvinceData(Context context) {
        AssetManager assetManager;
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("province.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
