package com.velrofen.ambaldroid.bean;

/**
 * A car brand; only the element type of an unused list.
 */
public class BrandBean {
}
