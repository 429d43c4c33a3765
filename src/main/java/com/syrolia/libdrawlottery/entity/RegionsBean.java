package com.syrolia.libdrawlottery.entity;

/**
 * One region of the address picker (province, city or block); its id is the parentId of the next level.
 */
public class RegionsBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
