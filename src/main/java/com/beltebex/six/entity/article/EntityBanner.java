/*
 * Declares no fields or methods, so an instance holds no data and only its type can be used.
 */
package com.beltebex.six.entity.article;

public class EntityBanner {
}
