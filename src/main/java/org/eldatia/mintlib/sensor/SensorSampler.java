package org.eldatia.mintlib.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.eldatia.mintlib.GetURL;

public abstract class SensorSampler implements SensorSource
{
    private SensorManager sensorManager;
    private SensorEventListener listener;
    public static boolean testing;
    private static final String[] strings;
    // Decodes the obfuscated string table
    static
    {
        final String[] table = new String[2];
        char chunkLength = '\u0006';
        int end = -1;
        int count = 0;
        while (true)
        {
            final int start = end + 1;
            final char[] chars = ":ucp\u001bg\u0009'\u007f-p\u0011{$&b".substring(start, start + chunkLength).toCharArray();
            int index = 0;
            do
            {
                final char key;
                switch (index % 7)
                {
                    case 0:
                        key = 'I';
                        break;
                    case 1:
                        key = '\u0010';
                        break;
                    case 2:
                        key = '\r';
                        break;
                    case 3:
                        key = '\u0003';
                        break;
                    case 4:
                        key = 't';
                        break;
                    case 5:
                        key = '\u0015';
                        break;
                    default:
                        key = 'W';
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            while (chars.length > index);
            table[count++] = new String(chars).intern();
            end = start + chunkLength;
            if (end >= 16)
            {
                break;
            }
            chunkLength = ":ucp\u001bg\u0009'\u007f-p\u0011{$&b".charAt(end);
        }
        strings = table;
    }
    private Sensor findSensor(final SensorManager manager)
    {
        return manager.getDefaultSensor(this.getSensorType());
    }
    protected abstract int getSensorType();
    protected void stop()
    {
        this.sensorManager.unregisterListener(this.listener);
    }
    protected abstract void onSensorEvent(final SensorEvent event, final SamplerCallback callback);
    @Override
    public void start(final Context context, final SamplerCallback callback)
    {
        this.sensorManager = (SensorManager) context.getSystemService(SensorSampler.strings[0]);
        final boolean wasTesting = SensorSampler.testing;
        final Sensor sensor = this.findSensor(this.sensorManager);
        registered:
        {
            if (sensor != null)
            {
                this.listener = new SensorEventAdapter(this, callback);
                this.sensorManager.registerListener(this.listener, sensor, 2);
                if (!wasTesting)
                {
                    break registered;
                }
            }
            callback.onError(new RuntimeException(SensorSampler.strings[1]));
        }
        if (GetURL.counter != 0)
        {
            SensorSampler.testing = !wasTesting;
        }
    }
}
