package com.syrolia.market.bean;

public class ViewHolder {
}
