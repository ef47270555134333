/*
 * Holds SDK start-up settings that are built through the nested Builder. Callers chain setters,
 * then build() copies every builder field into a new QAdConfig through the static accessor
 * methods. The config's fields stay public and writable. directDownloadNetworkState holds the same
 * array reference the builder had at build time.
 */
package com.rentetro.wpd.sdk;

import java.util.ArrayList;

public class QAdConfig {


    /**
     * The range check in setDirectDownloadNetworkState compares against WIFI and 5G, so it relies
     * on these values being contiguous, with WIFI lowest and 5G highest.
     */
    public static final int NETWORK_STATE_WIFI = 0;
    public static final int NETWORK_STATE_MOBILE = 1;
    public static final int NETWORK_STATE_2G = 2;
    public static final int NETWORK_STATE_3G = 3;
    public static final int NETWORK_STATE_4G = 4;
    public static final int NETWORK_STATE_5G = 5;

    /**
     * These initializers are always overwritten, because the only constructor copies every field
     * from the builder; the builder's defaults are the ones that take effect.
     */
    public String appName;
    public boolean debug = false;
    public String appId;
    public String channel;
    public int[] directDownloadNetworkState = new int[]{NETWORK_STATE_WIFI};
    public boolean useTextureView = false;
    public boolean supportMultiProcess = false;
    public boolean allowShowNotify = false;
    public boolean agreePrivacyStrategy = false;
    public QDeviceControler qDeviceControler = null;

    public boolean openLog = false;

    public String defaultSettings;

    /**
     * Private, so build() is the only way to create a config.
     */
    private QAdConfig(Builder builder) {
        appName = Builder.appNameOf(builder);
        debug = Builder.debugOf(builder);
        appId = Builder.appIdOf(builder);
        channel = Builder.channelOf(builder);
        directDownloadNetworkState = Builder.directDownloadNetworkStateOf(builder);
        useTextureView = Builder.useTextureViewOf(builder);
        supportMultiProcess = Builder.supportMultiProcessOf(builder);
        allowShowNotify = Builder.allowShowNotifyOf(builder);
        agreePrivacyStrategy = Builder.agreePrivacyStrategyOf(builder);
        qDeviceControler = Builder.qDeviceControlerOf(builder);
        // Stays null when setDefaultSettings was never called.
        this.defaultSettings = Builder.defaultSettingsOf(builder);
        openLog = Builder.openLogOf(builder);
    }

    public boolean getAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }

    public boolean getAllowShowNotify() {
        return allowShowNotify;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDefaultSettings() {
        return defaultSettings;
    }

    /**
     * Returns the stored array itself, so a caller that changes an element changes this config.
     */
    public int[] getDirectDownloadNetworkState() {
        return directDownloadNetworkState;
    }

    public QDeviceControler getQDeviceControler() {
        return qDeviceControler;
    }

    public boolean getSupportMultiProcess() {
        return supportMultiProcess;
    }

    public boolean getUseTextureView() {
        return useTextureView;
    }

    public boolean isOpenLog() {
        return openLog;
    }

    /**
     * The builder to build QAdConfig.
     */
    public static final class Builder {
        /**
         * These fields are public, so a direct write skips the range filtering done by
         * setDirectDownloadNetworkState.
         */
        public String appName;
        public boolean debug = false;
        public String appId;
        public String channel;
        public int[] directDownloadNetworkState = new int[]{NETWORK_STATE_WIFI};
        public boolean useTextureView = false;
        public boolean supportMultiProcess = false;
        public boolean allowShowNotify = false;
        public boolean agreePrivacyStrategy = false;
        public QDeviceControler qDeviceControler = null;
        public String defaultSettings;
        public boolean openLog = false;

        /**
         * Static read accessors that the private constructor uses to copy each field.
         */
        public static String appNameOf(Builder builder) {
            return builder.appName;
        }

        public static boolean debugOf(Builder builder) {
            return builder.debug;
        }

        public static String defaultSettingsOf(Builder builder) {
            return builder.defaultSettings;
        }

        public static boolean openLogOf(Builder builder) {
            return builder.openLog;
        }

        public static String appIdOf(Builder builder) {
            return builder.appId;
        }

        public static String channelOf(Builder builder) {
            return builder.channel;
        }

        public static int[] directDownloadNetworkStateOf(Builder builder) {
            return builder.directDownloadNetworkState;
        }

        public static boolean useTextureViewOf(Builder builder) {
            return builder.useTextureView;
        }

        public static boolean supportMultiProcessOf(Builder builder) {
            return builder.supportMultiProcess;
        }

        public static boolean allowShowNotifyOf(Builder builder) {
            return builder.allowShowNotify;
        }

        public static boolean agreePrivacyStrategyOf(Builder builder) {
            return builder.agreePrivacyStrategy;
        }

        public static QDeviceControler qDeviceControlerOf(Builder builder) {
            return builder.qDeviceControler;
        }

        /**
         * Each call makes a new config, so one builder can be reused, and a later build reflects
         * any setter calls made since.
         */
        public QAdConfig build() {
            return new QAdConfig(this);
        }

        /**
         * RenteTro.init turns on logging when either this flag or debug is true.
         */
        public Builder openLog(boolean isOpen) {
            openLog = isOpen;
            return this;
        }

        public Builder setAgreePrivacyStrategy(boolean agree) {
            agreePrivacyStrategy = agree;
            return this;
        }

        public Builder setAllowShowNotify(boolean allowShow) {
            this.allowShowNotify = allowShow;
            return this;
        }

        /**
         * Set App's id.
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * Set the channel.
         */
        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Whether open the debug mode.
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setDefaultSettings(String settings) {
            this.defaultSettings = settings;
            return this;
        }

        /**
         * Set the network states on which downloads start directly.
         * Values outside NETWORK_STATE_WIFI..NETWORK_STATE_5G are ignored;
         * if none is valid, the previous setting is kept.
         */
        public Builder setDirectDownloadNetworkState(int... state) {
            // An explicit null array leaves the setting unchanged; calling with no arguments gives
            // an empty array, which also leaves it unchanged after the loop.
            if (state == null) {
                return this;
            }
            ArrayList<Integer> list = new ArrayList<>();
            for (int networkState : state) {
                // Out-of-range values are dropped, while order and duplicates are kept; for
                // example, (0, 7, 4, 4) yields [0, 4, 4].
                if (networkState >= NETWORK_STATE_WIFI && networkState <= NETWORK_STATE_5G) {
                    list.add(networkState);
                }
            }
            if (list.size() > 0) {
                // Always allocates a new array, so a config built earlier keeps its own array and
                // is not changed by later calls.
                directDownloadNetworkState = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    directDownloadNetworkState[i] = list.get(i);
                }
            }
            return this;
        }

        public Builder setQDeviceControler(QDeviceControler qDeviceControler) {
            this.qDeviceControler = qDeviceControler;
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            supportMultiProcess = support;
            return this;
        }

        public Builder setUseTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }
    }
}
