/*
 * Opens three screens directly, each against a Backend, and checks how their layouts come up. The
 * screens are MyWidgetActivity with no saved widgets, the shortcut editor given layout 104 through
 * ZooIntentParam, and ZooWgtConfigBase both with and without an app widget id.
 */
package com.syritra.zoo.widget.lib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.syritra.zoo.widget.core.common.ZooIntentParam;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutEditActivity;
import com.syritra.zoo.widget.lib.config.ZooWgtConfig;

/** The older version's screens open: the My widgets page, the widget picker, the 103/104 shortcut editor. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The page lays out one toggle per size and, with nothing saved, shows its empty hint. */
    @Test
    public void myWidgetsPageShowsTogglesAndEmptyHint() {
        MyWidgetActivity page = Robolectric.buildActivity(MyWidgetActivity.class).setup().get();
        ViewGroup toggles = page.findViewById(R.id.my_widget_toggle_root);
        // There is one toggle view per entry of ZooWgtConfig.UITogglesByWidgetType, so the child
        // count follows that array's length.
        assertEquals(ZooWgtConfig.UITogglesByWidgetType.length, toggles.getChildCount());
        // A fresh test application has no saved widgets, which is why the empty hint is visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.my_widget_none_hint).getVisibility());
    }

    /** A new style of layout 104 opens the editor with the daily-cards preview in its show area. */
    @Test
    public void shortcutEditorShowsThePreviewOfItsLayout() {
        // ZooIntentParam writes the source and the layout id into the intent that the editor reads
        // at setup.
        Intent intent = ZooIntentParam.create().setFrom(ZooIntentParam.C_FROM_MAIN).setLayoutId(104)
                .writeToIntent(new Intent(RuntimeEnvironment.getApplication(), ZooWgtShortCutEditActivity.class));
        ZooWgtShortCutEditActivity editor =
                Robolectric.buildActivity(ZooWgtShortCutEditActivity.class, intent).setup().get();
        ViewGroup showArea = editor.findViewById(R.id.wgt_show_area);
        // The show area holds exactly one child, the preview for layout 104, and that preview
        // contains zoo_wgt_travel_card.
        assertEquals(1, showArea.getChildCount());
        assertNotNull(showArea.findViewById(R.id.zoo_wgt_travel_card));
    }

    /** Placing a widget, the older picker opens on its saved-widgets page; without a widget id it closes. */
    @Test
    public void widgetPickerOpensOnSavedWidgetsOnlyForAWidgetId() {
        // With an app widget id in the extras, the picker opens with the right-hand hint showing
        // and the left-hand one gone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZooWgtConfigBase.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        ZooWgtConfigBase picker = Robolectric.buildActivity(ZooWgtConfigBase.class, intent).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.widget_select_right_hint_bg).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.widget_select_left_hint_bg).getVisibility());

        // Only create is run, so with no widget id the picker has already decided to finish during
        // creation.
        ZooWgtConfigBase closed = Robolectric.buildActivity(ZooWgtConfigBase.class).create().get();
        assertTrue(closed.isFinishing());
    }
}
