package com.dorteto.module.app;

import com.dorteto.base.YunApplication;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class App {
    /** The app's files folder, with a trailing separator. */
    public static String DIR_ROOT = YunApplication.yunApplication.getFilesDir().getPath() + File.separator;
}
