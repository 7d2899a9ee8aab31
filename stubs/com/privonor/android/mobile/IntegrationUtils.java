// Stand-in for the privonor SDK's IntegrationUtils (outside code no registry serves): the callback
// type of the Google Play country code query.
package com.privonor.android.mobile;

public final class IntegrationUtils {

    private IntegrationUtils() {
    }

    public interface IQueryGooglePlayCountryCodeCallback {
        void onQueryGooglePlayCountryCode(Either<Error, String> result);
    }
}
