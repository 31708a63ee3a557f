package com.telvano.lib;

import android.app.Application;

/**
 * The application class that SplashOrderComparator is given. GameApplication extends it.
 */
public class BaseApplication extends Application {
}
