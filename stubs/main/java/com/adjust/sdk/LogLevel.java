/* Stand-in for the Adjust attribution SDK's log level (not available here). */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, INFO
}
