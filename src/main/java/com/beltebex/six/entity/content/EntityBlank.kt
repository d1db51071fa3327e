/*
 * Declares an empty marker class in the content entity package.
 */
package com.beltebex.six.entity.content

class EntityBlank //高度占位（用于广告没展示出来时）
