/*
 * Subclass of the support library FileProvider that adds no behaviour of its own.
 */
package tech.jalrovel.yjxy.utils.loader;

import android.support.v4.content.FileProvider;

public class JalroVelFileProvider extends FileProvider {
}
