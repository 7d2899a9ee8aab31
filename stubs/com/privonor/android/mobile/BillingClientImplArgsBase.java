// Stand-in for the privonor SDK's BillingClientImplArgsBase (outside code no registry serves): what
// every billing client is built from.
package com.privonor.android.mobile;

import android.content.Context;

public class BillingClientImplArgsBase<T> {
    private final T config;
    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final ThreadPool threadPool;

    public BillingClientImplArgsBase(T config, Context context, PurchasesUpdatedListener purchasesUpdatedListener,
                                     ThreadPool threadPool) {
        this.config = config;
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
        this.threadPool = threadPool;
    }

    public T getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public PurchasesUpdatedListener getPurchasesUpdatedListener() {
        return purchasesUpdatedListener;
    }

    public ThreadPool getThreadPool() {
        return threadPool;
    }
}
