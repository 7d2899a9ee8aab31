/*
 * Wraps a single UserChoiceDetails object so it can be passed along as one payload value.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;

import com.android.billingclient.api.UserChoiceDetails;

final class GooglePlayUserChoiceDetailsPayload {
  @NonNull
  private final UserChoiceDetails userChoiceDetails;

  public GooglePlayUserChoiceDetailsPayload(@NonNull UserChoiceDetails userChoiceDetails) {
    this.userChoiceDetails = userChoiceDetails;
  }

  @NonNull
  public UserChoiceDetails getUserChoiceDetails() {
    return userChoiceDetails;
  }
}
