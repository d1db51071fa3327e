package com.beltebex.six.entity.common;

/**
 * 广告
 */
public class EntityAd {
}
