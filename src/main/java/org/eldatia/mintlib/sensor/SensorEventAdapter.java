/*
 * Bridges Android sensor events to a SensorSampler, forwarding each reading along with the
 * callback given at start. Accuracy changes are ignored.
 */
package org.eldatia.mintlib.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorEventAdapter implements SensorEventListener
{
    /**
     * The sampler receiving readings and the callback it reports to.
     */
    final SensorSampler sampler;
    final SamplerCallback listener;
    SensorEventAdapter(final SensorSampler sampler, final SamplerCallback listener)
    {
        this.sampler = sampler;
        this.listener = listener;
    }
    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy)
    {
    }
    @Override
    public void onSensorChanged(final SensorEvent event)
    {
        this.sampler.onSensorEvent(event, this.listener);
    }
}
