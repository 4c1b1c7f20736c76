/*
 * Enumerates five named commodities plus an OTHER catch-all as fixed constants.
 */
package com.nexus.cattlecalc;

/**
 * Futures Orders Enum
 */
public enum FuturesOrder {
    CORN,
    FEEDER_CATTLE,
    LIVE_CATTLE,
    SOYBEAN_MEAL,
    SOYBEANS,
    OTHER
}
