package com.jd.ad.sdk.dl.model;

/**
 * Stand-in for JD's jzt ad SDK, newer API (not served): the slot, its size and the skip time.
 */
public class JADSlot {
    public final String slotID;
    public final int skipTime;

    private JADSlot(String slotID, int skipTime) {
        this.slotID = slotID;
        this.skipTime = skipTime;
    }

    public static class Builder {
        private String slotID;
        private int skipTime = 5;

        public Builder setSlotID(String slotID) {
            this.slotID = slotID;
            return this;
        }

        public Builder setSize(int width, int height) {
            return this;
        }

        public Builder setTolerateTime(float seconds) {
            return this;
        }

        public Builder setSkipTime(int seconds) {
            this.skipTime = seconds;
            return this;
        }

        public JADSlot build() {
            return new JADSlot(slotID, skipTime);
        }
    }
}
