package com.beltebex.six.entity.common;

import java.io.Serializable;

/**
 * 无数据
 */
public class EntityNoData implements Serializable {
}
