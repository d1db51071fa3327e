/*
 * Declares a class with no fields or methods, so an instance carries only its type.
 */
package com.beltebex.six.entity.feedback;

public class EventBusAddPic {
}
