// Stand-in for the privonor SDK's BillingClientImplArgs (outside code no registry serves): the
// billing client arguments with the full configuration, before its integration is chosen.
package com.privonor.android.mobile;

import android.content.Context;

final class BillingClientImplArgs extends BillingClientImplArgsBase<Config> {

    BillingClientImplArgs(Config config, Context context, PurchasesUpdatedListener purchasesUpdatedListener,
                          ThreadPool threadPool) {
        super(config, context, purchasesUpdatedListener, threadPool);
    }

    BillingClientImplArgsBase<ConfigWithoutIntegration> excludeIntegration() {
        return new BillingClientImplArgsBase<>(getConfig(), getContext(), getPurchasesUpdatedListener(), getThreadPool());
    }
}
