package com.syrolia.market.model;

public interface BaseIterfaceView {
}
