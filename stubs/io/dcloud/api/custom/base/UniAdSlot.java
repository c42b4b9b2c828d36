package io.dcloud.api.custom.base;

/**
 * Stand-in for uni-app's ad slot (its ad framework is not rebuilt here): the slot id the host asks
 * an ad for.
 */
public class UniAdSlot {
    private final String slotId;

    public UniAdSlot(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }
}
