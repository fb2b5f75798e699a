/*
 * Stand-in for the Cocos engine's script bridge: there is no script engine here, so it keeps each
 * script it is given, in order, for a run to read what the game heard.
 */
package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;

public class CocosJavascriptJavaBridge {
    private static final List<String> sScripts = new ArrayList<>();

    public static synchronized void evalString(String script) {
        sScripts.add(script);
    }

    public static synchronized List<String> scripts() {
        return new ArrayList<>(sScripts);
    }

    public static synchronized void clear() {
        sScripts.clear();
    }
}
