/*
 * Receives the system's callback after a cache-freeing request and counts down the shared latch.
 * This lets CleanJunkTask's waiting thread continue whether or not the removal succeeded.
 */
package com.smart.fast.charger101.activity;

import java.util.concurrent.CountDownLatch;

class CleanJunkRemoveObserver extends android.content.pm.IPackageDataObserver.Stub {

    private final CountDownLatch latch;
    final CleanJunkTask task;

    CleanJunkRemoveObserver(CleanJunkTask task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public void onRemoveCompleted(final String packageName, final boolean succeeded) {
        latch.countDown();
    }


}
