/*
 * Decides from a set of recorded sensor samples whether a check passes.
 */
package org.eldatia.mintlib.sensor;

public interface SampleFilter
{
    boolean accept(final float[][] samples);
}
