package com.bykv.vk.openvk;

/**
 * Stand-in for the csj ad SDK (not served): the placement to load and the image size accepted.
 */
public class VfSlot {
    final String codeId;
    final int width;
    final int height;

    private VfSlot(String codeId, int width, int height) {
        this.codeId = codeId;
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private String codeId;
        private int width;
        private int height;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public VfSlot build() {
            return new VfSlot(codeId, width, height);
        }
    }
}
