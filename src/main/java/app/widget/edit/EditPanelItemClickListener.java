/*
 * Reacts to taps on the background-source list of the widget editor. It first marks the tapped row
 * as selected, then branches on its position. Row 0 restores the widget's own icon, and row 1
 * shows a stored custom image and opens the image picker. Row 2 shows a bottom color dialog, and
 * row 3 shows a bottom dialog of cloud backgrounds taken from ModelCache or fetched from the
 * server. Later rows apply one of the host's selected items. Both dialogs hand the user's choice
 * back through callbacks bound to the host.
 */
package app.widget.edit;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syritra.zoo.widget.lib.R;

import app.net.repo.ApiClient;
import app.net.repo.ServerConfig;
import app.widget.BackgroundListParser;
import app.api.ZooApi;
import app.widget.adapter.CircleColorAdapter;
import app.widget.bean.ComponentPageData;
import app.widget.bean.ComponentSummary;
import app.cache.ModelCache;
import app.widget.data.WidgetRegistry;
import app.widget.data.WidgetUtils;
import app.widget.model.WidgetConfig;
import app.widget.util.AdapterItemClickListener;
import app.widget.util.AppointmentLoadCallback;
import app.widget.util.ArrayHolderCallback;
import app.widget.util.CallbackClickListener;
import app.widget.util.CloseAndFinishListener;
import app.widget.util.CloseDialogListener;
import app.widget.util.ItemSelectListener;
import app.widget.util.PermissionUtils;
import app.widget.util.DialogFactory;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.Arrays;

public final class EditPanelItemClickListener implements OnItemClickListener {
    public final WidgetEditBaseActivity host;

    public EditPanelItemClickListener(WidgetEditBaseActivity h) { host = h; }

    /**
     * The adapter passed in is not used. Selection state is always written to host.bgsetAdapter.
     */
    @Override public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        host.bgsetAdapter.selectedPosition = position;
        // The adapter is refreshed before any branch runs, so the highlight moves even when a
        // later branch does nothing, such as row 0 with a null wgtInfo.
        host.bgsetAdapter.notifyDataSetChanged();
        // selectedIndex holds the raw list position for every row, including the positions above 3
        // that select host items.
        host.selectedIndex = position;
        if (position == 0) {
            WidgetConfig widgetInfo = host.wgtInfo;
            if (widgetInfo != null) {
                // The icon key comes from the host and is used both to load the bitmap from
                // zipLoader and as the preview's source label. imageSource 0 then marks the
                // built-in icon as current.
                String resolvedIcon = host.resolveIconKey(widgetInfo);
                Bitmap bitmap = host.zipLoader.loadBitmap(resolvedIcon);
                host.showPreview(bitmap, resolvedIcon);
                host.imageSource = 0;
                host.selectIconTab(0);
            }
        } else if (position == 1) {
            // The stored custom image is previewed only when its path is non-empty and contains
            // "edited_widget_icon", wgtInfo exists and bgsetType is 1. If any check fails, the
            // preview is left as it was, but the picker step below still runs.
            if (!TextUtils.isEmpty(host.customIcon) && host.customIcon.contains("edited_widget_icon") && host.wgtInfo != null && host.wgtInfo.bgsetType == 1) {
                // decodeFile reads customIcon as a file path on the device.
                Bitmap bitmap = BitmapFactory.decodeFile(host.customIcon);
                host.showPreview(bitmap, host.customIcon);
                host.imageSource = 1;
            }
            // This text is used only as the rationale passed with the permission request.
            String request = host.getResources().getString(R.string.zoo_request_storage_permission);
            // If the permissions are held, the picker opens with code 100. Otherwise a toast is
            // shown and they are requested with code 1001.
            if (EasyPermissions.hasPermissions(host, PermissionUtils.storagePermissions)) {
                // Request code 100 identifies the picker result in the host's result handling.
                // Code 1001 below identifies the permission request.
                PermissionUtils.openPicker(host, 100);
            } else {

                Toast.makeText(host, host.getResources().getString(R.string.zoo_open_storage_permission), Toast.LENGTH_SHORT).show();
                EasyPermissions.requestPermissions(host, request, 1001, PermissionUtils.storagePermissions);

            }
        } else if (position == 2) {
            // The color the user confirms is delivered to this callback.
            ColorIconSelectCallback cb = new ColorIconSelectCallback(host);
            Dialog dialog = new Dialog(host, R.style.CustomDialog);
            dialog.setContentView(R.layout.zoo_wgt_bgcolor_panel_dialog);
            // Gravity BOTTOM, zero decor padding and MATCH_PARENT width make the dialog a
            // full-width panel anchored to the bottom of the screen. Tapping outside it closes it.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCanceledOnTouchOutside(true);
            Window win = dialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
            ImageView imageView = dialog.findViewById(R.id.wgt_bgcolor_close);
            Button button = dialog.findViewById(R.id.wgt_bgcolor_ok_bt);
            RecyclerView recyclerView = dialog.findViewById(R.id.wgt_bgcolor_list);
            // Five swatches per row in the grid.
            GridLayoutManager layoutManager = new GridLayoutManager(host, 5);
            // The list is a mutable copy of WidgetRegistry.colorHexes. It is shared by the adapter
            // and the OK button, so both index the same list.
            ArrayList colors = new ArrayList<String>(Arrays.asList(WidgetRegistry.colorHexes));
            CircleColorAdapter colorAdapter = new CircleColorAdapter(R.layout.zoo_wgt_color_panel_item, colors);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(colorAdapter);
            // One-element array used as a shared mutable slot. AdapterItemClickListener writes the
            // tapped swatch index into it, and ItemSelectListener reads it on OK. It starts at 0,
            // so OK without a tap uses the first color.
            final int[] selectedIndex = {0};
            colorAdapter.setOnItemClickListener(new AdapterItemClickListener(colorAdapter, selectedIndex));
            imageView.setOnClickListener(new CloseDialogListener(dialog));
            // The OK button receives the dialog, the callback, the colors and the shared index
            // slot.
            button.setOnClickListener(new ItemSelectListener(dialog, cb, colors, selectedIndex));
            dialog.show();
        } else if (position == 3) {
            // layoutId is narrowed to int and then reduced to a size level below. That level keys
            // both the cache lookup and the server request.
            final int type = (int) host.layoutId;
            CloudIconSelectCallback cb = new CloudIconSelectCallback(host);
            final Dialog dialog = new Dialog(host, R.style.CustomDialog);
            dialog.setContentView(R.layout.zoo_wgt_cloud_bg_panel_dialog);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // Unlike the color panel, this dialog does not close on an outside tap. Only the close
            // image or the OK button dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            Window win = dialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.verticalMargin = 0;
            win.setAttributes(lp);
            ImageView imageView = dialog.findViewById(R.id.wgt_edit_cloud_bg_close);
            Button button = dialog.findViewById(R.id.wgt_edit_cloud_bg_ok_bt);
            ViewPager2 viewPager2 = dialog.findViewById(R.id.wgt_edit_cloud_bg_pager);
            LinearLayout indicatorLayout = dialog.findViewById(R.id.wgt_edit_cloud_bg_indicator);
            FrameLayout loadingContainer = dialog.findViewById(R.id.wgt_edit_loading_view);
            FrameLayout adContainerMini = dialog.findViewById(R.id.wgt_edit_cloud_bg_ad_container);
            int newType = WidgetUtils.getSizeLevel(type);
            // One-element slot for the chosen ComponentSummary. The indicator or loading callback
            // fills it, and the OK listener reads it when the button is pressed.
            ComponentSummary[] sumArr = new ComponentSummary[1];
            // ModelCache entries are keyed by size level. A missing entry, null items or an empty
            // list all fall through to the network load.
            ComponentPageData pageData = ModelCache.getInstance().entries.get(newType);
            ArrayList<ComponentSummary> summaries;
            // use cached backgrounds when present, otherwise load them from the server
            if (pageData != null && (summaries = pageData.items) != null && summaries.size() > 0) {
                DialogFactory.setupIndicators(host, viewPager2, new ArrayHolderCallback(sumArr), pageData, newType, indicatorLayout);
            } else {
                // The loading view stays visible until the load callback handles the response.
                // That callback also receives the pager, the indicator layout and the summary slot
                // it fills.
                loadingContainer.setVisibility(View.VISIBLE);
                // specs is the label for the size level, so the server list matches the widget's
                // size.
                String specs = app.widget.util.WidgetUtils.getSizeLabel(newType);
                ZooApi api = ZooApi.getInstance();
                AppointmentLoadCallback loadCallback = new AppointmentLoadCallback(loadingContainer, newType, host, viewPager2, sumArr, indicatorLayout);
                ApiClient.Request apiRequest = new ApiClient.Request();
                // method is set to 2, and the fixed category string and page parameters go along
                // with the size label. Page 1 with a limit of 200 asks for up to 200 backgrounds
                // in a single request.
                apiRequest.method = 2;
                apiRequest.putString("specs", specs);
                apiRequest.putString("category", "\u70ed\u95e8");
                apiRequest.putInt("page", 1);
                apiRequest.putInt("limit", 200);
                apiRequest.setUrl(ServerConfig.url("/api/background/list"));
                // BackgroundListParser turns the response into data, and the result goes to
                // loadCallback.
                ApiClient.getInstance().execute(apiRequest, new BackgroundListParser(api), loadCallback);
            }
            // The close image uses CloseAndFinishListener rather than the CloseDialogListener used
            // by the color panel.
            imageView.setOnClickListener(new CloseAndFinishListener(dialog));
            // The OK button reads sumArr[0] when pressed, so it sees whatever the cache or network
            // path stored last.
            button.setOnClickListener(new CallbackClickListener(dialog, cb, sumArr));
            dialog.show();
        } else {
            // Positions above 3 select host items offset by 3, so position 4 applies selectedItems
            // index 1 and position 5 applies index 2. The icon tab is then selected with the raw
            // position.
            host.applyCustomImage(host.selectedItems.get(position - 3));
            host.selectIconTab(position);
        }
    }
}
