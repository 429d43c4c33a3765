package com.syrolia.market.model;

public interface BaseCallbackView<T> extends BaseIterfaceView {
}
