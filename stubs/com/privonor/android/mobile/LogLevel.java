// Stand-in for the privonor SDK's log level (outside code no registry serves): the levels Logger
// compares, in rising order.
package com.privonor.android.mobile;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
