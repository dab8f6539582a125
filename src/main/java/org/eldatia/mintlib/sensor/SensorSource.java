/*
 * Anything that can start a sensor check and report its outcome to a callback.
 */
package org.eldatia.mintlib.sensor;

import android.content.Context;

public interface SensorSource
{
    void start(final Context context, final SamplerCallback callback);
}
