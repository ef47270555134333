/*
 * Opens each editor on a catalog style while a Backend serves its network data. Each test works
 * the editor's panels and dialogs as a user would, then reads the stored row back through the
 * registry's config class. open launches a new style and waits for wgtInfo. save clicks save,
 * drains the host and parses the saved JSON into the typed config for the editor's layout id, so
 * the tests assert typed fields rather than raw JSON. The helpers type, pickColour and
 * pickDateAYearAgo drive the dialogs and return the value the config is expected to hold.
 */
package app.widget.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.activity.ZooWgtCountTimeEditActivity;
import com.syritra.zoo.widget.lib.activity.ZooWgtHotNewsEditActivity;
import com.syritra.zoo.widget.lib.activity.ZooWgtLoveEditActivity;
import com.syritra.zoo.widget.lib.activity.ZooWgtNoteEditActivity;
import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutAPPEditActivity;
import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;
import com.syritra.zoo.widget.lib.activity.ZooWgtWeatherEditActivity;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.lazy.IntentExtras;
import app.widget.data.WidgetRegistry;
import app.widget.model.HomeConfig;
import app.widget.model.InfoWidgetConfig;
import app.widget.model.NoteWidgetConfig;
import app.widget.model.TitleDateConfig;
import app.widget.model.WeatherWidgetConfig;
import app.widget.model.WidgetConfig;
import app.widget.util.DialogFactory;
import app.widget.util.InstalledAppManager;
import app.widget.util.LocationHelper;
import app.widget.util.PermissionUtils;
import app.widget.zoo.WidgetHost;
import app.widget.zoo.WidgetInfo;
import com.syritra.zoo.widget.lib.page.Await;
import com.syritra.zoo.widget.lib.page.Backend;

/**
 * J13: each editor opens a style from the catalog, sets what it offers through its own panels and
 * dialogs, and its save stores a config that holds those settings.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    private WidgetHost host;
    /**
     * Serves the editors' requests for weather, news and cities; it is stopped after each test.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        host = new WidgetHost();
        // The location helper keeps the last test's location service; this test's is fresh.
        LocationHelper.locationManager = null;
        LocationHelper.instance = null;
        // Styles ask for login before they save; the user has logged in with WeChat.
        host.context.getSharedPreferences("zoo_login", android.content.Context.MODE_PRIVATE).edit().putString("wechat_token", "token").commit();
    }

    @After
    public void tearDown() {
        host.close();
        backend.stop();
    }

    /** The catalog's launch of a new style: from 0 with the downloaded package. */
    private <T extends WidgetEditBaseActivity> T open(Class<T> type, long lid) {
        IntentExtras extras = new IntentExtras();
        extras.from = 0;
        extras.lid = lid;
        // zwid is 8000 plus the layout id, so style 108 gets 8108, the id the note test reuses
        // when it reopens its widget.
        extras.zwid = 8000 + lid;
        extras.stylePath = WidgetHost.stylePackage(lid);
        T activity = Robolectric.buildActivity(type, extras.writeTo(new Intent(host.context, type))).setup().get();
        // Waits until the editor has parsed the style package into wgtInfo.
        Await.until(() -> activity.wgtInfo != null);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the save button; returns the config stored for the new widget. */
    private WidgetConfig save(WidgetEditBaseActivity activity) throws Exception {
        activity.findViewById(R.id.wgt_save_button).performClick();
        host.drain();
        // If several stored widgets share the editor's layout id, the last one found is used.
        WidgetInfo saved = null;
        for (WidgetInfo widget : host.controller.widgets.values()) {
            if (widget.getLayoutId() == activity.layoutId) {
                saved = widget;
            }
        }
        // A config of the class the registry gives for this layout id, filled from the stored
        // JSON, so the caller can cast it to the type it expects.
        WidgetConfig config = WidgetRegistry.createConfig(activity.layoutId);
        config.applyJson(new JSONObject(saved.storeData.zooWidgetData));
        return config;
    }

    /** Types into the input dialog a row opens, and confirms. */
    private static void type(WidgetEditBaseActivity activity, int row, String text) {
        activity.findViewById(row).performClick();
        // The latest dialog is the input the row just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.note_content_edit_frame)).setText(text);
        dialog.findViewById(R.id.note_edit_dialog_ok).performClick();
        // Lets the editor apply the new text before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a colour of a colour panel; returns its hex. */
    private static String pickColour(WidgetEditBaseActivity activity, int panel, int index) {
        ZooColorEditView view = activity.findViewById(panel);
        // Idling first lets the panel's list bind its rows, since findViewHolderForAdapterPosition
        // only finds bound ones.
        shadowOf(Looper.getMainLooper()).idle();
        view.colorList.findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes each panel lists colours in WidgetRegistry.colorHexes order.
        return WidgetRegistry.colorHexes[index];
    }

    /** The date picker's wheels (year, month, day): one year back from today, then OK. */
    private static String pickDateAYearAgo() {
        // The picker the last date row opened; its wheels sit in the content's last child, with
        // the year wheel first.
        ViewGroup panel = DialogFactory.optionsPicker.contentContainer;
        ViewGroup wheels = (ViewGroup) panel.getChildAt(panel.getChildCount() - 1);
        WheelView year = (WheelView) wheels.getChildAt(0);
        // Only the year moves, one step back from the current item.
        year.select(year.getCurrentItem() - 1);
        panel.findViewById(R.id.love_title_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected date assumes the month and day wheels start at today; it uses yyyy-MM-dd,
        // the form the configs hold.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
    }

    @Test
    public void noteSavesItsTwoLinesAndColours() throws Exception {
        ZooWgtNoteEditActivity note = open(ZooWgtNoteEditActivity.class, 108);
        type(note, R.id.note_content_1_root, "Milk");
        type(note, R.id.note_content_2_root, "Bread");
        String date = pickColour(note, R.id.note_title_color_panel, 3);
        String text = pickColour(note, R.id.note_text_color_panel, 5);
        String theme = pickColour(note, R.id.note_theme, 7);
        // The note view joins both lines with a newline.
        assertEquals("Milk\nBread", note.noteText.getText().toString());

        NoteWidgetConfig saved = (NoteWidgetConfig) save(note);
        assertEquals("Milk", saved.note.text1);
        assertEquals("Bread", saved.note.text2);
        // The date colour panel sets both the month-day colour and the week colour.
        assertEquals(Color.parseColor(date), saved.title.mdColor);
        assertEquals(Color.parseColor(date), saved.title.weekColor);
        assertEquals(Color.parseColor(text), saved.note.textColor);
        // The theme colour is kept as the hex string itself, while the other colours are stored as
        // parsed ints.
        assertEquals(theme, saved.note.editIconColor);
        assertTrue(saved.title.bg, saved.title.bg.contains("edited_widget_icon"));

        // Reopened from My widgets, the editor shows what was saved.
        IntentExtras mine = new IntentExtras();
        mine.from = 1;
        mine.lid = 108;
        mine.zwid = 8108;
        // The only stored widget's uuid, so the editor opens the saved config instead of the
        // style's.
        mine.uuid = host.controller.widgets.keySet().iterator().next();
        ZooWgtNoteEditActivity again = Robolectric.buildActivity(ZooWgtNoteEditActivity.class,
                mine.writeTo(new Intent(host.context, ZooWgtNoteEditActivity.class))).setup().get();
        assertEquals("Milk\nBread", again.noteText.getText().toString());
        assertEquals(Color.parseColor(text), again.noteText.getCurrentTextColor());
    }

    @Test
    public void countTimeSavesTitleAndStartDate() throws Exception {
        ZooWgtCountTimeEditActivity count = open(ZooWgtCountTimeEditActivity.class, 120);
        type(count, R.id.count_time_title_root, "Trip");
        count.findViewById(R.id.count_time_date_root).performClick();
        String date = pickDateAYearAgo();
        String colour = pickColour(count, R.id.count_time_title_color_panel, 4);
        // The view shows the date with slashes, while the config keeps dashes.
        assertEquals(date.replace('-', '/'), count.editDateView.getText().toString());
        // A year back is 365 days, or 366 across a leap day, so the count is at least 365.
        assertTrue(Integer.parseInt(count.daysView.getText().toString()) >= 365);

        TitleDateConfig saved = (TitleDateConfig) save(count);
        assertEquals("Trip", saved.title);
        assertEquals(date, saved.date);
        assertEquals(Color.parseColor(colour), saved.titleColor);
    }

    @Test
    public void loveSavesTitleDateCitiesWithWeatherColoursAndPortrait() throws Exception {
        ZooWgtLoveEditActivity love = open(ZooWgtLoveEditActivity.class, 121);
        // The love widget is drawn at its wide 4x2 shape.
        assertTrue(love.widgetView.getWidth() > 2 * love.widgetView.getHeight());
        // The style's two cities get the server's weather.
        Await.until(() -> text(love, R.id.wgt_love_temp1_4x2).equals("24°") && !text(love, R.id.wgt_love_temp2_4x2).isEmpty());
        type(love, R.id.love_title_root, "We");
        love.findViewById(R.id.love_date_root).performClick();
        String date = pickDateAYearAgo();
        // City two from the picker's hot cities.
        Await.until(() -> app.widget.util.CityRepository.getInstance().ready);
        love.findViewById(R.id.love_location2_root).performClick();
        View picker = DialogFactory.pickerView.contentContainer;
        // The second hot city; city two then shows its name and, once its weather arrives, a
        // temperature.
        WidgetHost.tapItem((RecyclerView) picker.findViewById(R.id.zoo_hot_city_list), 1);
        picker.findViewById(R.id.love_title_ok).performClick();
        Await.until(() -> text(love, R.id.wgt_love_city2_4x2).equals("北京") && text(love, R.id.wgt_love_temp2_4x2).equals("24°"));
        String days = pickColour(love, R.id.love_time_color_panel, 6);
        // His portrait: a picture from the gallery, cropped square.
        shadowOf(host.context).grantPermissions(PermissionUtils.storagePermissions);
        love.findViewById(R.id.wgt_edit_head_portrait1).performClick();
        ShadowActivity screen = shadowOf(love);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        // The picker returns a media URI, and the editor then asks for a crop into an output file
        // of its own.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // The test stands in for the crop app and writes a 60 by 60 picture to the output the
        // editor gave.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.receiveResult(crop, Activity.RESULT_OK, null);

        InfoWidgetConfig saved = (InfoWidgetConfig) save(love);
        assertEquals("We", saved.titleInfo.title);
        assertEquals(date, saved.titleInfo.startDate);
        // City one keeps the style's own city, and city two holds the picked hot city.
        assertEquals("北京市", saved.locationInfo.city1);
        assertEquals("北京", saved.locationInfo.city2);
        assertEquals(Color.parseColor(days), saved.titleInfo.dayColor);
        assertEquals(Color.parseColor(days), saved.titleInfo.unitColor);
        assertTrue(saved.portraitInfo.manIcon, new File(saved.portraitInfo.manIcon).exists());
        // The second portrait is untouched and keeps the style's picture.
        assertEquals("woman.png", saved.portraitInfo.womanIcon);
    }

    @Test
    public void weatherNeedsLocationThenShowsItsWeatherAndSavesItsColours() throws Exception {
        ZooWgtWeatherEditActivity weather = open(ZooWgtWeatherEditActivity.class, 105);
        // Without location, save is refused.
        weather.findViewById(R.id.wgt_save_button).performClick();
        // Refused before any permission is granted: a toast and no stored widget.
        assertEquals(weather.getString(R.string.zoo_open_loc_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.controller.widgets.size());

        shadowOf(host.context).grantPermissions(weather.permissions);
        // Applying the editing info again, now with permissions granted, lets the editor ask for a
        // location.
        weather.applyInfo(weather.editingInfo, false);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        android.location.Address address = new android.location.Address(Locale.CHINA);
        address.setAdminArea("北京市");
        address.setLocality("北京市");
        address.setSubLocality("朝阳区");
        // The geocoder answers with this address, so the fix resolves to the district given here.
        shadowOf(new android.location.Geocoder(host.context)).setFromLocation(java.util.Collections.singletonList(address));
        shadowOf((LocationManager) host.context.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The server's weather for the resolved place shows 24° once it arrives.
        Await.until(() -> text(weather, R.id.wgt_weather_temp_2x2).equals("24°"));
        String colour = pickColour(weather, R.id.wgt_weather_color_edit, 2);

        WeatherWidgetConfig saved = (WeatherWidgetConfig) save(weather);
        assertEquals(Color.parseColor(colour), saved.textColor);
        // The dark colour keeps the picked colour's RGB under an alpha of 0x66, so #112233 would
        // give 0x66112233.
        assertEquals(0x66000000 | (Color.parseColor(colour) & 0xffffff), saved.darkColor);
    }

    @Test
    public void hotNewsShowsTheServersGroupsAndFollowsTheTap() {
        ZooWgtHotNewsEditActivity news = open(ZooWgtHotNewsEditActivity.class, 113);
        // Two groups come from the server, and the indicator has one entry per group.
        Await.until(() -> news.newsAdapter.getData().size() == 2);
        assertEquals(2, news.indicatorAdapter.getData().size());
        WidgetHost.tapItem(news.newsList, 1);
        // Tapping the second group moves the indicator's selection to it.
        assertEquals(1, news.indicatorAdapter.selectedPosition);
        assertEquals("知乎热榜", text(news.newsList.findViewHolderForAdapterPosition(1).itemView, R.id.hotnews_wgt_title_2x2));
    }

    @Test
    public void shortcutsRefuseUninstalledAppsAndSaveTheAppsChosen() throws Exception {
        String[] packages = {"org.example.notes", "org.example.maps", "org.example.music", "org.example.mail"};
        for (String pkg : packages) {
            // org.example. is 12 characters, so the labels are the last parts: notes, maps, music
            // and mail.
            host.install(pkg, pkg.substring(12));
        }
        InstalledAppManager.getInstance().loadAppList(host.context);
        // The app list is loaded before the editor opens so its chooser can list these apps.
        Await.until(() -> InstalledAppManager.getInstance().loaded);
        ZooWgtShortCutAPPEditActivity shortcuts = open(ZooWgtShortCutAPPEditActivity.class, 103);
        // The style's apps are not installed here: save is refused.
        shortcuts.findViewById(R.id.wgt_save_button).performClick();
        assertEquals(shortcuts.getString(R.string.zoo_uninstall_app_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(host.controller.widgets.isEmpty());

        int[] items = {R.id.wgt_app_edit_item1, R.id.wgt_app_edit_item2, R.id.wgt_app_edit_item3, R.id.wgt_app_edit_item4};
        for (int item : items) {
            shortcuts.findViewById(item).performClick();
            Dialog chooser = ShadowDialog.getLatestDialog();
            // Switches the chooser to its wgt_app_3th list before taking that list's first entry.
            chooser.findViewById(R.id.wgt_app_3th).performClick();
            WidgetHost.tapItem((RecyclerView) chooser.findViewById(R.id.wgt_app_select_list), 0);
            chooser.findViewById(R.id.wgt_app_select_ok_bt).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        HomeConfig saved = (HomeConfig) save(shortcuts);
        java.util.Set<String> chosen = new java.util.HashSet<>();
        android.content.pm.PackageManager pm = host.context.getPackageManager();
        for (int i = 0; i < 4; i++) {
            String pkg = saved.apps.get(i).intentInfo.packageName;
            chosen.add(pkg);
            assertEquals(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString(), saved.apps.get(i).name);
            assertEquals(saved.apps.get(i).name, text(shortcuts, new int[]{R.id.zoo_wgt_app_shortcut1_text, R.id.zoo_wgt_app_shortcut2_text,
                    R.id.zoo_wgt_app_shortcut3_text, R.id.zoo_wgt_app_shortcut4_text}[i]));
        }
        // Four distinct packages even though every slot tapped entry 0, so each slot got a
        // different app.
        assertEquals(4, chosen.size());
    }

    @Test
    public void anAppInstalledWhileTheAppRunsJoinsTheAppChooser() {
        InstalledAppManager apps = new InstalledAppManager();
        // A fresh manager with its own receiver, so the test does not rely on the shared
        // instance's state.
        apps.registerPackageReceiver(host.context);
        host.install("org.example.radio", "radio");
        // The package-added broadcast with the package URI starts the reload the test waits for.
        host.context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.radio")));
        Await.until(() -> apps.loaded);
        assertTrue(apps.userApps.stream().anyMatch(app -> app.key.equals("org.example.radio")));
    }

    @Test
    public void dailyCardsSaveTheirOpenTypesAndHealthCode() throws Exception {
        ZooWgtShortCutBEditActivity cards = open(ZooWgtShortCutBEditActivity.class, 104);
        cards.findViewById(R.id.btn_travel_card_open_type).performClick();
        Dialog openType = ShadowDialog.getLatestDialog();
        openType.findViewById(R.id.btn_open_type_ali).performClick();
        openType.findViewById(R.id.wgt_bgcolor_ok_bt).performClick();
        // The travel card's open type now shows the mini-program option.
        assertEquals(cards.getString(R.string.zoo_alipay_mini_program), text(cards, R.id.tv_travel_card_open_type));

        cards.findViewById(R.id.btn_health_code_open_type).performClick();
        Dialog codes = ShadowDialog.getLatestDialog();
        WidgetHost.tapItem((RecyclerView) codes.findViewById(R.id.edit_province_recyclerView), 3);
        codes.findViewById(R.id.wgt_bgcolor_ok_bt).performClick();
        // The health code row shows the name at the tapped province index.
        assertEquals(cards.healthCodeNames[3], text(cards, R.id.tv_health_code__open_type));

        HomeConfig saved = (HomeConfig) save(cards);
        // Card 0 takes the chosen open type, card 1 keeps wechat, card 2 stores the province index
        // 3 and card 3 holds Ali as well.
        assertEquals("Ali", saved.cards.get(0).provider);
        assertEquals("wechat", saved.cards.get(1).provider);
        assertEquals(3, saved.cards.get(2).healthCode);
        assertEquals("Ali", saved.cards.get(3).provider);
    }

    @Test
    public void previewEditorsOpenByTheRegistrysNameAndDrawTheirStyle() throws Exception {
        // Layout ids whose editors only preview the style; the other editors have their own tests
        // above.
        long[] kinds = {100, 101, 102, 109, 110, 111, 112, 114, 115, 116, 117, 118, 119};
        for (long lid : kinds) {
            // The class is found by the registry's name, so a wrong name fails here, either with
            // no class or with a class that is not an editor.
            Class<? extends WidgetEditBaseActivity> type = Class.forName("com.syritra.zoo.widget.lib.activity."
                    + WidgetRegistry.getEditActivityName(lid)).asSubclass(WidgetEditBaseActivity.class);
            WidgetEditBaseActivity editor = open(type, lid);
            assertEquals(lid, editor.wgtInfo.layoutId);
            assertTrue(String.valueOf(lid), editor.widgetView != null && editor.widgetView.getParent() != null);
            // Below 117 the editor also sets a preview image; 117 and above are only checked for
            // the widget view.
            if (lid < 117) {
                assertTrue(String.valueOf(lid), editor.previewImage.getDrawable() != null);
            }
            // drawn at the widget's shape: the 4x2 picture is wide
            if (lid == 115) {
                assertTrue(editor.widgetView.getWidth() > 2 * editor.widgetView.getHeight());
            }
        }
    }
}
