/* Stand-in for NoHttp 1.1's RequestMethod (see NoHttp.java). */
package com.alrebex.rcommonlib.nohttp;

public enum RequestMethod {
    GET, POST
}
