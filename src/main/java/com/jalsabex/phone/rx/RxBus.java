/*
 * A process-wide event bus that keeps subscribers in lists keyed by event class and delivers each
 * posted event on the main thread. subscribe registers a Subscriber and returns a
 * TaggedValueHolder wrapping a SubscribeTask. post matches every key the event is an instance of,
 * so a subscription to a superclass or interface also receives subclass events. A subscriber whose
 * holder has its primary flag set is skipped. subscribeWithLifecycle ties a subscription to a
 * lifecycle owner and ends it with runOnce on destroy.
 */
package com.jalsabex.phone.rx;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DispatchTask4;
import unnamed.EventCallback;
import unnamed.HasLifecycle;
import unnamed.LifecycleState;
import unnamed.SubscribeTask;
import unnamed.Subscriber;
import unnamed.TaggedValueHolder;

public final class RxBus {

    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly built bus.
     */
    public static volatile RxBus instance;

    public final Handler mainHandler;

    public final HashMap subscribers;

    public RxBus() {
        mainHandler = new Handler(Looper.getMainLooper());
        subscribers = new HashMap<>();
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public final TaggedValueHolder subscribe(Class eventType, EventCallback onNext) {
        Subscriber subscriber = new Subscriber(eventType, onNext);
        TaggedValueHolder subscription = new TaggedValueHolder(new SubscribeTask(this,  eventType, subscriber, 4));
        // The holder is linked before the subscriber is published to the map. Subscribing the same
        // callback twice adds two subscribers, so it then runs twice per event.
        subscriber.holder = subscription;
        synchronized (this) {
            List list = (List) subscribers.get(eventType);
            if (list == null) {
                list = new ArrayList();
                subscribers.put(eventType, list);
            }
            list.add(subscriber);
        }
        return subscription;
    }

    public final void post(Object event) {
        // Matching subscribers are copied under the lock and called outside it, so a callback that
        // subscribes again does not change the list being walked. A null event is an instance of
        // no key and reaches no one.
        ArrayList subscriberList = new ArrayList();
        synchronized (this) {
            Iterator subscriberGroupIterator = subscribers.entrySet().iterator();
            while (subscriberGroupIterator.hasNext()) {
                Map.Entry subscriberGroup = (Map.Entry) subscriberGroupIterator.next();
                if (((Class) subscriberGroup.getKey()).isInstance(event)) {
                    subscriberList.addAll((List) subscriberGroup.getValue());
                }
            }
        }
        Iterator subscriberIterator = subscriberList.iterator();
        while (subscriberIterator.hasNext()) {
            Subscriber subscriber = (Subscriber) subscriberIterator.next();
            TaggedValueHolder subscription = subscriber.holder;
            if (subscription == null || !((AtomicBoolean) subscription.primary).get()) {
                DispatchTask4 task = new DispatchTask4(subscription, subscriber, event, 4);
                // On the main thread the task runs at once; from any other thread it is queued on
                // the main handler, and if posting throws, that subscriber misses the event.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    task.run();
                } else {
                    try {
                        mainHandler.post(task);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public final void subscribeWithLifecycle(androidx.lifecycle.LifecycleOwner owner, Class eventType, EventCallback onNext) {
        if (owner == null) {
            return;
        }
        androidx.lifecycle.Lifecycle lifecycle;
        try {
            lifecycle = owner.getLifecycle();
        } catch (Exception e) {
            return;
        }
        // Nothing is subscribed for a null owner, a failing getLifecycle, a null lifecycle, or one
        // that is already destroyed.
        if (lifecycle == null || lifecycle.getCurrentState() == androidx.lifecycle.Lifecycle.State.DESTROYED) {
            return;
        }

        TaggedValueHolder subscription = subscribe(eventType, onNext);

        SubscriptionObserver scopeObserver = new SubscriptionObserver(subscription);
        try {
            lifecycle.addObserver(scopeObserver);
            // Check if the lifecycle became destroyed after adding.
            if (lifecycle.getCurrentState() == androidx.lifecycle.Lifecycle.State.DESTROYED) {
                // An observer added to a lifecycle that is already destroyed receives no
                // ON_DESTROY, so the subscription is ended here instead.
                subscription.runOnce();
                lifecycle.removeObserver(scopeObserver);
            }
        } catch (Exception e) {
            // If the observer could not be attached, the subscription is ended at once rather than
            // left with nothing to end it.
            subscription.runOnce();
        }
    }

}
