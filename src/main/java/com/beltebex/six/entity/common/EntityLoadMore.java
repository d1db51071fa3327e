package com.beltebex.six.entity.common;

import java.io.Serializable;

/**
 * 加载更多
 */
public class EntityLoadMore implements Serializable {
}
