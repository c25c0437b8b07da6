package com.jd.ad.sdk.work;

/**
 * Stand-in for JD's jzt ad SDK (not served): the placement, its size and the skip time.
 */
public class JadPlacementParams {
    public final String placementId;
    public final int skipTime;

    private JadPlacementParams(String placementId, int skipTime) {
        this.placementId = placementId;
        this.skipTime = skipTime;
    }

    public static class Builder {
        private String placementId;
        private int skipTime = 5;

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        /**
         * This stub drops the size, tolerate time and deep-link flag, which the real SDK's builder
         * keeps for its ad request.
         */
        public Builder setSize(int width, int height) {
            return this;
        }

        public Builder setTolerateTime(float seconds) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setSkipTime(int seconds) {
            this.skipTime = seconds;
            return this;
        }

        public JadPlacementParams build() {
            return new JadPlacementParams(placementId, skipTime);
        }
    }
}
