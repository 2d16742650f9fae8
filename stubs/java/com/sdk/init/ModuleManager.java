// Stand-in for com.sdk.init.ModuleManager (a module start-up library, not served here):
// keeps the application and the modules it was given.
package com.sdk.init;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModuleManager {
    private static Application application;
    private static final List<Object> modules = new ArrayList<>();

    public static synchronized void init(Application app, ArrayList<Object> list) {
        application = app;
        modules.clear();
        modules.addAll(list);
    }

    // Read side of the stand-in.
    public static synchronized List<Object> getModules() {
        return Collections.unmodifiableList(new ArrayList<>(modules));
    }
}
