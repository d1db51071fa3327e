/*
 * Declares no fields or methods; instances hold no data at all.
 */
package com.beltebex.six.entity.register;

public class EventBusRegisterSuccess {
}
