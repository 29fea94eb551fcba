/*
 * Callback that receives a price, as a string, when one is set.
 */
package com.brirevan.common.utils;

/**
 * [设置豆币价格监听]
 * 
 */
public interface SetDoubiPriceListener {

    public void setDoubiPrice(String price);

}
