package com.syrolia.market.entity;

public class Category2nd {
}
