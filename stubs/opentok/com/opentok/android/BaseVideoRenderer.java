// Stand-in for OpenTok's video renderer: a plain View that shows no video; styles are kept as given.
package com.opentok.android;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class BaseVideoRenderer {

    private final View view;
    private final Map<String, String> styles = new HashMap<>();

    BaseVideoRenderer(Context context) {
        view = new View(context);
    }

    public void setStyle(String key, String value) {
        styles.put(key, value);
    }

    View getView() {
        return view;
    }
}
