/*
 * Handles taps on the background source tabs of the widget edit screen. Each tap first records the
 * selected tab in the adapter and the activity, then branches on position. Position 0 restores the
 * element's own image, 1 opens the gallery after a storage permission check, 2 shows a color grid
 * dialog, 3 shows a cloud background dialog, and higher positions load a preset image. The dialogs
 * return their results through callbacks that act on the same activity.
 */
package app.widget.edit;

import app.net.repo.ServerConfig;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.QuickAdapter;
import app.ads.ArrayHolderCallback;
import app.ads.CloudBgCloseListener;
import app.ads.ColorPanelOkListener;
import app.ads.ConfirmClickListener2;
import app.ads.DismissClickListener;
import app.ads.ItemSelectionListener;
import app.ads.PickerDialogs;
import app.ads.StoragePermissions;
import app.ads.ViewPagerAdListener;
import app.api.BgListParser;
import app.api.ZooApi;
import app.cloud.CloudBgCategory;
import app.cloud.CloudBgItem;
import app.net.HttpClient;
import pub.devrel.easypermissions.EasyPermissions;
import app.registry.EntityRegistry;
import app.widget.util.WidgetRegistry;
import app.widget.util.WidgetUtils;
import app.widget.wt.ColorPanelAdapter;

import com.syritra.zoo.widget.lib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class EditBaseTabClickListener implements QuickAdapter.OnItemClickListener {

    public final EditBaseActivity activity;

    public EditBaseTabClickListener(EditBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(QuickAdapter baseAdapter, View view, int position) {
        EditBaseActivity activity = this.activity;
        // The highlight and selectedIndex change before the branch runs, so the tab shows as
        // selected even when its branch does nothing, as with tab 0 and no edit element.
        activity.bgsetAdapter.selectedPosition = position;
        activity.bgsetAdapter.notifyDataSetChanged();
        activity.selectedIndex = position;
        if (position == 0) {
            if (activity.editElement != null) {
                // Restores the element's original bitmap from the zip loader by its stored path;
                // imageSource 0 and refreshIcons(0) mark the image as coming from tab 0.
                activity.onImageReady(activity.zipLoader.loadBitmap(activity.editElement.path), activity.editElement.path);
                activity.imageSource = 0;
                activity.refreshIcons(0);
            }
        } else if (position == 1) {
            // A previously edited icon is shown again only when picPath is non-empty, contains
            // edited_widget_icon and the element's iconType is 1; otherwise the current image
            // stays.
            if (!TextUtils.isEmpty(activity.picPath) && activity.picPath.contains("edited_widget_icon") && activity.editElement != null && activity.editElement.iconType == 1) {
                activity.onImageReady(BitmapFactory.decodeFile(activity.picPath), activity.picPath);
                activity.imageSource = 1;
            }
            String string = activity.getResources().getString(R.string.zoo_request_storage_permission);
            String[] strArr = StoragePermissions.PERMISSIONS;
            // With permission the gallery opens with request code 100 and the method returns;
            // without it a toast appears and permission is requested with code 1001, so this tap
            // does not open the gallery.
            if (EasyPermissions.hasPermissions(activity, strArr)) {
                StoragePermissions.openGallery(activity, 100);
                return;
            }
            Toast.makeText(activity, activity.getResources().getString(R.string.zoo_open_storage_permission), 0).show();
            EasyPermissions.requestPermissions(activity, string, 1001, strArr);
        } else if (position == 2) {
            EditBaseCallListener editBaseCallListener = new EditBaseCallListener(activity);
            Dialog dialog = new Dialog(activity, R.style.CustomDialog);
            dialog.setContentView(R.layout.zoo_wgt_bgcolor_panel_dialog);
            // Gravity 80 is Gravity.BOTTOM; with width -1 (MATCH_PARENT) and zero decor padding,
            // the panel spans the bottom edge of the screen.
            dialog.getWindow().setGravity(80);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = -1;
            window.setAttributes(attributes);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.wgt_bgcolor_close);
            Button button = (Button) dialog.findViewById(R.id.wgt_bgcolor_ok_bt);
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.wgt_bgcolor_list);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 5);
            ArrayList arrayList = new ArrayList(Arrays.asList(WidgetRegistry.COLOR_HEX));
            ColorPanelAdapter colorPanelAdapter = new ColorPanelAdapter(R.layout.zoo_wgt_color_panel_item, arrayList);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(colorPanelAdapter);
            // A one-element array lets the selection listener and the OK listener share one
            // mutable index; it starts at 0, the first color.
            final int[] iArr = {0};
            colorPanelAdapter.selectionListener = new ItemSelectionListener(colorPanelAdapter, iArr);
            imageView.setOnClickListener(new DismissClickListener(dialog));
            button.setOnClickListener(new ColorPanelOkListener(dialog, editBaseCallListener, arrayList, iArr));
            dialog.show();
        } else if (position != 3) {
            // Positions after the cloud background tab map to the preset page items
            activity.loadImagePath(activity.pageItems.get(position - 3));
            // refreshIcons gets the raw tab position, not the pageItems index; for example,
            // position 4 loads pageItems.get(1) and highlights icon 4.
            activity.refreshIcons(position);
        } else {
            // wgtType is narrowed to int and turned into a size level, which picks both the cached
            // cloud category and the component name sent to the server.
            int i = (int) activity.wgtType;
            CloudBgSelectCallback cloudBgSelectCallback = new CloudBgSelectCallback(activity);
            Dialog dialog2 = new Dialog(activity, R.style.CustomDialog);
            dialog2.setContentView(R.layout.zoo_wgt_cloud_bg_panel_dialog);
            dialog2.getWindow().setGravity(80);
            dialog2.setCanceledOnTouchOutside(true);
            Window window2 = dialog2.getWindow();
            window2.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes2 = window2.getAttributes();
            attributes2.width = -1;
            attributes2.verticalMargin = 0.0f;
            window2.setAttributes(attributes2);
            ImageView imageView2 = (ImageView) dialog2.findViewById(R.id.wgt_edit_cloud_bg_close);
            Button button2 = (Button) dialog2.findViewById(R.id.wgt_edit_cloud_bg_ok_bt);
            ViewPager2 viewPager2 = (ViewPager2) dialog2.findViewById(R.id.wgt_edit_cloud_bg_pager);
            LinearLayout linearLayout = (LinearLayout) dialog2.findViewById(R.id.wgt_edit_cloud_bg_indicator);
            FrameLayout frameLayout = (FrameLayout) dialog2.findViewById(R.id.wgt_edit_loading_view);
            int sizeLevel = WidgetUtils.getSizeLevel(i);
            // A one-element array holds the chosen cloud item and is shared between the pager
            // binding or network listener and the confirm listener.
            CloudBgItem[] cloudBgItemArr = new CloudBgItem[1];
            CloudBgCategory cloudBgCategory = EntityRegistry.getInstance().entities.get(sizeLevel);
            if (cloudBgCategory == null || cloudBgCategory.items == null || cloudBgCategory.items.size() <= 0) {
                // No cached backgrounds for this size yet: load the list from the server
                frameLayout.setVisibility(0);
                String componentName = WidgetUtils.getComponentName(sizeLevel);
                String category = activity.getResources().getString(R.string.zoo_cloud_bg_category_hot);
                ZooApi zooApi = ZooApi.getInstance();
                ViewPagerAdListener viewPagerAdListener = new ViewPagerAdListener(frameLayout, sizeLevel, activity, viewPager2, cloudBgItemArr, linearLayout);
                Objects.requireNonNull(zooApi);
                Objects.requireNonNull(ZooApi.getInstance());
                HttpClient.Request request = new HttpClient.Request();
                request.method = 2;
                request.putString("specs", componentName);
                request.putString("category", category);
                request.putInt("page", 1);
                // The list request asks for page 1 with at most 200 items, filtered by this size
                // level's component name and the localized hot category string.
                request.putInt("limit", 200);
                request.setUrl(ServerConfig.url("/api/background/list"));
                HttpClient.getInstance().enqueue(request, new BgListParser(zooApi), viewPagerAdListener);
            } else {
                // With a cached category, the pager is bound at once, and the shared selection
                // array is handed over through ArrayHolderCallback.
                PickerDialogs.bindCategoryPager(activity, viewPager2, new ArrayHolderCallback(cloudBgItemArr), cloudBgCategory, sizeLevel, linearLayout);
            }
            imageView2.setOnClickListener(new CloudBgCloseListener(dialog2));
            // The confirm listener gets the dialog, the select callback and the selection array,
            // so confirming can pass the held item to the activity.
            button2.setOnClickListener(new ConfirmClickListener2(dialog2, cloudBgSelectCallback, cloudBgItemArr));
            dialog2.show();
        }
    }
}
