/*
 * Empty FileProvider subclass; all behaviour comes from FileProvider itself.
 */
package com.ralnovan.mobile.app.update;

import android.support.v4.content.FileProvider;

public class YqnUpgradeProvider extends FileProvider {
}
