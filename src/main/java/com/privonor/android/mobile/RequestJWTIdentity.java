/*
 * Builds a checked device identity for a JWT request from a device name and a device ID. These
 * come from a caller's custom ID, from the manufacturer, model and Android ID, or from two random
 * UUIDs. Every factory goes through createIdentity, which logs both raw values and then parses the
 * name and the ID. A failed check therefore comes back as an Error value rather than an exception.
 * DeviceName and DeviceId trim their input and keep only the trimmed text.
 */
package com.privonor.android.mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.util.UUID;

final class RequestJWTIdentity {

  @NonNull
  public final DeviceName deviceName;

  @NonNull
  public final DeviceId deviceId;

  public RequestJWTIdentity(@NonNull final DeviceName deviceName,
                            @NonNull final DeviceId deviceId) {
    this.deviceName = deviceName;
    this.deviceId = deviceId;
  }

  @NonNull
  private static Either<Error, RequestJWTIdentity> createIdentity(@NonNull final String type,
                                                                  @NonNull final String id) {
    Logger.debug(String.format(
        "Creating an identity for JWT request:\n  DeviceName: %s\n  DeviceId: %s",
        type,
        id
    ));

    // The ID parse runs inside the name's flatMapRight, and the identity is built from both parsed
    // values.
    return DeviceName.parse(type).flatMapRight(tn -> DeviceId.parse(id).mapRight(ri -> new RequestJWTIdentity(tn, ri)));
  }

  @NonNull
  public static Either<Error, RequestJWTIdentity> withCustomId(@NonNull final String id) {
    // The fixed label becomes the device name, so only the ID varies; it must trim to between 16
    // and 36 characters.
    return createIdentity("EXTERNAL_CUSTOM_DEVICE_ID", id);
  }

  @SuppressLint("HardwareIds")
  @NonNull
  public static Either<Error, RequestJWTIdentity> withDeviceId(@NonNull final Context context) {
    return createIdentity(
        Build.MANUFACTURER + " " + Build.MODEL,
        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
    );
  }

  @NonNull
  public static Either<Error, RequestJWTIdentity> withUuid() {
    // Each UUID string is 36 characters long, within the name limit of 100 and exactly the ID
    // maximum, so both parses pass.
    return createIdentity(UUID.randomUUID().toString(), UUID.randomUUID().toString());
  }

  public static final class DeviceId {

    static final int MAX_LENGTH = 36;

    static final int MIN_LENGTH = 16; // min length of DeviceId

    @NonNull
    public final String id;

    private DeviceId(@NonNull final String id) {
      this.id = id;
    }

    @SuppressLint("DefaultLocale")
    public static Either<Error, DeviceId> parse(@NonNull final String id) {
      // The bounds are checked on the trimmed text and are inclusive: "  abc  " counts as 3 and
      // fails, while 16 or 36 characters pass and 15 or 37 fail.
      final String suppliedId = id.trim();

      if (suppliedId.length() < MIN_LENGTH) {
        return Either.left(Error.forMessage(String.format("Device ID is too short (min=%d)", MIN_LENGTH)));
      }

      if (suppliedId.length() > MAX_LENGTH) {
        return Either.left(Error.forMessage(String.format("Device ID is too long (max=%d)", MAX_LENGTH)));
      }

      return Either.right(new DeviceId(suppliedId));
    }
  }

  public static final class DeviceName {

    static final int MAX_LENGTH = 100;

    @NonNull
    public final String name;

    private DeviceName(@NonNull final String name) {
      this.name = name;
    }

    @SuppressLint("DefaultLocale")
    public static Either<Error, DeviceName> parse(@NonNull final String name) {
      final String suppliedName = name.trim();

      // A name of only whitespace trims to empty and is rejected here.
      if (suppliedName.isEmpty()) {
        return Either.left(Error.forMessage("Device name cannot be empty"));
      }

      if (suppliedName.length() > MAX_LENGTH) {
        return Either.left(Error.forMessage(String.format("Device name is too long (max=%d)", MAX_LENGTH)));
      }

      return Either.right(new DeviceName(suppliedName));
    }
  }
}
