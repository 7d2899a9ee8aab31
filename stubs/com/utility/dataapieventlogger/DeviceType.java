/*
 * Stand-in for the data API event logger's device types (served by no registry here).
 */
package com.utility.dataapieventlogger;

public enum DeviceType {
    PHONE, TABLET, FOLDABLE, WEARABLE, TV, AUTOMOTIVE
}
