// Stand-in for the ad SDK's MediationAdSlot: the mediation part of a request. The placeholder ads need none of it.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {

    /**
     * Setters drop values; the SDK's builder keeps them for the request.
     */
    public static class Builder {
        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
