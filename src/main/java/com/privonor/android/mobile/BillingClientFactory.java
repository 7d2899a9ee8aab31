/*
 * Builds a billing client implementation from the configured integration and returns a future of
 * Either, where Left is a BillingResult error and Right is the client. createForIntegration
 * dispatches on the integration kind. Privonor is wrapped at once, Google Play goes to
 * BillingClientGooglePlayFactory, and Auto walks its allowed list in order through
 * createFirstSuitableIntegration, moving to the next entry whenever one yields Left. The same
 * argsBase is passed to every attempt.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CompletableFuture;

final class BillingClientFactory {

    @NonNull
    public static CompletableFuture<Either<BillingResult, IBillingClientImpl>> create(@NonNull BillingClientImplArgs args) {
        // args.excludeIntegration() yields the BillingClientImplArgsBase<ConfigWithoutIntegration>
        // shared by every attempt below.
        return createForIntegration(args.getConfig().getIntegration(), args.excludeIntegration());
    }

    @NonNull
    private static CompletableFuture<Either<BillingResult, IBillingClientImpl>> createFirstSuitableIntegration(
            @NonNull Config.Integration integration, @NonNull List<Config.Integration> nextIntegrations, @NonNull BillingClientImplArgsBase<ConfigWithoutIntegration> argsBase
    ) {
        // Earlier errors are dropped, so if every entry fails the caller sees only the fixed code
        // 3 message. Example: allowed [GooglePlay, Privonor] with Google Play yielding Left goes
        // on to Privonor, which completes as Right.
        return FutureUtils.flatMapLeft(
                createForIntegration(integration, argsBase),
                result -> OptionalUtils.fold(
                        ListUtils.ejectFirst(nextIntegrations),
                        pair -> createFirstSuitableIntegration(pair.first, pair.second, argsBase),
                        () -> FutureUtils.completedAsLeft(BillingResult.create(3, "No suitable integration could be found."))
                )
        );
    }

    @NonNull
    private static CompletableFuture<Either<BillingResult, IBillingClientImpl>> createForAuto(
            @NonNull Config.Integration.Auto auto, @NonNull BillingClientImplArgsBase<ConfigWithoutIntegration> argsBase
    ) {
        // The empty branch is reached only for an empty allowed list. A one-element list goes
        // straight to createFirstSuitableIntegration with an empty remainder.
        return OptionalUtils.fold(
                ListUtils.ejectFirst(auto.getAllowedIntegrations()),
                pair -> createFirstSuitableIntegration(pair.first, pair.second, argsBase),
                () -> FutureUtils.completedAsLeft(BillingResult.create(3, "Auto integration must have at least 1 integration specified."))
        );
    }

    @NonNull
    public static CompletableFuture<Either<BillingResult, IBillingClientImpl>> createForIntegration(
            @NonNull Config.Integration integration, @NonNull BillingClientImplArgsBase<ConfigWithoutIntegration> argsBase
    ) {
        // Privonor always completes immediately as Right, while Google Play may fail asynchronously.
        // An Auto inside the allowed list recurses through here.
        return integration.fold(
                auto -> createForAuto(auto, argsBase),
                privonor -> createForPrivonor(privonor, argsBase),
                googlePlay -> BillingClientGooglePlayFactory.createAsync(googlePlay, argsBase)
        );
    }

    @NonNull
    private static CompletableFuture<Either<BillingResult, IBillingClientImpl>> createForPrivonor(
            @NonNull Config.Integration.Privonor privonor, @NonNull BillingClientImplArgsBase<ConfigWithoutIntegration> argsBase
    ) {
        return FutureUtils.completedAsRight(new BillingClientImplPrivonor(privonor, argsBase));
    }
}
