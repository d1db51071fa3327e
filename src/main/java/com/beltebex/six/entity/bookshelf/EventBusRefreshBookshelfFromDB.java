/*
 * Carries no data; receiving an instance of this type is itself the signal.
 */
package com.beltebex.six.entity.bookshelf;

public class EventBusRefreshBookshelfFromDB {
}
