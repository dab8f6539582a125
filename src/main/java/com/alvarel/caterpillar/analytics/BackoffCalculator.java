package com.alvarel.caterpillar.analytics;

public final class BackoffCalculator {
    public static final long computeBackoff(long base, int retryCount, long jitter) {
        return (long) ((Math.pow(2.0d, (double) retryCount) * ((double) base)) + ((double) jitter));
    }
}
