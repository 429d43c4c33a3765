// Small stand-in replacement for xUtils 2 (com.lidroid.xutils, not served on Maven Central), written from the app's calls.
package com.lidroid.xutils.exception;

/** A failed database operation (checked: the callers catch it). */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
