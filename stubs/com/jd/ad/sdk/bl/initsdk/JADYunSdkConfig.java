package com.jd.ad.sdk.bl.initsdk;

/**
 * Stand-in for JD's jzt ad SDK, newer API (not served): its start settings.
 */
public class JADYunSdkConfig {
    final String appId;
    final JADPrivateController controller;

    private JADYunSdkConfig(String appId, JADPrivateController controller) {
        this.appId = appId;
        this.controller = controller;
    }

    public static class Builder {
        private String appId;
        private JADPrivateController controller;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnableLog(boolean enable) {
            return this;
        }

        public Builder setPrivateController(JADPrivateController controller) {
            this.controller = controller;
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            return this;
        }

        public JADYunSdkConfig build() {
            return new JADYunSdkConfig(appId, controller);
        }
    }
}
