/*
 * Wraps one GMNativeAd in a FrameLayout. The constructor calls createAdView, which picks a layout
 * from the ad's express flag or image mode, fills a holder with that layout's views and adds the
 * result as the only child. Non-express layouts go through bindAd, which wires the dislike view,
 * registers clickable and creative views, fills text and icon, and labels the action button. Video
 * modes start a VideoView through playVideo first. Ad and dislike events go to the
 * InterstitialListener field, read when each event fires.
 */
package app.ad.nativead;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.TToast;
import com.bytedance.msdk.api.nativeAd.TTViewBinder;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.ad.GMAdAppDownloadListener;
import com.bytedance.msdk.api.v2.ad.GMShakeViewListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeCustomVideoReporter;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bumptech.glide.Glide;
import com.zklog.newadlib.R;

import java.util.ArrayList;
import java.util.List;

import app.zoo.ads.AdLog;
import app.zoo.ads.callback.AdCallbackBase;
import app.zoo.ads.callback.InterstitialListener;
import app.zoo.ads.report.AdEventReporter;

public class NativeAdView extends FrameLayout {

    public Context context;
    public AdEventReporter actionHandler;
    /**
     * Optional listeners set through the setters below. The binding code attaches each one to the
     * ad only when it is non-null at that moment.
     */
    public GMVideoListener videoListener;
    public GMAdAppDownloadListener downloadListener;
    public GMShakeViewListener shakeListener;
    public static final String TAG = NativeAdView.class.getSimpleName();
    public GMNativeAd nativeAd;
    /**
     * Target of ad and dislike events. It is cast from the constructor's AdCallbackBase, so any
     * other subtype throws ClassCastException there.
     */
    public InterstitialListener listener;
    /**
     * Set from the bound holder in bindAd. It is null before binding or when the layout has no
     * dislike view.
     */
    public ImageView dislikeView;
    /**
     * Both are set by playVideo. The media player callbacks read these fields rather than locals,
     * so they see whatever the last playVideo call stored.
     */
    public GMNativeCustomVideoReporter videoReporter;
    public VideoView videoView;

    /**
     * Inflation and binding happen inside the constructor, so the three optional listener fields
     * are still null while this first createAdView runs. A null context or ad, or an unlisted
     * image mode, leaves the frame with no child.
     */
    public NativeAdView(Context context, AdEventReporter actionHandler, GMNativeAd nativeAd,
                        AdCallbackBase listener) {
        super(context, null, 0);
        this.context = context;
        this.nativeAd = nativeAd;
        this.listener = (InterstitialListener) listener;
        this.actionHandler = actionHandler;
        View adView = createAdView(nativeAd);
        if (adView != null) {
            addView(adView);
        }
    }

    /**
     * Dereferences the holder's title, description and action views without checks, so the layout
     * must contain them. Context is cast to Activity for the dislike dialog and for registerView.
     * Every call replaces the ad's native listener.
     */
    public final void bindAd(View root, ViewHolder holder, GMNativeAd ad, GMViewBinder viewBinder) {
        dislikeView = holder.dislikeView;
        // With a dislike and a view to host it, the view is made visible and opens the dialog on
        // tap. Without a dislike, an existing view is hidden.
        if (ad.hasDislike()) {
            ImageView dislikeView = holder.dislikeView;
            if (dislikeView != null) {
                GMAdDislike dislikeDialog = ad.getDislikeDialog((Activity) context, null);
                dislikeView.setVisibility(VISIBLE);
                dislikeView.setOnClickListener(new DislikeClickListener(this, dislikeDialog));
            }
        } else {
            if (holder.dislikeView != null) {
                holder.dislikeView.setVisibility(GONE);
            }
        }
        // A click is forwarded as onAdLoaded(null, null) and a show as onAdClosed(null, null) on
        // the current listener. A null listener drops the event after logging.
        ad.setNativeAdListener(new GMNativeAdListener() {
            @Override
            public void onAdClick() {
                AdLog.debug(TAG, "ad click");
                AdCallbackBase listener1 = NativeAdView.this.listener;
                if (listener1 != null) {
                    listener1.onAdLoaded(null, null);
                }
            }

            @Override
            public void onAdShow() {
                AdLog.debug(TAG, "ad show");
                AdCallbackBase listener1 = NativeAdView.this.listener;
                if (listener1 != null) {
                    listener1.onAdClosed(null, null);
                }
            }
        });
        if (shakeListener != null) {
            ad.setGMShakeViewListener(shakeListener);
        }
        if (videoListener != null) {
            ad.setVideoListener(videoListener);
        }
        if (downloadListener != null) {
            ad.setAppDownloadListener(downloadListener);
        }
        // 开发者可以根据自己需求，选择是否要设置多个可点击view
        List<View> clickViews = new ArrayList<>();
        clickViews.add(root);
        clickViews.add(holder.sourceView);
        clickViews.add(holder.titleView);
        clickViews.add(holder.descView);
        clickViews.add(holder.iconView);
        if (holder instanceof LargePicHolder) {
            LargePicHolder h = (LargePicHolder) holder;
            clickViews.add(h.mainImage);
        } else if (holder instanceof SmallPicHolder) {
            SmallPicHolder h = (SmallPicHolder) holder;
            clickViews.add(h.mainImage);
        } else if (holder instanceof VerticalHolder) {
            VerticalHolder h = (VerticalHolder) holder;
            clickViews.add(h.mainImage);
        } else if (holder instanceof VideoHolder) {
            VideoHolder h = (VideoHolder) holder;
            clickViews.add(h.videoContainer);
        } else if (holder instanceof GroupHolder) {
            GroupHolder h = (GroupHolder) holder;
            clickViews.add(h.groupImage1);
            clickViews.add(h.groupImage2);
            clickViews.add(h.groupImage3);
        }
        // Only the action button is passed as a creative view, kept apart from the general click
        // list.
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(holder.actionButton);
        // registerView receives the views gathered above together with the binder, whose ids name
        // the same views in the same layout.
        ad.registerView((Activity) context, (ViewGroup) root, clickViews, creativeViews, viewBinder);
        holder.titleView.setText(ad.getTitle());
        holder.descView.setText(ad.getDescription());
        String iconUrl = ad.getIconUrl();
        // The icon load is skipped when either the URL or the icon view is null.
        if (null != iconUrl && null != holder.iconView) {
            (Glide.with(context)).asDrawable().load(iconUrl).into(holder.iconView);
        }
        Button action = holder.actionButton;
        String text = "";
        // Types 4, 2 and 3 use the ad's own action text, falling back to a fixed label when it is
        // null or empty. Type 5 always uses a fixed label. Any other value hides the button, shows
        // a toast and returns before setText, so the button keeps its layout text.
        switch (ad.getInteractionType()) {
            case 4:
                action.setVisibility(VISIBLE);
                text = TextUtils.isEmpty(ad.getActionText()) ? "立即下载" : ad.getActionText();
                break;
            case 2:
            case 3:
                action.setVisibility(VISIBLE);
                text = TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText();
                break;
            case 5:
                action.setVisibility(VISIBLE);
                text = "立即拨打";
                break;
            default:
                action.setVisibility(GONE);
                TToast.show(context, "交互类型异常");
                return;
        }
        action.setText(text);
    }

    /**
     * Returns null when context or ad is null or the image mode is unlisted; otherwise it returns
     * the inflated root. In the express path a caught exception can still leave a non-null root
     * that is returned partly set up.
     */
    public final View createAdView(GMNativeAd ad) {
        if (null == context || null == ad) {
            AdLog.error(TAG, "params is null,please check param");
            return null;
        }
        View root = null;
        // Express ads use one container layout with an ExpressHolder stored as the root's tag, and
        // finish with render() instead of bindAd.
        if (ad.isExpressAd()) {  //模板广告
            try {
                // This layout is inflated with the application context, while the other layouts
                // use the view's own context.
                LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
                root = inflater.inflate(R.layout.zoo_listitem_ad_native_express, null, false);
                ExpressHolder expressHolder = new ExpressHolder();
                expressHolder.expressContainer = root.findViewById(R.id.iv_listitem_express);
                root.setTag(expressHolder);
                if (ad.hasDislike()) {
                    // The dislike callback setup casts context to Activity, so a non-Activity
                    // context throws here and is caught below.
                    ad.setDislikeCallback((Activity) context, new DislikeListener(this));
                }
                ad.setNativeAdListener(new ExpressAdListener(this, expressHolder, ad));
                // Only the video listener is attached on this path; the shake and download
                // listeners are used by bindAd alone.
                if (videoListener != null) {
                    ad.setVideoListener(videoListener);
                }
                ad.render();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Image mode picks the layout: 2 small picture, 3 large picture, 4 three-image group,
            // 5 and 15 video, 16 vertical picture. Each branch fills its holder from the layout
            // and builds a binder whose ids name the same views, so a changed id must be changed
            // in both places.
            switch (ad.getAdImageMode()) {
                case 2:
                    root = LayoutInflater.from(context).inflate(R.layout.zoo_listitem_ad_small_pic, null, false);
                    SmallPicHolder smallPicHolder = new SmallPicHolder();
                    smallPicHolder.titleView = root.findViewById(R.id.tv_listitem_ad_title);
                    smallPicHolder.sourceView = root.findViewById(R.id.tv_listitem_ad_source);
                    smallPicHolder.descView = root.findViewById(R.id.tv_listitem_ad_desc);
                    smallPicHolder.mainImage = root.findViewById(R.id.iv_listitem_image);
                    smallPicHolder.iconView = root.findViewById(R.id.iv_listitem_icon);
                    smallPicHolder.dislikeView = root.findViewById(R.id.iv_listitem_dislike);
                    smallPicHolder.actionButton = root.findViewById(R.id.btn_listitem_creative);
                    GMViewBinder viewBinder = new GMViewBinder.Builder(R.layout.zoo_listitem_ad_small_pic)
                            .titleId(R.id.tv_listitem_ad_title)
                            .sourceId(R.id.tv_listitem_ad_source)
                            .descriptionTextId(R.id.tv_listitem_ad_desc)
                            .mainImageId(R.id.iv_listitem_image)
                            .logoLayoutId(R.id.tt_ad_logo)
                            .callToActionId(R.id.btn_listitem_creative)
                            .iconImageId(R.id.iv_listitem_icon).build();
                    bindAd(root, smallPicHolder, ad, viewBinder);
                    // The main image loads after bindAd. A null URL leaves the image view as the
                    // layout defines it.
                    if (ad.getImageUrl() != null) {
                        (Glide.with(context)).load(ad.getImageUrl()).into(smallPicHolder.mainImage);
                    }
                    break;
                case 3:
                    root = LayoutInflater.from(context).inflate(R.layout.zoo_listitem_ad_large_pic, null, false);
                    LargePicHolder largePicHolder = new LargePicHolder();
                    largePicHolder.titleView = root.findViewById(R.id.tv_listitem_ad_title);
                    largePicHolder.descView = root.findViewById(R.id.tv_listitem_ad_desc);
                    largePicHolder.sourceView = root.findViewById(R.id.tv_listitem_ad_source);
                    largePicHolder.mainImage = root.findViewById(R.id.iv_listitem_image);
                    largePicHolder.iconView = root.findViewById(R.id.iv_listitem_icon);
                    largePicHolder.dislikeView = root.findViewById(R.id.iv_listitem_dislike);
                    largePicHolder.actionButton = root.findViewById(R.id.btn_listitem_creative);
                    RelativeLayout logoLayout = root.findViewById(R.id.tt_ad_logo);
                    FrameLayout shakeViewContainer = root.findViewById(R.id.fl_shakeview_container);
                    // Only this binder also names the shake view container, so the large picture
                    // layout is the one that gives the ad a place for it.
                    GMViewBinder viewBinder2 = new GMViewBinder.Builder(R.layout.zoo_listitem_ad_large_pic)
                            .titleId(R.id.tv_listitem_ad_title)
                            .descriptionTextId(R.id.tv_listitem_ad_desc)
                            .sourceId(R.id.tv_listitem_ad_source)
                            .mainImageId(R.id.iv_listitem_image)
                            .callToActionId(R.id.btn_listitem_creative)
                            .logoLayoutId(R.id.tt_ad_logo)
                            .shakeViewContainerId(R.id.fl_shakeview_container)
                            .iconImageId(R.id.iv_listitem_icon).build();
                    bindAd(root, largePicHolder, ad, viewBinder2);
                    if (ad.getImageUrl() != null) {
                        (Glide.with(context)).load(ad.getImageUrl()).into(largePicHolder.mainImage);
                    }
                    break;
                case 4:
                    root = LayoutInflater.from(context).inflate(R.layout.zoo_listitem_ad_group_pic, null, false);
                    GroupHolder groupHolder = new GroupHolder();
                    groupHolder.titleView = root.findViewById(R.id.tv_listitem_ad_title);
                    groupHolder.sourceView = root.findViewById(R.id.tv_listitem_ad_source);
                    groupHolder.descView = root.findViewById(R.id.tv_listitem_ad_desc);
                    groupHolder.groupImage1 = root.findViewById(R.id.iv_listitem_image1);
                    groupHolder.groupImage2 = root.findViewById(R.id.iv_listitem_image2);
                    groupHolder.groupImage3 = root.findViewById(R.id.iv_listitem_image3);
                    groupHolder.iconView = root.findViewById(R.id.iv_listitem_icon);
                    groupHolder.dislikeView = root.findViewById(R.id.iv_listitem_dislike);
                    groupHolder.actionButton = root.findViewById(R.id.btn_listitem_creative);
                    logoLayout = root.findViewById(R.id.tt_ad_logo);
                    // This branch builds a TTViewBinder and names the first group image both as
                    // the main image and as group image 1.
                    TTViewBinder viewBinder3 = new TTViewBinder.Builder(R.layout.zoo_listitem_ad_group_pic)
                            .titleId(R.id.tv_listitem_ad_title)
                            .descriptionTextId(R.id.tv_listitem_ad_desc)
                            .sourceId(R.id.tv_listitem_ad_source)
                            .mainImageId(R.id.iv_listitem_image1)
                            .logoLayoutId(R.id.tt_ad_logo)
                            .callToActionId(R.id.btn_listitem_creative)
                            .iconImageId(R.id.iv_listitem_icon)
                            .groupImage1Id(R.id.iv_listitem_image1)
                            .groupImage2Id(R.id.iv_listitem_image2)
                            .groupImage3Id(R.id.iv_listitem_image3).build();
                    bindAd(root, groupHolder, ad, viewBinder3);
                    // Images load only when the list holds at least three URLs. With two or fewer,
                    // none load; a null entry among the first three skips just that image.
                    if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
                        String imgUrl1 = ad.getImageList().get(0);
                        String imgUrl2 = ad.getImageList().get(1);
                        String imgUrl3 = ad.getImageList().get(2);
                        if (imgUrl1 != null) {
                            (Glide.with(context)).asDrawable().load(imgUrl1).into(groupHolder.groupImage1);
                        }
                        if (imgUrl2 != null) {
                            (Glide.with(context)).asDrawable().load(imgUrl2).into(groupHolder.groupImage2);
                        }
                        if (imgUrl3 != null) {
                            (Glide.with(context)).asDrawable().load(imgUrl3).into(groupHolder.groupImage3);
                        }
                    }
                    break;
                case 5:
                case 15:
                    // Both video modes delegate to createVideoView, which inflates and binds its
                    // own root.
                    root = createVideoView(null, ad);
                    break;
                case 16:
                    root = LayoutInflater.from(context).inflate(R.layout.zoo_listitem_ad_vertical_pic, null, false);
                    VerticalHolder verticalHolder = new VerticalHolder();
                    verticalHolder.titleView = root.findViewById(R.id.tv_listitem_ad_title);
                    verticalHolder.sourceView = root.findViewById(R.id.tv_listitem_ad_source);
                    verticalHolder.descView = root.findViewById(R.id.tv_listitem_ad_desc);
                    verticalHolder.mainImage = root.findViewById(R.id.iv_listitem_image);
                    verticalHolder.iconView = root.findViewById(R.id.iv_listitem_icon);
                    verticalHolder.dislikeView = root.findViewById(R.id.iv_listitem_dislike);
                    verticalHolder.actionButton = root.findViewById(R.id.btn_listitem_creative);
                    logoLayout = root.findViewById(R.id.tt_ad_logo);
                    GMViewBinder viewBinder4 = new GMViewBinder.Builder(R.layout.zoo_listitem_ad_vertical_pic)
                            .titleId(R.id.tv_listitem_ad_title)
                            .descriptionTextId(R.id.tv_listitem_ad_desc)
                            .mainImageId(R.id.iv_listitem_image)
                            .iconImageId(R.id.iv_listitem_icon)
                            .callToActionId(R.id.btn_listitem_creative)
                            .sourceId(R.id.tv_listitem_ad_source)
                            .logoLayoutId(R.id.tt_ad_logo).build();
                    bindAd(root, verticalHolder, ad, viewBinder4);
                    if (ad.getImageUrl() != null) {
                        (Glide.with(context)).load(ad.getImageUrl()).into(verticalHolder.mainImage);
                    }
                    break;
                default:
                    // An unlisted mode shows a toast and leaves root null, so the constructor adds
                    // no child.
                    TToast.show(context, "图片展示样式错误");
            }
        }
        return root;
    }

    /**
     * Rebuilds a new view tree from the stored nativeAd through the same path the constructor
     * uses.
     */
    private View getNativeAdView() {
        return createAdView(nativeAd);
    }

    /**
     * Calls setUseCustomVideo(true) before reading the video URL. A null or empty URL skips
     * playback but still binds. Any exception is caught and printed, and the root, possibly null
     * or partly filled, is returned.
     */
    public final View createVideoView(ViewGroup adContainer, @NonNull GMNativeAd ad) {
        VideoHolder holder;
        View root = null;
        try {
            root = LayoutInflater.from(context).inflate(R.layout.zoo_listitem_ad_large_video, null, false);
            holder = new VideoHolder();
        holder.titleView = root.findViewById(R.id.tv_listitem_ad_title);
        holder.descView = root.findViewById(R.id.tv_listitem_ad_desc);
        holder.sourceView = root.findViewById(R.id.tv_listitem_ad_source);
        holder.videoContainer = root.findViewById(R.id.iv_listitem_video);
        holder.iconView = root.findViewById(R.id.iv_listitem_icon);
        holder.dislikeView = root.findViewById(R.id.iv_listitem_dislike);
        holder.actionButton = root.findViewById(R.id.btn_listitem_creative);
        RelativeLayout logoController = root.findViewById(R.id.tt_ad_logo);
        GMViewBinder viewBinder = new GMViewBinder.Builder(R.layout.zoo_listitem_ad_large_video)
                .titleId(R.id.tv_listitem_ad_title)
                .sourceId(R.id.tv_listitem_ad_source)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .mediaViewIdId(R.id.iv_listitem_video)
                .callToActionId(R.id.btn_listitem_creative)
                .logoLayoutId(R.id.tt_ad_logo)
                .iconImageId(R.id.iv_listitem_icon).build();
            ad.setUseCustomVideo(true);
            String videoUrl = ad.getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl)) {
                // Playback starts before bindAd registers the views, so the VideoView is already
                // inside the container when it is added to the clickable list.
                playVideo(ad, holder.videoContainer, videoUrl);
            }
            bindAd(root, holder, ad, viewBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    //播放
    public final void playVideo(GMNativeAd ad, ViewGroup parent, String url) {
        // Each call creates a new VideoView in parent and overwrites videoView and videoReporter.
        // Listeners from an earlier player would then report through the newest fields.
        videoView = new VideoView(context.getApplicationContext());
        parent.addView(videoView);
        videoReporter = ad.getGMNativeCustomVideoReporter();
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The error report carries the current playback position with the player's what
                // and extra codes. Returning false leaves the error unhandled, so VideoView's own
                // error handling still runs.
                if (videoReporter != null) {
                    videoReporter.reportVideoError(videoView.getCurrentPosition(), what, extra);
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoReporter != null) {
                    videoReporter.reportVideoFinish();
                }
            }
        });
        // Start is reported right after start() is called, not when frames appear. A null reporter
        // skips all three reports.
        videoView.start();
        if (videoReporter != null) {
            videoReporter.reportVideoStart();
        }
    }

    public int getAdImageMode() {
        // -1 stands for no ad, a value outside every mode that createAdView handles.
        return nativeAd != null ? nativeAd.getAdImageMode() : -1;
    }

    /**
     * These setters only store the listener. It reaches the ad on a later createAdView or bindAd,
     * since the constructor has already bound it.
     */
    public void setAppDownloadListener(GMAdAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setShakeViewListener(GMShakeViewListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    public void setVideoListener(GMVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Base holder for the views that every non-express layout shares. bindAd reads these fields
     * directly.
     */
    public static class ViewHolder {
        public TextView titleView, descView, sourceView;
        public Button actionButton;
        public ImageView iconView, dislikeView;
    }

    /**
     * Holds only the express container. It is kept as the root view's tag and is never passed to
     * bindAd.
     */
    public static class ExpressHolder {
        public FrameLayout expressContainer;
    }

    /**
     * Each subclass adds the layout-specific media view that bindAd appends to the clickable list
     * after an instanceof check.
     */
    public static class LargePicHolder extends ViewHolder {
        public ImageView mainImage;
    }

    public static class VerticalHolder extends ViewHolder {
        public ImageView mainImage;
    }

    public static class VideoHolder extends ViewHolder {
        public FrameLayout videoContainer;
    }

    /**
     * Filled from the first three URLs of the ad's image list, in order.
     */
    public static class GroupHolder extends ViewHolder {
        public ImageView groupImage1, groupImage2, groupImage3;
    }

    public static class SmallPicHolder extends ViewHolder {
        public ImageView mainImage;
    }
}
