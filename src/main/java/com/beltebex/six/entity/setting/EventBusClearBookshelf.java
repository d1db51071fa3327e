/*
 * Declares no fields or methods, so instances hold no data.
 */
package com.beltebex.six.entity.setting;

public class EventBusClearBookshelf {
}
