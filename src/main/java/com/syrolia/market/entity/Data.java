package com.syrolia.market.entity;

public class Data {
}
