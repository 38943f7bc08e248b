/*
 * Subclasses FileProvider with no changes so the app can declare its own provider class.
 */
package com.fenroren.dajiebao.utils;

import android.support.v4.content.FileProvider;

public class FIlePPP extends FileProvider {

}
