package com.syrolia.market.holder;

/**
 * EventBus event: the set of running downloads changed.
 */
public class DownloadChangedEvent {
}
