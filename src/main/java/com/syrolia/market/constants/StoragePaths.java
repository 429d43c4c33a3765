package com.syrolia.market.constants;

public class StoragePaths {
}
