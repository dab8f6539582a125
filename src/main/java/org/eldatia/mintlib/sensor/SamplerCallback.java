/*
 * Receives the outcome of a sensor check, either a pass or fail result or an error.
 */
package org.eldatia.mintlib.sensor;

public interface SamplerCallback
{
    public void onResult(final boolean passed);
    public void onError(final Exception ex);
}
