package com.syrolia.libdrawlottery.entity;

import java.io.Serializable;

/**
 * An award kept while offline, held in AppStore.awardList.
 */
public class OfflineData implements Serializable {
    private static final long serialVersionUID = 1L;
}
