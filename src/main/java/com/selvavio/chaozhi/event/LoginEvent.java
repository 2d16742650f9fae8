package com.selvavio.chaozhi.event;

/**
 * Posted on the EventBus by the login screens; the home screen (MainActivity.onLoginEvent)
 * rebuilds its tabs for the new session. The type alone carries the news.
 */
public final class LoginEvent {
}
