/*
 * Ends one bus subscription when its lifecycle owner reports ON_DESTROY, then detaches itself so
 * the lifecycle stops holding it; all other events are ignored.
 */
package com.jalsabex.phone.rx;

import unnamed.DispatchDelegate;
import unnamed.HasLifecycle;
import unnamed.LifecycleEvent;
import unnamed.TaggedValueHolder;

class SubscriptionObserver implements DispatchDelegate {
    public final TaggedValueHolder subscription;

    public SubscriptionObserver(TaggedValueHolder subscription) {
        this.subscription = subscription;
    }

    @Override
    public final void onStateChanged(HasLifecycle owner, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_DESTROY) {
            // 自动解除订阅
            subscription.runOnce();
            owner.getLifecycle().removeObserver(this);
        }
    }

}
