package com.syrolia.market.holder;

public class DownloadChangedEvent {
}
