// Stand-in for Unity Ads' MetaData (not served by any registry here): lets the app's calls run.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {

    public MetaData(Context context) {
    }

    /**
     * Ignored here; nothing is stored.
     */
    public void set(String key, Object value) {
    }

    public void commit() {
    }
}
