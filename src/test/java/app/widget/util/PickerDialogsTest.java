/*
 * Checks that DialogFactory's date and location pickers hand the chosen value to a DialogCallback
 * as text. The callback records only onValue strings, so results holds the values in the order
 * they were passed, and cancels or state changes are ignored. The location test first fills the
 * CityRepository singleton by running ProvinceLoadTask on the test thread. It then works out the
 * expected wheel picks from the same lists the picker reads.
 */
package app.widget.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;

import com.syritra.zoo.widget.lib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.widget.zoo.WidgetHost;

/**
 * The pickers the count-time and love editors open: the chosen date, and a city from the wheels
 * (filled from province.json) or from the hot-city list, reach the editor's callback as text.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> results = new ArrayList<>();
    private final DialogFactory.DialogCallback callback = new DialogFactory.DialogCallback() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onStateChanged(int reason) {
        }

        @Override
        public void onValue(String text) {
            results.add(text);
        }
    };

    @Test
    public void datePickerReturnsTheDayOnItsWheels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The date picker is looked up through the activity rather than ShadowDialog, so its views
        // are found in the activity's own view tree.
        DialogFactory.showDatePicker(activity, callback);
        activity.findViewById(R.id.love_title_ok).performClick();

        assertEquals(1, results.size());
        // The wheels are left untouched, so the value is expected to be today formatted as
        // yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), results.get(0));
        // After OK the picker's views are gone from the activity.
        assertNull(activity.findViewById(R.id.love_title_ok));
    }

    @Test
    public void locationPickerReturnsTheWheelsOrTheHotCity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CityRepository repository = CityRepository.getInstance();
        // Calling run directly finishes loading before ready is checked, with no thread to wait
        // for.
        new ProvinceLoadTask(repository, activity).run();
        assertEquals(true, repository.ready);

        // The wheels start on the middle province, its middle city and that city's middle district.
        DialogFactory.showLocationPicker(activity, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.love_title_ok).performClick();
        // Integer halving picks the middle entry: a list of 5 gives index 2, and a list of 4 also
        // gives index 2.
        ArrayList<String> cities = repository.areas.get(repository.cities.size() / 2);
        String city = cities.get(cities.size() / 2);
        ArrayList<String> districts = repository.areaGroups.get(repository.cities.size() / 2).get(cities.size() / 2);
        // The wheel result is the city and district joined by a comma.
        assertEquals(city + "," + districts.get(districts.size() / 2), results.get(0));

        DialogFactory.showLocationPicker(activity, callback);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picking position 2 in the hot-city list makes the result the third string of
        // zoo_hot_city instead of the wheels' city and district.
        WidgetHost.tapItem(picker.findViewById(R.id.zoo_hot_city_list), 2);
        picker.findViewById(R.id.love_title_ok).performClick();
        assertEquals(activity.getResources().getStringArray(R.array.zoo_hot_city)[2], results.get(1));
    }
}
