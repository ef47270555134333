/*
 * Parses each style package with WidgetHost.parse and checks the config it yields. Each config
 * must have the class WidgetRegistry names, its layout id and path, and a background that loads,
 * and every value must survive a JSON round trip. Further tests read nested fields of particular
 * kinds. Others check the error strings reported for a missing file, a zip without a config and a
 * file that is not a zip, and that a "_dec" file beside the package is read instead of it and then
 * deleted.
 */
package app.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.syritra.zoo.widget.lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.widget.data.WidgetRegistry;
import app.widget.model.FullLayoutConfig;
import app.widget.model.HomeConfig;
import app.widget.model.ImageWidgetConfig;
import app.widget.model.InfoWidgetConfig;
import app.widget.model.SelectableListConfig;
import app.widget.model.TitleDateConfig;
import app.widget.model.WidgetConfig;
import app.widget.parse.WidgetResources;
import app.widget.zoo.WidgetHost;

/** J11: each kind's style package (style/config.xml and images) becomes the config its handler loads. */
@RunWith(RobolectricTestRunner.class)
public class StylePackageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void everyKindParsesIntoItsConfig() throws Exception {
        // Layout ids 100 through 121 inclusive, 22 packages, each expected under the widget stubs
        // folder.
        for (long lid = 100; lid <= 121; lid++) {
            String path = WidgetHost.stylePackage(lid);
            WidgetConfig config = WidgetHost.parse(path, lid);
            // assertSame compares the classes by identity, so a subclass of the registered config
            // class would fail.
            assertSame("config of " + lid, WidgetRegistry.getConfigClass(lid), config.getClass());
            assertEquals(lid, config.layoutId);
            assertEquals(path, config.resPath);
            // The background path read from the config must load as a bitmap from the same
            // package.
            assertNotNull("background of " + lid, new WidgetResources(path, (int) lid).loadBitmap(config.bgImgPath));
            // What the editor stores is what the handler reads back.
            JSONObject json = config.toJson();
            WidgetConfig stored = WidgetRegistry.createConfig(lid);
            // Reading from the string copy makes the round trip go through text, as a stored row
            // does.
            stored.applyJson(new JSONObject(json.toString()));
            assertCarries("stored " + lid, json, stored.toJson());
        }
    }

    /** Every value the first JSON holds is in the second (unset strings come back as ""). */
    private static void assertCarries(String where, Object expected, Object actual) throws Exception {
        // Walks only the expected side, so keys added on the actual side pass, while a key missing
        // from it makes get throw.
        if (expected instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) expected).keys(); keys.hasNext(); ) {
                String key = keys.next();
                // The key path builds the failure message, for example stored
                // 103.apps[1].nameColor.
                assertCarries(where + "." + key, ((JSONObject) expected).get(key), ((JSONObject) actual).get(key));
            }
        } else if (expected instanceof JSONArray) {
            assertEquals(where, ((JSONArray) expected).length(), ((JSONArray) actual).length());
            for (int i = 0; i < ((JSONArray) expected).length(); i++) {
                assertCarries(where + "[" + i + "]", ((JSONArray) expected).get(i), ((JSONArray) actual).get(i));
            }
        } else {
            // Leaves are compared as strings, so a number and its text form match.
            assertEquals(where, expected.toString(), actual.toString());
        }
    }

    @Test
    public void nestedObjectsListsAndColours() {
        HomeConfig shortcuts = (HomeConfig) WidgetHost.parse(WidgetHost.stylePackage(103), 103);
        assertEquals(4, shortcuts.apps.size());
        assertEquals("com.eg.android.AlipayGphone", shortcuts.apps.get(1).intentInfo.packageName);
        // 0xFF333333 is above Integer.MAX_VALUE as an unsigned value, so the int literal is
        // negative and the colour is compared as a signed int.
        assertEquals(0xFF333333, shortcuts.apps.get(1).nameColor);

        FullLayoutConfig full = (FullLayoutConfig) WidgetHost.parse(WidgetHost.stylePackage(117), 117);
        assertEquals(4, full.fullAppList.size());
        assertEquals(3, full.widgetList.size());
        assertSame(ImageWidgetConfig.class, full.widgetList.get(1).getClass());

        SelectableListConfig news = (SelectableListConfig) WidgetHost.parse(WidgetHost.stylePackage(113), 113);
        assertEquals(2, news.itemList.size());
        // Second list, third item, since both indexes start at zero.
        assertEquals("https://news.example/zhihu/2", news.itemList.get(1).itemList.get(2).uri);

        InfoWidgetConfig love = (InfoWidgetConfig) WidgetHost.parse(WidgetHost.stylePackage(121), 121);
        assertEquals("2020-02-14", love.titleInfo.startDate);
        assertEquals("woman.png", love.portraitInfo.womanIcon);
        // Zero tolerance, so the size must parse to exactly 90.
        assertEquals(90f, love.titleInfo.daySize, 0f);
    }

    /** A stored config without size keys keeps the colours and background after them when copied. */
    @Test
    public void configWithoutSizesKeepsItsColours() throws Exception {
        WidgetConfig config = WidgetRegistry.createConfig(109);
        config.applyJson(new JSONObject("{\"layoutId\":109,\"weekColor\":-13421773,\"dateColor\":-3129280,\"todayBg\":\"today.png\"}"));
        JSONObject copy = config.toJson();
        // optInt gives 0 for a missing key, so a dropped colour fails here.
        assertEquals(-3129280, copy.optInt("dateColor"));
        assertEquals("today.png", copy.optString("todayBg"));
    }

    @Test
    public void missingFileAndMissingConfigAreReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A path that does not exist is reported with zoo_no_res_file.
        assertEquals(context.getString(R.string.zoo_no_res_file),
                WidgetHost.parseResult(new File(tmp.getRoot(), "none.zip").getPath(), 120));
        File empty = tmp.newFile("empty.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(empty))) {
            // The zip holds only an image and no style/config.xml, so it is reported with
            // zoo_no_res_pkg.
            zip.putNextEntry(new ZipEntry("style/bg.png"));
            zip.write(new byte[]{1});
        }
        assertEquals(context.getString(R.string.zoo_no_res_pkg), WidgetHost.parseResult(empty.getPath(), 120));
    }

    @Test
    public void packageThatIsNotAZipIsReported() throws Exception {
        File pkg = tmp.newFile("120.zip");
        // Three bytes cannot be read as a zip, so the package is reported with the same
        // zoo_no_res_pkg string.
        Files.write(pkg.toPath(), new byte[]{0, 1, 2});
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.zoo_no_res_pkg), WidgetHost.parseResult(pkg.getPath(), 120));
    }

    @Test
    public void decryptedCopyIsReadWhenPresentAndThenRemoved() throws Exception {
        File pkg = tmp.newFile("120.zip");
        // The decrypted copy sits next to the package, with "_dec" appended to its name.
        File dec = new File(pkg.getPath() + "_dec");
        // The package itself is not a zip here; only its "_dec" copy can be read.
        Files.write(pkg.toPath(), new byte[]{0, 1, 2});
        // The real package for layout 120 is copied in as that "_dec" file.
        Files.copy(new File(WidgetHost.stylePackage(120)).toPath(), dec.toPath());
        TitleDateConfig config = (TitleDateConfig) WidgetHost.parse(pkg.getPath(), 120);
        assertEquals("Days together", config.title);
        // The parser deletes the "_dec" copy once it has read it.
        assertFalse(dec.exists());
    }
}
