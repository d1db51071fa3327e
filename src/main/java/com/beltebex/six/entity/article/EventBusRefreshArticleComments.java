package com.beltebex.six.entity.article;

/**
 * An empty class with no fields or methods, so an instance can signal only through its type.
 */
public class EventBusRefreshArticleComments {
}
