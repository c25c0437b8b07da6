package com.jd.ad.sdk.bl.initsdk;

/**
 * Stand-in for JD's jzt ad SDK, newer API (not served): its start settings.
 */
public class JADYunSdkConfig {

    public static class Builder {

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setEnableLog(boolean enable) {
            return this;
        }

        public Builder setPrivateController(JADPrivateController controller) {
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            return this;
        }

        public JADYunSdkConfig build() {
            return new JADYunSdkConfig();
        }
    }
}
