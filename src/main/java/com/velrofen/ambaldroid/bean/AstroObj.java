package com.velrofen.ambaldroid.bean;

import java.io.Serializable;

/**
 * What the astronomy detail screen shows; it carries no values.
 */
public class AstroObj implements Serializable {
}
