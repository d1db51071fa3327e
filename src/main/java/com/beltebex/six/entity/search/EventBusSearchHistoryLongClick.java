/*
 * Empty class: no fields or methods, so instances carry no data.
 */
package com.beltebex.six.entity.search;

public class EventBusSearchHistoryLongClick {
}
