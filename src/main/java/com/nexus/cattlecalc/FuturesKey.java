package com.nexus.cattlecalc;

// Creates a unique key for storing futures entries. If the commodities
// are one of the big 5 (Corn, Soybeans, Soybean Meal, Live Cattle, and
// Feeder Cattle) order them first. Order all other commodities alphabetically.

public class FuturesKey implements Comparable<FuturesKey> {
    private FuturesOrder mOrder;
    private String mKey;

    public FuturesKey(FuturesOrder order, String key) {
        mOrder = order;
        mKey = key;
    }

    /**
     * The five named commodities order by enum position ahead of every OTHER key, and OTHER keys
     * order by name. Two keys with the same named order compare equal whatever their names, so a
     * TreeMap merges them.
     */
    @Override
    public int compareTo(FuturesKey another) {
        if (mOrder.ordinal() < FuturesOrder.OTHER.ordinal()
                && another.mOrder.ordinal() < FuturesOrder.OTHER.ordinal()) {
            return mOrder.ordinal() - another.mOrder.ordinal();
        } else if (mOrder.ordinal() < FuturesOrder.OTHER.ordinal()
                && another.mOrder.ordinal() == FuturesOrder.OTHER.ordinal()) {
            return -1;
        } else if (mOrder.ordinal() == FuturesOrder.OTHER.ordinal()
                && another.mOrder.ordinal() < FuturesOrder.OTHER.ordinal()) {
            return 1;
        } else {
            return mKey.compareTo(another.mKey);
        }
    }
}
