/*
 * Holds the request parameters for one ad load: code id, user id, reward name and amount, extra
 * media data, size, ad count, deep-link support, orientation and timeout. Instances are made only
 * through the nested Builder. Its chained setters collect values, and build copies them into a new
 * slot through the private constructor. The slot is then passed on as is; for example
 * QBannerAd.loadAd hands it to AdHolder.asyncInit. Neither the setters nor the constructor check
 * ranges, so zero, negative or null values pass through as given.
 */
package com.rentetro.wpd.sdk;

/**
 * All fields stay public and writable after build, so any code holding the slot can still change
 * them; the getters below just return the current field values.
 */
public class QAdSlot {
    /**
     * 代码位Id
     */
    public String codeId;
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 奖励名称
     */
    public String rewardName;
    /**
     * 广告中间方透传的额外参数
     */
    public String mediaExtra;
    /**
     * 广告宽
     */
    public int width;
    /**
     * 广告高
     */
    public int height;
    /**
     * 广告数量 默认为1
     */
    public int adCount = 1;
    /**
     * 是否支持deeplink
     */
    public boolean supportDeepLink;
    /**
     * 奖励数量
     */
    public int rewardAmount;
    /**
     * 广告纵向还是横向
     */
    public int orientation;
    /**
     * 超时时间
     */
    public long timeout;

    /**
     * Copies every Builder field one by one, so later setter calls on the same Builder do not
     * change a slot that is already built; the adCount initializer above is always overwritten
     * here by the Builder value.
     */
    private QAdSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.userId = builder.userId;
        this.rewardName = builder.rewardName;
        this.mediaExtra = builder.mediaExtra;
        this.width = builder.width;
        this.height = builder.height;
        this.adCount = builder.adCount;
        this.supportDeepLink = builder.supportDeepLink;
        this.rewardAmount = builder.rewardAmount;
        this.orientation = builder.orientation;
        this.timeout = builder.timeout;
    }



    @Override
    public String toString() {
        // Only code id, size, count and timeout are printed; user id, reward data, media extra,
        // the deep-link flag and orientation are left out of the text.
        final StringBuilder sb = new StringBuilder("QAdSlot{");
        sb.append("mCodeId='").append(codeId).append('\'');
        sb.append(", mWidth=").append(width);
        sb.append(", mHeight=").append(height);
        sb.append(", mAdCount=").append(adCount);
        sb.append(", mTimeout=").append(timeout);
        sb.append('}');
        return sb.toString();
    }

    public String getCodeId() {
        return codeId;
    }

    public String getUserID() {
        return userId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAdCount() {
        return adCount;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getOrientation() {
        return orientation;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * QAdSlot对象构建器类
     */
    public static final class Builder {
        /**
         * Builder fields start at Java defaults (null, 0, false) except adCount and
         * supportDeepLink, so an unset width or timeout reaches the slot as 0.
         */
        public String codeId;
        public String userId;

        public String rewardName;

        public String mediaExtra;

        public int width;

        public int height;

        public int adCount = 1;

        public long timeout;

        /**
         * Deep link defaults to true in the Builder, so a slot built without setSupportDeepLink
         * has it enabled even though the QAdSlot field itself has no initializer.
         */
        public boolean supportDeepLink = true;

        public int rewardAmount;

        public int orientation;

        /**
         * 代码位id
         *
         * @param codeId 代码位id
         * @return Builder
         */
        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * 用户ID
         *
         * @param userID 用户ID
         * @return Builder
         */
        public Builder setUserID(String userID) {
            this.userId = userID;
            return this;
        }

        /**
         * 奖励名称
         *
         * @param rewardName 奖励名称
         * @return Builder
         */
        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        /**
         * 广告中间方透传的额外参数
         *
         * @param mediaExtra 广告中间方透传的额外参数
         * @return Builder
         */
        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        /**
         * 广告宽
         *
         * @param width 广告宽
         * @return Builder
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }


        /**
         * 广告高
         *
         * @param height 广告高
         * @return Builder
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 超时时间
         *
         * @param timeout 超时时间
         * @return Builder
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * 要请求广告的数量
         *
         * @param adCount 广告数量 默认为一个
         * @return Builder
         */
        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /**
         * The only way to turn deep-link support off, since the Builder default is true.
         */
        public Builder setSupportDeepLink(boolean support) {
            this.supportDeepLink = support;
            return this;
        }

        /**
         * 奖励数量
         *
         * @param rewardAmount 奖励数量
         * @return Builder
         */
        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        /**
         * 纵向还是横向
         *
         * @param orientation 广告显示横版还是竖版
         * @return Builder
         */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * 构建一个QAdSlot对象
         *
         * @return QAdSlot对象
         */
        public QAdSlot build() {
            // Each call creates a fresh QAdSlot from the current values, so one Builder can make
            // several slots; calling setAdCount(3) between two builds gives slots with counts 1
            // and 3.
            return new QAdSlot(this);
        }
    }
}
