/*
 * Shows the user's saved widgets in a vertical list, filtered by a row of type toggles. initData
 * groups each ZooWgtCtrl widget whose data reads as BaseInfo into mDataMap, under the type
 * ZooWgtConfig derives from its layout id and also under key 0. A toggle click sets curType.
 * MyAdapter.onDataChanged then reads that bucket to size the list and to show or hide the empty
 * hint. Row taps open the edit page. The add-to-desktop button either binds the tapped widget to
 * the listener's Android widget id and finishes a hosting activity, or starts a tutorial.
 */
package com.syritra.zoo.widget.lib.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syritra.zoo.widget.core.common.ZooIntentParam;
import com.syritra.zoo.widget.core.wgt.ZooWgtCtrl;
import com.syritra.zoo.widget.core.wgt.ZooWidgetInfo;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.bean.BaseInfo;
import com.syritra.zoo.widget.lib.config.ZooWgtConfig;
import com.syritra.zoo.widget.lib.utils.WgtDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyWidgetFragment extends BaseFragment {

  /**
   * Key into mDataMap for the list on screen; 0 is the combined bucket that every listed widget is
   * also added to.
   */
  private int curType = 0;
  /**
   * Child index in mToggleRoot of the highlighted toggle; -1 until the first click, so no earlier
   * toggle gets restyled.
   */
  private int curToggleIndex = -1;
  private RecyclerView mRecyclerView = null;
  private MyAdapter mAdapter = null;
  private LinearLayoutManager mLLManager = null;
  private RecyclerView.SmoothScroller mScroller = null;

  private ViewGroup mHintRoot = null;
  private ViewGroup mToggleRoot = null;
  private View mToggleBlock = null;

  /**
   * Maps a widget type to its rows; each MyWidgetData object sits both in its own type's list and
   * in the list under key 0.
   */
  private HashMap<Integer, ArrayList<MyWidgetData>> mDataMap = new HashMap<>();
  /**
   * Host callbacks: whether the toggle row is shown, which Android widget id to bind or edit with,
   * and the add-widget action.
   */
  private MyWidgetListener mListener = null;
  public MyWidgetFragment() {}

  /**
   * Lets the first onStart return without reloading; each later onStart calls reloadAll to rebuild
   * the lists from ZooWgtCtrl.
   */
  private boolean startFlag = false;

  public MyWidgetFragment(MyWidgetListener listener) {
    mListener = listener;
  }

  @Override
  protected int getLayoutID() {
    return R.layout.zoo_fragment_mywidget;
  }

  @Override
  protected void init(View view, Bundle savedInstanceState) {
    initData();
    initToggles();
    initRecyclerView();
    initOthers();
    // Taps the first toggle in code so a type is selected, highlighted and listed; it must run
    // after initRecyclerView and initOthers, because the click path uses mAdapter and mHintRoot.
    mToggleRoot.getChildAt(0).callOnClick();
  }

  @Override
  public String getTitle() {
    return "我的";
  }

  @Override
  public void onStart() {
    super.onStart();
    if (!startFlag) {
      startFlag = true;
      return;
    }
    reloadAll();
  }

  private void initData() {
    // Clearing first lets reloadAll call this again without duplicating rows.
    mDataMap.clear();
    ArrayList<ZooWidgetInfo> list = ZooWgtCtrl.getInstance().getWidgetList();
    Integer allType = 0;
    for (int i = 0; i < list.size(); i ++) {
      ZooWidgetInfo widgetInfo = list.get(i);
      Log.w("HDS", widgetInfo.toString());
      BaseInfo info = widgetInfo.getZooWidgetData(BaseInfo.class);
      // Widgets whose data does not yield a BaseInfo are skipped and appear in no list.
      if (info != null) {
        int type = ZooWgtConfig.getZooWidgetType(widgetInfo.getLayoutId());
        if (mDataMap.get(type) == null) {
          mDataMap.put(type, new ArrayList<>());
        }
        // For example, a widget whose layout maps to type 2 becomes one object that is added to
        // list 2 and to list 0.
        MyWidgetData myWidgetData = new MyWidgetData(info.toJson(), widgetInfo);
        mDataMap.get(type).add(myWidgetData);
        if (mDataMap.get(allType) == null) {
          mDataMap.put(allType, new ArrayList<>());
        }
        mDataMap.get(allType).add(myWidgetData);
      }
    }
  }

  private void initOthers() {
    mHintRoot = (ViewGroup) findViewById(R.id.my_widget_none_hint);
    findViewById(R.id.my_widget_add_widget).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The add button always passes 0 as the appointed type.
        mListener.onClickAddWidget(0);
      }
    });
  }

  private void initRecyclerView() {
    mRecyclerView = (RecyclerView) findViewById(R.id.my_widget_recyclerView);
    mScroller = new LinearSmoothScroller(mContext) {
      @Override
      protected int getVerticalSnapPreference() {
        // -1 is LinearSmoothScroller.SNAP_TO_START, so a smooth scroll ends with the target row's
        // top at the list's top.
        return -1;
      }
    };
    mLLManager = new LinearLayoutManager(mContext);
    mLLManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(mLLManager);
    mAdapter = new MyAdapter();
    mRecyclerView.setAdapter(mAdapter);
  }

  private void activeHint(boolean show) {
    mHintRoot.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * Reuses the one scroller: it first sets the target row, then hands the scroller to the layout
   * manager.
   */
  private void scrollToTargetPosition(int index) {
    if (mScroller != null && mLLManager != null) {
      mScroller.setTargetPosition(index);
      mLLManager.startSmoothScroll(mScroller);
    }
  }

  private void initToggles() {
    mToggleRoot = (ViewGroup) findViewById(R.id.my_widget_toggle_root);
    mToggleBlock = findViewById(R.id.my_widget_toggle_block);
    // The toggle row and the block view are always shown opposite to each other.
    mToggleRoot.setVisibility(mListener.showTopToggles() ? View.VISIBLE : View.GONE);
    mToggleBlock.setVisibility(mListener.showTopToggles() ? View.GONE : View.VISIBLE);
    // Builds one TextView per entry of UITogglesByWidgetType, in order. Child i stands for entry
    // i, which onToggleClicked relies on to turn curToggleIndex back into a type.
    for (int i = 0; i < ZooWgtConfig.UITogglesByWidgetType.length; i ++) {
      TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.zoo_my_widget_toggle_text, mToggleRoot, false);
      textView.setText(ZooWgtConfig.getSpecsByWidgetType(ZooWgtConfig.UITogglesByWidgetType[i]));
      int finalI = i;
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Tapping the toggle that is already selected skips restyling and refreshing.
          if (curToggleIndex == finalI) {
            onToggleSameClicked(finalI);
            return;
          }
          // Puts the previous toggle back to the unselected gray-on-white style before the new one
          // is highlighted.
          if (curToggleIndex >= 0) {
            TextView last = (TextView) mToggleRoot.getChildAt(curToggleIndex);
            last.setTextColor(ContextCompat.getColor(mContext, R.color.gray_7b7b7b));
            last.setBackgroundResource(R.drawable.common_btn_bg_white);
            last.getPaint().setFakeBoldText(false);
          }

          curToggleIndex = finalI;
          TextView cur = (TextView) mToggleRoot.getChildAt(curToggleIndex);
          cur.setTextColor(ContextCompat.getColor(mContext, R.color.white));
          cur.setBackgroundResource(R.drawable.common_btn_bg_purple);
          cur.getPaint().setFakeBoldText(true);
          onToggleClicked();
        }
      });
      mToggleRoot.addView(textView);
    }
  }

  private void onToggleClicked() {
    refresh(ZooWgtConfig.UITogglesByWidgetType[curToggleIndex]);
  }

  /**
   * Switches the bucket shown. A type with no widgets has no map entry, so onDataChanged gets null
   * and shows the hint.
   */
  public void refresh(int type) {
    curType = type;
    mAdapter.onDataChanged();
  }

  /**
   * Rebuilds every bucket but keeps curType, so the same filter stays selected.
   */
  public void reloadAll() {
    initData();
    mAdapter.onDataChanged();
  }

  private class ToggleInfo {
    private int key;
    private String desc;
    public ToggleInfo(int key, String desc) {
      this.key = key;
      this.desc = desc;
    }
  }

  private void onToggleSameClicked(int finalI) {

  }

  /**
   * The item count is cached in mSize and changes only in onDataChanged. Any change to mDataMap or
   * curType must be followed by onDataChanged, or getItemCount keeps the old size.
   */
  private class MyAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    private int mSize = 0;

    @NonNull
    @Override
    public MyBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      Context context = parent.getContext();
      // The view type is the row's sizeType: 1 to 4 pick the small, big, huge and middle layouts;
      // any other value reaches return null.
      switch (viewType) {
        case 1 :
        {
          View v = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_small, parent, false);
          return new SmallViewHolder(v);
        }
        case 2 :
        {
          View v = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_big, parent, false);
          return new BigViewHolder(v);
        }
        case 3 :
        {
          View v = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_huge, parent, false);
          return new HugeViewHolder(v);
        }
        case 4 :
        {
          View v = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_middle, parent, false);
          return new MiddleViewHolder(v);
        }
        default :
          break;
      }
      return null;
    }

    @Override
    public int getItemViewType(int position) {
      ArrayList<MyWidgetData> mDatas = getCurToggleDatas();
      if (mDatas == null || mDatas.size() == 0) return 0;
      return mDatas.get(position).sizeType;
    }

    @Override
    public void onBindViewHolder(@NonNull MyBaseViewHolder holder, int position) {
      holder.onViewBind(position);
    }

    @Override
    public int getItemCount() {
      return mSize;
    }

    public void onDataChanged() {
      ArrayList<MyWidgetData> mDatas = getCurToggleDatas();
      // Here show means "show the hint". If the bucket is missing or empty, mSize becomes 0 and
      // the hint is visible; otherwise the count is the bucket's size and the hint is hidden.
      boolean show = (mDatas == null || mDatas.size() == 0);
      mSize = show ? 0 : mDatas.size();
      activeHint(show);
      notifyDataSetChanged();
    }

    public ArrayList<MyWidgetData> getCurToggleDatas() {
      return mDataMap.get(curType);
    }

  }

  /**
   * All four holder subclasses share these views and handlers and differ only in the layout
   * inflated for them. Each handler looks up its row by getAdapterPosition in the current bucket,
   * so it follows whichever filter is active.
   */
  private abstract class MyBaseViewHolder extends RecyclerView.ViewHolder {

    private ImageView mIcon = null;
    private TextView mName = null;
    private TextView mSize = null;
    private TextView mAdded = null;
    private TextView mAdd = null;
    private ImageView mAddIcon = null;

    public MyBaseViewHolder(@NonNull View itemView) {
      super(itemView);
      mIcon = itemView.findViewById(R.id.my_widget_item_icon);
      mName = itemView.findViewById(R.id.my_widget_item_name);
      mSize = itemView.findViewById(R.id.my_widget_item_size);
      mAddIcon = itemView.findViewById(R.id.my_widget_item_add_icon);
      mAdd = itemView.findViewById(R.id.my_widget_item_add_text);
      mAdded = itemView.findViewById(R.id.my_widget_item_added);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Opens the edit page with from = 1. The Android widget id is the listener's when
          // positive, otherwise the row's own.
          MyWidgetData data = mAdapter.getCurToggleDatas().get(getAdapterPosition());
          ZooWgtCtrl.getInstance().getNavigate().navigateToEditPage(
              new ZooIntentParam()
              .setFrom(1)
              .setLayoutId(data.layoutId)
              .setZooWidgetId(data.zooWidgetId)
              .setAndWidgetId(mListener.getAndWidgetId() > 0 ? mListener.getAndWidgetId() : data.andWidgetId)
              .setUuid(data.uuid)
          );
        }
      });

      itemView.findViewById(R.id.my_widget_item_delete).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          WgtDialogUtil.showDeleteDialog(mContext, new WgtDialogUtil.ClickListener() {
            @Override
            public void onConfirm() {

            }
          });
        }
      });

      itemView.findViewById(R.id.my_widget_add_desktop).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // With a positive listener id, the row's widget is looked up again by uuid, bound to
          // that id and sent an update. If the context is an Activity, it returns RESULT_OK and
          // finishes.
          if (mListener.getAndWidgetId() > 0) {
            MyWidgetData data = mAdapter.getCurToggleDatas().get(getAdapterPosition());
            ZooWidgetInfo info = ZooWgtCtrl.getInstance().queryZooWidgetInfoByUuid(data.uuid);
            ZooWgtCtrl.getInstance().bindZooWidget(info, mListener.getAndWidgetId());
            ZooWgtCtrl.getInstance().notifyZooWidgetUpdate(mContext, info);
            if (mContext instanceof Activity) {
              Activity activity = (Activity) mContext;
              activity.setResult(Activity.RESULT_OK);
              activity.finish();
            }
          } else {
            ArrayList<MyWidgetData> datas = mAdapter.getCurToggleDatas();
            if (datas == null || datas.size() == 0) {
              return;
            }
            MyWidgetData data = datas.get(getAdapterPosition());
            // A widget that already has a positive Android widget id does nothing here; any other
            // starts the tutorial.
            if (data.andWidgetId > 0) {
              return;
            }
            WgtDialogUtil.startTutorial(mContext, false);
          }
        }
      });
    }

    /**
     * Fills the row from the item at the current adapter position and returns early when the
     * bucket is empty. A Glide failure is caught so the text fields are still set.
     */
    protected final void refresh() {
      ArrayList<MyWidgetData> mDatas = mAdapter.getCurToggleDatas();
      if (mDatas == null || mDatas.size() == 0) return;
      MyWidgetData data = mDatas.get(getAdapterPosition());
      try {
        Glide.with(mContext).load(data.iconPath).into(mIcon);
      } catch (Throwable e) {
        e.printStackTrace();
      }
      mName.setText(data.name);
      mSize.setText(data.sizeDesc);
      // The add text and add icon show only while andWidgetId is not positive; the added label
      // shows only when it is.
      mAdd.setVisibility(data.andWidgetId > 0 ? View.GONE : View.VISIBLE);
      mAddIcon.setVisibility(data.andWidgetId > 0 ? View.GONE : View.VISIBLE);
      mAdded.setVisibility(data.andWidgetId > 0 ? View.VISIBLE : View.GONE);
    }

    abstract void onViewBind(int index);
  }

  private class SmallViewHolder extends MyBaseViewHolder {
    public SmallViewHolder(@NonNull View itemView) {
      super(itemView);
    }

    @Override
    public void onViewBind(int index) {
      refresh();
    }
  }

  private class BigViewHolder extends MyBaseViewHolder {
    public BigViewHolder(@NonNull View itemView) {
      super(itemView);
    }

    @Override
    public void onViewBind(int index) {
      refresh();
    }
  }

  private class HugeViewHolder extends MyBaseViewHolder {
    public HugeViewHolder(@NonNull View itemView) {
      super(itemView);
    }

    @Override
    public void onViewBind(int index) {
      refresh();
    }
  }

  private class MiddleViewHolder extends MyBaseViewHolder {
    public MiddleViewHolder(@NonNull View itemView) {
      super(itemView);
    }

    @Override
    public void onViewBind(int index) {
      refresh();
    }
  }


  /**
   * Snapshot of one widget for display. sizeType is computed the same way as the mDataMap key, so
   * a row's view type matches the bucket it was filed under.
   */
  private class MyWidgetData {

    private String name;
    private int sizeType;
    private String sizeDesc;
    private long layoutId;
    private String uuid;
    private int andWidgetId;
    private long zooWidgetId;
    private String iconPath;

    public MyWidgetData(JSONObject json, ZooWidgetInfo info) {
      try {
        if (info != null) {
          this.layoutId = info.getLayoutId();
          this.sizeType = ZooWgtConfig.getZooWidgetType(layoutId);
          this.sizeDesc = ZooWgtConfig.getZooWidgetTypeDesc(this.sizeType);
          this.uuid = info.getZooWidgetUuid();
          this.andWidgetId = info.getAndWidgetId();
          this.zooWidgetId = info.getZooWidgetId();
        }
        // JSONObject.getString throws when a key is missing. The catch below then leaves name and
        // iconPath null, while the fields already copied from info are kept.
        if (json != null) {
          this.name = json.getString("wgtName");
          this.iconPath = json.getString("preImgPath");
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    @Override
    public String toString() {
      return "MyWidgetData{" +
          "name='" + name + '\'' +
          ", sizeType=" + sizeType +
          ", sizeDesc='" + sizeDesc + '\'' +
          ", layoutId=" + layoutId +
          ", uuid='" + uuid + '\'' +
          ", appWidgetId=" + andWidgetId +
          ", zooWidgetId=" + zooWidgetId +
          '}';
    }
  }

  public interface MyWidgetListener {
    void onClickAddWidget(int appointType);
    boolean showTopToggles();
    int getAppointType();
    int getAndWidgetId();
  }



}
