/*
 * Scores recorded readings by how many stay fixed relative to the first one. It passes when the
 * fraction of matching samples, counted over all samples including the baseline, reaches
 * threshold. Every call logs the full sample array under a fixed tag before judging it.
 */
package org.eldatia.mintlib.sensor;

import android.util.Log;

import java.util.Arrays;

import org.eldatia.mintlib.GetURL;

public class ThresholdSampleFilter implements SampleFilter
{
    /**
     * Number of axes, out of three, that must be unchanged for a sample to count.
     */
    private final int minMatches;
    private static final String logTag;
    /**
     * Fraction of all samples that must match for accept to return true.
     */
    private final double threshold;
    // Decodes the obfuscated string
    static
    {
        final char[] chars = "\u0018:\u0016$~\u007fP".toCharArray();
        final int length = chars.length;
        int index = 0;
        do
        {
            final char key;
            switch (index % 7)
            {
                case 0:
                    key = 'k';
                    break;
                case 1:
                    key = '[';
                    break;
                case 2:
                    key = '{';
                    break;
                case 3:
                    key = 'T';
                    break;
                case 4:
                    key = '\u0012';
                    break;
                case 5:
                    key = '\u001a';
                    break;
                default:
                    key = '#';
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (length > index);
        logTag = new String(chars).intern();
    }
    public ThresholdSampleFilter()
    {
        // Defaults: pass when at least half the samples match, with at least two of three axes
        // unchanged.
        this(0.5, 3 - 1);
    }
    public ThresholdSampleFilter(final double threshold, final int minMatches)
    {
        super();
        this.threshold = threshold;
        this.minMatches = minMatches;
    }
    // True when enough samples keep at least minMatches axes equal to the first sample
    @Override
    public boolean accept(final float[][] samples)
    {
        final boolean testing = SensorSampler.testing;
        Log.i(ThresholdSampleFilter.logTag, Arrays.deepToString(samples));
        float baseY = 0.0f;
        float baseZ = 0.0f;
        float baseX = 0.0f;
        int matches = 0;
        int index = 0;
        while (index < samples.length)
        {
            compare:
            {
                // The first sample becomes the baseline and, outside testing, is not compared; it
                // still counts in the denominator below.
                if (index == 0)
                {
                    // Indexes 0 to 2 are read, so every sample needs at least three values and
                    // none may be null.
                    baseX = samples[index][0];
                    baseY = samples[index][1];
                    baseZ = samples[index][2];
                    if (!testing)
                    {
                        break compare;
                    }
                    GetURL.counter++;
                }
                int unchanged = 0;
                final float deltaX = samples[index][0] - baseX;
                final float deltaY = samples[index][1] - baseY;
                final float deltaZ = samples[index][2] - baseZ;
                // Exact float equality is used, so any difference, however small, makes an axis
                // count as changed.
                if (deltaX == 0.0f)
                {
                    ++unchanged;
                }
                if (deltaY == 0.0f)
                {
                    ++unchanged;
                }
                if (deltaZ == 0.0f)
                {
                    ++unchanged;
                }
                if (unchanged >= this.minMatches)
                {
                    ++matches;
                }
            }
            index++;
            // With testing set, only the first sample is examined.
            if (testing)
            {
                break;
            }
        }
        // Example with the defaults: with 10 samples, 5 matches among the 9 compared give 5/10 =
        // 0.5, which passes, and 4 give 0.4, which fails.
        final double ratio = matches / (double) samples.length;
        return ratio >= this.threshold;
    }
}
