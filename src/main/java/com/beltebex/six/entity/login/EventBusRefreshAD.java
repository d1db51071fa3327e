/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.beltebex.six.entity.login;

public class EventBusRefreshAD {
}
