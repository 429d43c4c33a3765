package com.syrolia.market.entity;

public class PhotoBrowseInfo {
}
