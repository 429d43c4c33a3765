/*
 * Stores one NetworkState reference set through its setter.
 */
package com.syrolia.market.holder;

public final class TargetHolder {

    private NetworkState target;

    public final void setTarget(NetworkState target) {
        this.target = target;
    }

}
