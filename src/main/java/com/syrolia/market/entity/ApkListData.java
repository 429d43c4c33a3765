package com.syrolia.market.entity;

/**
 * One page of an app list.
 */
public class ApkListData extends PageData<ApkInfo> {
}
