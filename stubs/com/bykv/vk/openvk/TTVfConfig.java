package com.bykv.vk.openvk;

/**
 * Stand-in for the csj ad SDK (not served): its start settings.
 */
public class TTVfConfig {
    final String appId;
    final String appName;
    final TTCustomController controller;

    private TTVfConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        controller = builder.controller;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private TTCustomController controller;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            this.controller = controller;
            return this;
        }

        public TTVfConfig build() {
            return new TTVfConfig(this);
        }
    }
}
