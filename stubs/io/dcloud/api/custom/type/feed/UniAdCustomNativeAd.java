package io.dcloud.api.custom.type.feed;

/**
 * Stand-in for uni-app's custom native ad (its ad framework is not rebuilt here): keeps the bid
 * price a loader sets.
 */
public class UniAdCustomNativeAd {
    private int bidPrice;

    public void setBidPrice(int bidPrice) {
        this.bidPrice = bidPrice;
    }

    public int getBidPrice() {
        return bidPrice;
    }
}
