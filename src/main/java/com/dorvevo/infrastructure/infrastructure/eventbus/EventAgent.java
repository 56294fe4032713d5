package com.dorvevo.infrastructure.infrastructure.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Static access to the default EventBus, so events posted with EventBus.getDefault() reach the
 * same subscribers.
 */
public class EventAgent {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
