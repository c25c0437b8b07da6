package com.jd.ad.sdk;

import com.jd.ad.sdk.widget.JadCustomController;

/**
 * Stand-in for JD's jzt ad SDK (not served): its start settings.
 */
public class JadYunSdkConfig {
    final String appId;
    final JadCustomController controller;

    private JadYunSdkConfig(String appId, JadCustomController controller) {
        this.appId = appId;
        this.controller = controller;
    }

    public static class Builder {
        private String appId;
        private JadCustomController controller;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnableLog(boolean enable) {
            return this;
        }

        public Builder setCustomController(JadCustomController controller) {
            this.controller = controller;
            return this;
        }

        public JadYunSdkConfig build() {
            return new JadYunSdkConfig(appId, controller);
        }
    }
}
