/* Stand-in for the ZBLibrary base application (not served by any registry): the app only extends it. */
package zuo.biao.library.base;

import android.app.Application;

public class BaseApplication extends Application {
}
