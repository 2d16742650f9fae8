/*
 * An empty final marker type with no fields, so it carries meaning only through its class.
 */
package com.selvavio.chaozhi.api.event;

public final class LogoutEvent {
}
