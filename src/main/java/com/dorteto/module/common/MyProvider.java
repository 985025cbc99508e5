/*
 * Adds nothing to FileProvider; every behaviour is inherited unchanged.
 */
package com.dorteto.module.common;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
