package com.beltebex.six.entity.common;

import java.io.Serializable;

/**
 * 加载中
 */
public class EntityLoading implements Serializable {
}
