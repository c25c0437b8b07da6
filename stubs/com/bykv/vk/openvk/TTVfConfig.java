/*
 * Each builder setter ignores its argument, and build returns a config holding no settings.
 */
package com.bykv.vk.openvk;

/**
 * Stand-in for the csj ad SDK (not served): its start settings, which the stand-in does not need.
 */
public class TTVfConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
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
            return this;
        }

        public TTVfConfig build() {
            return new TTVfConfig();
        }
    }
}
