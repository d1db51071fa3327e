package com.beltebex.six.entity.common;

import java.io.Serializable;

/**
 * 重新加载
 */
public class EntityReload implements Serializable {
}
