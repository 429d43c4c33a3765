package com.syrolia.market.model;

public class BaseControler {
}
