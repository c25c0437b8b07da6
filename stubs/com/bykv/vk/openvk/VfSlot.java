package com.bykv.vk.openvk;

/**
 * Stand-in for the csj ad SDK (not served): the placement to load and the image size accepted.
 */
public class VfSlot {
    final String codeId;

    private VfSlot(String codeId) {
        this.codeId = codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public VfSlot build() {
            return new VfSlot(codeId);
        }
    }
}
