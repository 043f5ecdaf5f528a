/*
 * Holds one shared Gson instance with default settings, used by the stores for JSON conversion.
 */
package com.teldero.hxgtpolice.f;

import com.google.gson.Gson;

public class GsonProvider {
    public final static Gson gson = new Gson();
}
