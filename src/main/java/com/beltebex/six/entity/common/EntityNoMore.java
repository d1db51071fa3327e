package com.beltebex.six.entity.common;

import java.io.Serializable;

/**
 * 没有更多
 */
public class EntityNoMore implements Serializable {
}
