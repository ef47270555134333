/*
 * Builds and shows the app's dialogs and pickers: each static method creates a Dialog or picker
 * from a layout, wires its buttons and reports results through small callback interfaces such as
 * DialogCallback. Some flows keep state in static fields so code outside the dialog can reach it.
 * The upgrade dialog stores its views and downloadState so updateDownloadState can repaint the
 * download button while a download runs. The picker methods store the current picker and its data
 * so the custom confirm buttons and LocationOkListener can finish the pick. Because these fields
 * are shared, a newer call replaces the older reference, and one upgrade dialog, date picker and
 * location picker is tracked at a time.
 */
package app.widget.util;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bigkoo.pickerview.builder.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.message.PushAgent;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.LoginActivity;
import com.syritra.zoo.widget.lib.page.WgtTutorialActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.net.repo.ApiClient;
import app.net.repo.BaseResponse;
import app.net.repo.ResponseParser;
import app.widget.zoo.ZooWidgetController;
import app.track.TrackManager;
import app.api.ZooApi;
import app.widget.adapter.AppSelectAdapter;
import app.widget.adapter.PagerFragmentAdapter;
import app.widget.bean.ComponentPageData;
import app.widget.bean.ComponentSummary;
import app.widget.bean.EmptyData;
import app.widget.bean.MessageData.MessageItem;
import app.widget.bean.ShareDetailInfo;
import app.widget.bean.ShareDetailInfo.ShareInfo;
import app.widget.bean.SubjectData;
import app.widget.model.AppEntry;
import app.widget.model.HomeConfig;
import app.widget.model.IconEntry;
import app.home.page.BaseFragment;
import app.home.page.CloudBgFragment;
import zoo.widget.util.WidgetUtilsKt;
import app.util.StringUtils;

/**
 * 统一管理应用的Dialog
 */
public class DialogFactory {

    public static Toast toast;

    /**
     * Current download phase. updateDownloadState writes it and the upgrade dialog's download
     * button reads it: 1 shows progress, 2 shows the install label and lets the button close the
     * dialog, and any other value shows the initial download label.
     */
    public static int downloadState;
    /**
     * Views of the open upgrade dialog, kept here so updateDownloadState can change them from
     * outside. Cancel nulls downloadText, so later updates only record the state.
     */
    public static TextView downloadText;
    public static ImageView iconView;
    public static LinearLayout downloadButton;
    /**
     * Context from the latest showUpgradeDialog call, used by updateDownloadState to load
     * drawables and colours.
     */
    public static Context appContext;
    /**
     * Upgrade dialog being tracked. showUpgradeDialog refuses to open a second one while this is
     * showing, and the cancel button clears it.
     */
    public static Dialog upgradeDialog;

    /**
     * 弹窗回调
     */
    public interface DialogCallback {
        // 取消
        void onCancel();

        /**
         * Receives the upgrade dialog's current downloadState each time its download button is
         * tapped.
         */
        void onStateChanged(int reason);

        /**
         * Receives a picker's result as text, e.g. a date as yyyy-MM-dd or a location as two parts
         * joined by a comma.
         */
        void onValue(String value);
    }

    /**
     * Shows the upgrade prompt unless one is already showing, and resets downloadState to 0 so the
     * button starts at its initial label.
     */
    public static void showUpgradeDialog(Context context, UpgradeInfo upgradeInfo) {
        if (null != upgradeDialog && upgradeDialog.isShowing()) {
            return;
        }
        // These statics outlive the call: updateDownloadState reads appContext, downloadButton,
        // downloadText and iconView to repaint the button while a download reports progress.
        appContext = context;
        downloadState = 0;
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        upgradeDialog = dialog;
        upgradeDialog.setContentView(R.layout.zoo_dialog_upgrade);
        upgradeDialog.setOnKeyListener(backKeyListener);
        downloadButton = upgradeDialog.findViewById(R.id.upgrade_dialog_download);
        downloadText = upgradeDialog.findViewById(R.id.tv_download);
        iconView = upgradeDialog.findViewById(R.id.iv_icon);
        Window dialogWindow = upgradeDialog.getWindow();
        // Centred, full screen width, with the height following the content.
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        upgradeDialog.setCanceledOnTouchOutside(false);
        TextView title = upgradeDialog.findViewById(R.id.upgrade_dialog_title);
        // The title is the localized update prefix followed by the title text from upgradeInfo.
        title.setText(context.getResources().getString(R.string.zoo_has_version_update) + upgradeInfo.title);
        TextView desc = upgradeDialog.findViewById(R.id.upgrade_dialog_desc);
        // Bolds the first occurrence of the localized heading string inside the content. A null
        // content throws inside the try, which leaves the description unset instead of stopping
        // the dialog.
        try {
            SpannableString spannableString = new SpannableString(upgradeInfo.content);
            String content_str = context.getResources().getString(R.string.zoo_this_update);
            if (upgradeInfo.content.contains(content_str)) {
                int start = upgradeInfo.content.indexOf(content_str);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + content_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            desc.setText(spannableString);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Detail lines are joined with a newline between them and none after the last, e.g. [a, b,
        // c] becomes a\nb\nc. An empty or null list leaves the view's layout text.
        if (upgradeInfo.detailList != null && upgradeInfo.detailList.size() > 0) {
            TextView textView = upgradeDialog.findViewById(R.id.upgrade_dialog_detail);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < upgradeInfo.detailList.size(); i++) {
                builder.append(upgradeInfo.detailList.get(i));
                if (i != upgradeInfo.detailList.size() - 1) {
                    builder.append("\n");
                }
            }
            textView.setText(builder.toString());
        }

        upgradeDialog.findViewById(R.id.upgrade_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing downloadText makes later updateDownloadState calls store the state
                // without touching the dismissed views.
                downloadText = null;
                downloadState = 0;
                if (null != upgradeInfo.callback) {
                    upgradeInfo.callback.onCancel();
                }
                dialog.dismiss();
                // Cleared so the guard at the top lets the next showUpgradeDialog through.
                upgradeDialog = null;
            }
        });
        upgradeDialog.findViewById(R.id.upgrade_dialog_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's callback gets the current phase and acts on it; only phase 2 also
                // closes the dialog. After that close, upgradeDialog still points to the closed
                // dialog, but its isShowing is false, so the guard still allows a new one.
                if (null != upgradeInfo.callback) {
                    upgradeInfo.callback.onStateChanged(downloadState);
                }
                if (downloadState == 2) {
                    dialog.dismiss();
                }
            }
        });
        upgradeDialog.show();
    }

    /**
     * 设置指示器
     */
    public static void setupIndicators(FragmentActivity act, ViewPager2 homeContentViewPager2, ItemCallback callback, ComponentPageData pageData, int widgetSize, LinearLayout location_indicator) {
        // One page per group of limit items: 8 when widgetSize is 2, and 9 for every other value.
        // With total 20 and widgetSize 2, AppUtil.divideCeil(20, 8) sets the page count, which is
        // 3 when it rounds up.
        int limit = 9;
        if (widgetSize == 1 || widgetSize == 3) {
            limit = 9;
        } else if (widgetSize == 2) {
            limit = 8;
        }
        int size = AppUtil.divideCeil(pageData.total, limit);
        ArrayList<BaseFragment> fs = new ArrayList<>();
        // Pages are numbered from 1. Each CloudBgFragment gets its page number, the widget size
        // and the caller's ItemCallback.
        for (int i = 1; i <= size; i++) {
            CloudBgFragment fragment = new CloudBgFragment(i, widgetSize, callback);
            fs.add(fragment);
        }
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(act, fs);
        homeContentViewPager2.setAdapter(adapter);

        // Recolours the dots on each page change: the dot whose index equals the page is purple
        // and the rest are gray. This relies on the indicator holding one ImageView per page, as
        // built by the loop below.
        homeContentViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (location_indicator != null) {
                    for (int i = 0; i < location_indicator.getChildCount(); i++) {
                        ImageView imageView = (ImageView) location_indicator.getChildAt(i);
                        imageView.setImageResource(i == position ? R.drawable.zoo_wgt_purple_indicator : R.drawable.zoo_wgt_gray_indicator);
                    }
                }
            }
        });

        // Rebuilds the dots from scratch, one 7dp square with a 10dp start margin per page. Dot 0
        // starts purple because the pager opens on page 0.
        location_indicator.removeAllViews();
        for (int i=0;i<size;i++){
            ImageView imageView = new ImageView(act);
            int  sizePx = WidgetUtilsKt.dpToPx(act, 7.0F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sizePx, sizePx);
            layoutParams.setMarginStart(WidgetUtilsKt.dpToPx(act, 10.0F));
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(i== 0?R.drawable.zoo_wgt_purple_indicator:R.drawable.zoo_wgt_gray_indicator);
            location_indicator.addView(imageView);
        }
    }


    /**
     * App选择回调
     */
    public interface AppSelectListener {
        void onAppSelected(IconEntry app);
    }

    /**
     * Returns a copy of the installed system apps (type 0) or user apps (any other type), minus
     * every app whose package already appears in homeConfig.apps. The copy is a
     * CopyOnWriteArrayList because its for-each iterator walks a snapshot, so removing inside the
     * loop does not throw. An entry matching several config apps is removed once, and the later
     * removes find nothing. Entries with an empty key are kept.
     */
    public static List<IconEntry> getFilteredApps(int type, HomeConfig homeConfig) {
        try {
            List<IconEntry> apps;
            if (type == 0) {
                apps = new CopyOnWriteArrayList<>(InstalledAppManager.getInstance().systemApps);
            } else {
                apps = new CopyOnWriteArrayList<>(InstalledAppManager.getInstance().userApps);
            }
            for (IconEntry ie : apps) {
                String packageName = ie.key;
                for (AppEntry ae : homeConfig.apps) {
                    String _packageName = ae.intentInfo.packageName;
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(_packageName)) {
                        apps.remove(ie);
                    }
                }
            }
            return apps;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (type == 0) {
            return InstalledAppManager.getInstance().systemApps;
        } else {
            return InstalledAppManager.getInstance().userApps;
        }
    }

    /**
     * Bottom sheet for picking one app. It opens on the filtered system apps, and the two tabs get
     * listeners that hold the same adapter and homeConfig.
     */
    public static void showAppSelectDialog(Activity activity, HomeConfig homeConfig, AppSelectListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.zoo_wgt_app_select_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // 触摸弹窗以外的区域，是否关闭弹窗
        dialog.setCanceledOnTouchOutside(true);

        // 弹窗铺满宽度
        Window window = dialog.getWindow();
        // Zeroing the decor view's padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        ImageView close = dialog.findViewById(R.id.wgt_app_select_close);
        Button ok_bt = dialog.findViewById(R.id.wgt_app_select_ok_bt);
        //set adapter
        RecyclerView recyclerView = dialog.findViewById(R.id.wgt_app_select_list);
        // Two columns, starting with type 0: system apps not already in the home config.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        AppSelectAdapter adapter = new AppSelectAdapter(R.layout.zoo_wgt_app_select_item, getFilteredApps(0, homeConfig));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        TextView wgt_app_3th = dialog.findViewById(R.id.wgt_app_3th);
        TextView wgt_app_sys = dialog.findViewById(R.id.wgt_app_sys);
        wgt_app_3th.setOnClickListener(new TabSelectListener(wgt_app_3th, activity, wgt_app_sys, adapter, homeConfig));
        wgt_app_sys.setOnClickListener(new TabSelectDefaultListener(wgt_app_sys, activity, wgt_app_3th, adapter, homeConfig));
        // One-element array, so the item-click listener can update the choice and
        // ItemClickListener, which holds the same array, reads it on confirm. It defaults to 0, so
        // confirming without a tap passes position 0.
        int[] selected = new int[]{0};
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int i) {
                // selectedPosition drives the adapter's highlight, and the full refresh redraws
                // both the old and the new row.
                adapter.selectedPosition = i;
                adapter.notifyDataSetChanged();
                selected[0] = i;
            }
        });


        close.setOnClickListener(new DismissDialogListener(dialog));
        ok_bt.setOnClickListener(new ItemClickListener(listener, adapter, selected, dialog));

        dialog.show();
    }


    /**
     * Input for showUpgradeDialog. detailList starts empty, and callback may stay null, in which
     * case the buttons only change the dialog.
     */
    public static class UpgradeInfo {
        // 标题
        public String title;
        // 内容
        public String content;
        // 详情列表
        public ArrayList<String> detailList = new ArrayList<>();
        // 回调
        public DialogCallback callback = null;
    }

    /**
     * 屏蔽返回键
     */
    public static DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes the back key's down and up events when they are not
            // auto-repeats, so back never cancels the dialog. Auto-repeat events return false and
            // go to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Shows a year-month-day wheel picker starting on today and reports the confirmed date through
     * callback.onValue.
     */
    public static void showDatePicker(Context context, DialogCallback callback) {
        Calendar selectedDate = Calendar.getInstance();
        // Sets year, month and day from the same instance; the time-of-day fields keep their
        // current values.
        selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));

        OnTimeSelectListener mTimeSelectListener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked day goes to the caller as yyyy-MM-dd.
                callback.onValue(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
            }
        };


        // 时间选择器
        PickerOptions config = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        config.context = context;
        config.timeSelectListener = mTimeSelectListener;
        config.layoutRes = R.layout.zoo_pickerview_custom_date;
        config.customListener = new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout's OK button confirms by hand: returnData makes the picker call
                // mTimeSelectListener with the wheel date, and then the picker closes. It reads
                // the static optionsPicker, which is assigned before the layout can be tapped.
                TextView btnSubmit = v.findViewById(R.id.love_title_ok);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                        onPickerDismissed();
                    }
                });
                FrameLayout adContainer = v.findViewById(R.id.love_set_date_ad_container);
                Activity adcAct = (Activity) context;

            }
        };
        // The flags follow the picker's year, month, day, hour, minute, second order, so only the
        // three date wheels show.
        config.type = new boolean[]{true, true, true, false, false, false};
        // Empty labels leave the wheels without unit suffixes.
        config.label_year = "";//年
        config.label_month = "";//月
        config.label_day = "";//日
        config.label_hours = "";//时
        config.label_minutes = "";//分
        config.label_seconds = "";//秒
        config.textSizeContent = 20;
        config.date = selectedDate;
        config.textGravity = Gravity.BOTTOM;
        config.lineSpacingMultiplier = 2.0f;
        config.itemsVisibleCount = 5;
        // 设置“可以选中的时间范围”
        config.startDate = null;
        // endDate set to today keeps later days out of range; startDate is left null.
        config.endDate = selectedDate;
        config.cyclic = false;
        optionsPicker = new TimePickerView(config);
        // Back does not cancel the picker.
        optionsPicker.setKeyBackCancelable(false);
        optionsPicker.show();
    }

    /**
     * Latest date picker, read by the OK button built in showDatePicker.
     */
    public static TimePickerView optionsPicker;

    /**
     * Three-level location data that showLocationPicker loads from CityRepository. cityList and
     * districtList are indexed by the first- and second-wheel positions that the select listener
     * receives.
     */
    public static List<SubjectData> provinceList;
    public static ArrayList<ArrayList<String>> cityList;
    public static ArrayList<ArrayList<ArrayList<String>>> districtList;
    /**
     * Latest location picker. LocationOkListener reads it to return data and dismiss.
     */
    public static OptionsPickerView pickerView;

    /**
     * Shows a three-wheel location picker plus the hot-city header built by LocationPickerLayout,
     * and reports one text value through callback.onValue.
     */
    public static void showLocationPicker(Context context, DialogCallback callback) {
        // 三级数据 (province, city, district)
        provinceList = CityRepository.getInstance().cities;
        cityList = CityRepository.getInstance().areas;
        districtList = CityRepository.getInstance().areaGroups;

        //选项选择器
        OnOptionsSelectListener mOptionsSelectListenerMulti = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The wheels' pick goes to the caller as "city,district".
                callback.onValue(cityList.get(options1).get(option2) + "," + districtList.get(options1).get(option2).get(options3));
            }
        };

        PickerOptions config = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
        config.context = context;
        config.optionsSelectListener = mOptionsSelectListenerMulti;
        // Shared with LocationPickerLayout: a hot-city tap stores its pick here, and
        // LocationOkListener prefers it over the wheels when it is non-empty.
        final String[] selectedCity = new String[1];

        config.layoutRes = R.layout.zoo_pickerview_custom_location;
        config.customListener = new LocationPickerLayout(context, selectedCity, callback);
        config.optionsSelectChangeListener = new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {
                // Any wheel movement clears the hot-city pick, so OK then falls back to returnData
                // and the wheel position wins.
                selectedCity[0] = "";
            }
        };
        config.textColorCenter = context.getResources().getColor(R.color.black_282828);
        config.textSizeContent = 20;
        config.lineSpacingMultiplier = 2.0f;
        config.itemsVisibleCount = 5;
        try {
            // Starts each wheel at the middle of its level, e.g. 34 entries start at index 17 and
            // 11 entries at index 5. A null or empty level throws here, and the catch leaves
            // option1 to option3 unset.
            int first = provinceList.size() / 2;
            int second = provinceList.get(first).items.size() / 2;
            int third = provinceList.get(first).items.get(second).tags.size() / 2;
            config.option1 = first;
            config.option2 = second;
            config.option3 = third;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // With isDialog, the picker shows inside its own dialog window instead of being attached
        // to the activity's decor view.
        config.isDialog = true;
        pickerView = new OptionsPickerView<>(config);
        // The window is adjusted only when pickerView.mDialog is non-null: bottom gravity and a 0.3 dim.
        if (pickerView.mDialog != null) {
            // 建议：传 BOTTOM
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
            );
            // The content container spans the full width at the bottom with no margins.
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            lp.bottomMargin = 0;
            pickerView.contentContainer.setLayoutParams(lp);
            Window w = pickerView.mDialog.getWindow();
            if (w != null) {
                w.setGravity(Gravity.BOTTOM);

                w.setDimAmount(0.3f);
            }
        }
        // 设置三级联动数据并恢复初始选中项
        OptionsPickerView picker = pickerView;
        List options1Items = provinceList;
        ArrayList<ArrayList<String>> options2Items = cityList;
        ArrayList<ArrayList<ArrayList<String>>> options3Items = districtList;
        picker.setPicker(options1Items, options2Items, options3Items);
        pickerView.setKeyBackCancelable(false);
        pickerView.show();
    }


    /**
     * picker dismissed
     */
    public static void onPickerDismissed() {

    }


    public interface ConfirmDialogListener {

        void onCancel();

        void onConfirm();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Passed to each CloudBgFragment built by setupIndicators.
     */
    public interface ItemCallback {
        void call(ComponentSummary summary);
    }


    public interface StringCallback {
        void call(String content);
    }

    /**
     * 显示编辑弹窗
     *
     * @param context
     * @param text    输入框提示
     */
    public static void showEditInputDialog(Context context, int noteType, String text, DialogCallback callback) {
        // 编辑输入的弹窗
        final Dialog editInputDialog = new Dialog(context, R.style.CustomDialog);
        editInputDialog.setContentView(R.layout.zoo_edit_input_dialog);
        // backKeyListener, together with the outside-touch setting below, leaves the two buttons
        // as the only way to close this dialog.
        editInputDialog.setOnKeyListener(backKeyListener);

        Window dialogWindow = editInputDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        editInputDialog.setCanceledOnTouchOutside(false);

        EditText editText = editInputDialog.findViewById(R.id.note_content_edit_frame);

        // 2x2 notes accept at most 6 characters; other note types get no length filter here.
        if (noteType == ZOO_NOTE_2X2) {
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(6)};
            editText.setFilters(filters);
        }
        editText.setHint(text);

        FrameLayout adContainer = editInputDialog.findViewById(R.id.note_edit_ad_container);
        Activity adcAct = (Activity) context;


        // Cancel and OK get listeners holding the dialog and callback, and OK also gets the
        // EditText to read its text.
        editInputDialog.findViewById(R.id.note_edit_dialog_cancel).setOnClickListener(new InputCancelListener(editInputDialog, callback));
        editInputDialog.findViewById(R.id.note_edit_dialog_ok).setOnClickListener(new InputConfirmListener(editInputDialog, callback, editText));
        editInputDialog.show();
    }

    /**
     * 选中界面标记
     */
    public static int selectedIndex = -1;

    public interface DialogMarker {

    }

    /**
     * Actions of showUnlockDialog: onShareClick for its edit button and onMyClick for its my
     * button.
     */
    public interface UnlockActionListener {
        void onShareClick();

        void onMyClick();
    }

    public interface ReservedMarker {
        void onDismissClick(DialogInterface dialog);
    }

    /** The reservation being booked: the screen it was booked from and its id as text. */
    public static class AppointmentListener {
        public final Context context;
        public final String text;

        public AppointmentListener(Context context, String text) {
            this.context = context;
            this.text = text;
        }

        /** The booking request's answer; the upload task and push tag read the reservation from owner. */
        public abstract static class PrefWriter implements ApiClient.ObjectErrorCallback {
            public final AppointmentListener owner;

            public PrefWriter(AppointmentListener owner) {
                this.owner = owner;
            }
        }
    }

    /**
     * Holds the row's title, preview and avatar views, plus the context used to load the title
     * string.
     */
    public static class UnlockSelfHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView previewView;
        public ImageView avatarView;
        public Context context;

        public UnlockSelfHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.unlock_self_title);
            previewView = itemView.findViewById(R.id.unlock_self_preview);
            avatarView = itemView.findViewById(R.id.avatar);
            context = itemView.getContext();
        }
    }

    /**
     * Lists MessageItem rows; a null items list gives zero rows.
     */
    public static class UnlockSelfAdapter extends RecyclerView.Adapter {

        public List<MessageItem> items;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            UnlockSelfHolder unlockSelfHolder = (UnlockSelfHolder) holder;
            MessageItem messageItem = null;
            if (items != null) {
                messageItem = items.get(position);
            }
            // 背景
            if (position == selectedIndex) {
                // Highlighted background for the row matching the static selectedIndex; its
                // initial -1 matches no row.
                unlockSelfHolder.itemView.setBackgroundResource(R.drawable.zoo_unlock_self_bg_on);
            } else {
                unlockSelfHolder.itemView.setBackgroundResource(R.drawable.zoo_unlock_self_bg_off);
            }
            if (messageItem != null) {
                try {
                    // Images load only when their URLs are present, and a failed Glide call is
                    // caught so binding still sets the title.
                    if (messageItem.user != null && messageItem.user.componentInfo != null) {
                        if (!TextUtils.isEmpty(messageItem.user.componentInfo.prevUrl)) {
                            Glide.with(unlockSelfHolder.itemView.getContext()).load(messageItem.user.componentInfo.prevUrl).into(unlockSelfHolder.previewView);
                        }
                        if (!TextUtils.isEmpty(messageItem.user.fromAvatar)) {
                            Glide.with(unlockSelfHolder.itemView.getContext()).load(messageItem.user.fromAvatar).into(unlockSelfHolder.avatarView);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            String helpText = unlockSelfHolder.context.getResources().getString(R.string.zoo_user_help_unlock);
            String userName = "";
            if (messageItem != null && messageItem.user != null && messageItem.user.fromUsername != null) {
                userName = messageItem.user.fromUsername;
            }
            // helpText is the localized template filled with the sender's name, or with an empty
            // name when any link in the chain is null.
            helpText = StringUtils.formatText(userName, helpText);
            int end = userName.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(helpText);
            // The span covers the first userName.length() characters of the formatted text, e.g. 0
            // to 3 for a three-letter name. An empty name gives a zero-length span.
            PurpleUnderlineSpan userSpan = new PurpleUnderlineSpan(unlockSelfHolder);
            spannableStringBuilder.setSpan(userSpan, 0, end, 0);
            // LinkMovementMethod routes taps to clickable spans in the title.
            unlockSelfHolder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
            unlockSelfHolder.titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zoo_unlock_self_item, parent, false);
            return new UnlockSelfHolder(rootView);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Two variants chosen by b. When false, it offers to book the reminder; when true, it shows
     * the waiting countdown with remain as the number. finishAfter makes the close and reject
     * buttons also finish the activity.
     */
    public static void showAppointmentReminder(Activity activity, boolean b, long remain, int reservedMarker, String noticeTag, boolean finishAfter) {
        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.zoo_dialog_appointment_reminder);
        dialog.setOnKeyListener(backKeyListener);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        //还需等待
        TextView remain_day = dialog.findViewById(R.id.appointment_remain_day);
        // "" + remain turns the long into text, because setText with an int would be read as a
        // resource id.
        remain_day.setText("" + remain);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_desc = dialog.findViewById(R.id.tv_desc);
        LinearLayout ll_countdown = dialog.findViewById(R.id.ll_countdown);
        TextView tv_action = dialog.findViewById(R.id.tv_action);
        TextView tv_reject = dialog.findViewById(R.id.tv_reject);
        if (!b) {
            tv_title.setText(AppUtil.getStringSafe(activity, R.string.zoo_together_widget_happy));
            tv_action.setText(AppUtil.getStringSafe(activity, R.string.zoo_go_go));
            tv_desc.setVisibility(View.VISIBLE);

            tv_reject.setVisibility(View.VISIBLE);
            // The countdown hides in the booking variant. The next line stores today's date in the
            // zoo_config prefs as year-month-day, with a 1-based month and no zero padding.
            ll_countdown.setVisibility(View.GONE);
            // 缓存加预约
            WidgetUtilsKt.putPrefString(activity, "zoo_config", "appointment_show_date", Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DATE));
        } else {
            tv_title.setText(AppUtil.getStringSafe(activity, R.string.zoo_widget_update_space_title));
            tv_action.setText(AppUtil.getStringSafe(activity, R.string.zoo_i_know));
            tv_desc.setVisibility(View.GONE);
            tv_reject.setVisibility(View.GONE);
            ll_countdown.setVisibility(View.VISIBLE);

        }
        dialog.findViewById(R.id.appointment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!b) {
                    // 没有预约
                    if (WidgetUtils.isWeChatLoggedIn(activity)) {
                        // Booking needs a logged-in user. The answer comes to the PrefWriter,
                        // whose owner carries the activity and the reservedMarker as text.
                        ZooApi.getInstance().addAppointment(activity, reservedMarker, new AppointmentListener.PrefWriter(new AppointmentListener(activity, "" + reservedMarker)) {
                            @Override
                            public void onSuccess(ResponseParser response) {
                                BaseResponse result = (EmptyData) response;
                                if (null != result) {
                                    try {
                                        // Result 0 counts as success: show a toast, queue
                                        // AppointmentUploadTask on the controller's worker thread
                                        // if a dispatcher exists, tag the push registration with
                                        // noticeTag, then close. Any other result keeps the dialog
                                        // open without a message.
                                        if (result.result == 0) {
                                            WidgetUtils.showToastText(activity, "预约成功");
                                            ZooWidgetController.Dispatcher dispatcher = ZooWidgetController.getInstance().dispatcher;
                                            if (dispatcher != null) {
                                                dispatcher.workerHandler.post(new ZooWidgetController.SafeRunnable(new AppointmentUploadTask(this)));
                                            }
                                            PushAgent.getInstance(activity).getTagManager().addTags(new PushTagCallback(this), noticeTag);
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(String errMsg) {
                                Log.e("DialogFactory", "onLoadFail errMsg=" + errMsg);
                                WidgetUtils.showToastText(activity, errMsg);
                            }
                        });
                    } else {
                        // Without a login, shows a prompt and opens LoginActivity; the reminder
                        // stays open.
                        WidgetUtils.showToastRes(activity, R.string.zoo_login_check);
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("FROM_NAME", "Click 预约提醒");
                            intent.setClass(activity, LoginActivity.class);
                            activity.startActivity(intent);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // In the countdown variant, the button only closes the dialog.
                    dialog.dismiss();
                }

            }
        });

        // Close and reject behave the same way: dismiss, then finish the host activity when
        // finishAfter is set.
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (finishAfter) {
                    activity.finish();
                }
            }
        });


        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (finishAfter) {
                    activity.finish();
                }
            }
        });

        dialog.show();
    }

    /**
     * Blocking progress dialog: back and outside taps are ignored, so the caller must dismiss the
     * returned Dialog. An empty msg keeps the layout's default text.
     */
    public static Dialog showLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.zoo_loading_dialog);
        dialog.setOnKeyListener(backKeyListener);
        if (!TextUtils.isEmpty(msg)) {
            TextView textView = dialog.findViewById(R.id.loading_text);
            textView.setText(msg);
        }
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }

    /**
     * Tells the user a shared widget arrived and reports the chosen action to listener.
     */
    public static void showUnlockDialog(Context context, int from, ShareInfo shareInfo, UnlockActionListener listener) {
        final Dialog unlockDialog = new Dialog(context, R.style.CustomDialog);
        unlockDialog.setContentView(R.layout.zoo_dialog_unlock_widget);
        unlockDialog.setOnKeyListener(backKeyListener);
        Window dialogWindow = unlockDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        unlockDialog.setCanceledOnTouchOutside(false);
        TextView unlockDesc = unlockDialog.findViewById(R.id.unlock_desc);
        String userName = shareInfo.username;
        // Replaces the literal word username in the layout text with the sharer's name.
        unlockDesc.setText(unlockDesc.getText().toString().replace("username", userName));
        try {
            FrameLayout rootView = unlockDialog.findViewById(R.id.unlock_preview_root);
            // The preview uses the 2x2 layout here. A failure to inflate or load is caught, and
            // the dialog then shows without it.
            ImageView iv = (ImageView) LayoutInflater.from(context).inflate(R.layout.zoo_unlock_preview_2x2, rootView, false);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.CENTER;
            rootView.addView(iv);
            Glide.with(context).load(shareInfo.componentImg).into(iv);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Page name for tracking: from 0 gives Setting_module, and any other value gives
        // Common_mudle.
        String pageName = from == 0 ? "Setting_module" : "Common_mudle";
        String componentIdS = shareInfo.componentId + "";
        // Tracking codes for Toast_share_lock_success are 3 on show, 1 for share, 2 for my and 0
        // on dismiss. Both buttons dismiss, so each tap also logs 0.
        unlockDialog.findViewById(R.id.unlock_edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockDialog.dismiss();
                listener.onShareClick();
                TrackManager.getInstance().trackDetail("Toast_share_lock_success", "Common_module", pageName, componentIdS, null, null, "1");
            }
        });
        unlockDialog.findViewById(R.id.unlock_my_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockDialog.dismiss();
                listener.onMyClick();
                TrackManager.getInstance().trackDetail("Toast_share_lock_success", "Common_module", pageName, componentIdS, null, null, "2");
            }
        });

        unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TrackManager.getInstance().trackDetail("Toast_share_lock_success", "Common_module", pageName, componentIdS, null, null, "0");
            }
        });
        unlockDialog.show();
        TrackManager.getInstance().trackDetail("Toast_share_lock_success", "Common_module", pageName, componentIdS, null, null, "3");

    }

    /**
     * Shown when a shared widget is waiting but the user is not logged in. Outside taps close it,
     * and the Dialog is returned to the caller.
     */
    public static Dialog showUnlockHintDialog(Context context, ShareDetailInfo shareDetailInfo) {
        final Dialog unlockHintDialog = new Dialog(context, R.style.CustomDialog);
        unlockHintDialog.setContentView(R.layout.zoo_dialog_unlock_widget_hint);
        Window dialogWindow = unlockHintDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        unlockHintDialog.setCanceledOnTouchOutside(true);
        TextView desc = unlockHintDialog.findViewById(R.id.hint_desc);
        String userName = shareDetailInfo.shareInfo.username;
        desc.setText(desc.getText().toString().replace("username", userName));
        try {
            FrameLayout rootView = unlockHintDialog.findViewById(R.id.hint_preview_root);
            ImageView iv = null;
            // The preview layout follows the widget's size level: 2 gives 4x2, 3 gives 4x4, 4
            // gives full, and anything else gives 2x2.
            int layoutSize = WidgetUtils.getSizeLevel(shareDetailInfo.layoutId);
            if (layoutSize == 2) {
                iv = (ImageView) LayoutInflater.from(context).inflate(R.layout.zoo_unlock_preview_4x2, rootView, false);
            } else if (layoutSize == 3) {
                iv = (ImageView) LayoutInflater.from(context).inflate(R.layout.zoo_unlock_preview_4x4, rootView, false);
            } else if (layoutSize == 4) {
                iv = (ImageView) LayoutInflater.from(context).inflate(R.layout.zoo_unlock_preview_full, rootView, false);
            } else {
                iv = (ImageView) LayoutInflater.from(context).inflate(R.layout.zoo_unlock_preview_2x2, rootView, false);
            }
            rootView.addView(iv);
            Glide.with(context).load(shareDetailInfo.shareInfo.componentImg).into(iv);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Tracking codes for Toast_share_unlogin_lock_success are 2 on show, 1 for login and 0 on
        // dismiss. The login tap also logs 0 because it dismisses.
        unlockHintDialog.findViewById(R.id.hint_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockHintDialog.dismiss();
                try {
                    Intent intent = new Intent();
                    intent.putExtra("FROM_NAME", "unlock dilog-小组件待领取但未登录");
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                TrackManager.getInstance().trackDetail("Toast_share_unlogin_lock_success", "Common_module", null, "", null, null, "1");

            }
        });
        unlockHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TrackManager.getInstance().trackDetail("Toast_share_unlogin_lock_success", "Common_module", null, "", null, null, "0");
            }
        });
        unlockHintDialog.show();
        TrackManager.getInstance().trackDetail("Toast_share_unlogin_lock_success", "Common_module", null, "", null, null, "2");
        return unlockHintDialog;
    }

    /**
     * 启动教程页面
     */
    public static void startTutorial(Context context, boolean finishParent, String from) {
        Intent intent = new Intent();
        intent.setClass(context, WgtTutorialActivity.class);
        intent.putExtra("FROM_NAME",from);
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Only an Activity context can be finished; for other contexts finishParent has no effect.
        if (finishParent && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static FrameLayout adContainer;
    public static FrameLayout frameContainer;
    public static Dialog hintDialog;

    /**
     * Records the phase first, so the dialog's download button reports it even when no dialog
     * views exist. It returns early when cancel cleared downloadText or when no dialog was ever
     * shown. E.g. state 1 with progress 42 shows the downloading label followed by 42%.
     */
    @SuppressLint("SetTextI18n")
    public static void updateDownloadState(Context context, int downloadState, int progress) {
        try {
            DialogFactory.downloadState = downloadState;
            if (downloadText == null) {
                return;
            }
            if (downloadState == 1) {
                downloadText.setText(AppUtil.getStringSafe(context, R.string.zoo_downloading) + progress + "%");
                // Phases 1 and 2 hide the icon and use the light button with purple text; any
                // other phase restores the icon, the solid purple button and white text. Strings
                // come from the passed context, and drawables and colours come from appContext.
                iconView.setVisibility(View.GONE);
                downloadButton.setBackground(appContext.getDrawable(R.drawable.common_btn_bg_purple_light));
                downloadText.setTextColor(appContext.getResources().getColor(R.color.purple_a770ff));
            } else if (downloadState == 2) {
                downloadText.setText(AppUtil.getStringSafe(context, R.string.zoo_install_now));
                iconView.setVisibility(View.GONE);
                downloadButton.setBackground(appContext.getDrawable(R.drawable.common_btn_bg_purple_light));
                downloadText.setTextColor(appContext.getResources().getColor(R.color.purple_a770ff));

            } else {
                downloadText.setText(AppUtil.getStringSafe(context, R.string.zoo_download_update));
                iconView.setVisibility(View.VISIBLE);
                downloadButton.setBackground(appContext.getDrawable(R.drawable.common_btn_bg_purple));
                downloadText.setTextColor(appContext.getResources().getColor(R.color.white));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
