package com.jd.ad.sdk;

import com.jd.ad.sdk.widget.JadCustomController;

/**
 * Stand-in for JD's jzt ad SDK (not served): its start settings.
 */
public class JadYunSdkConfig {

    public static class Builder {

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setEnableLog(boolean enable) {
            return this;
        }

        public Builder setCustomController(JadCustomController controller) {
            return this;
        }

        public JadYunSdkConfig build() {
            return new JadYunSdkConfig();
        }
    }
}
