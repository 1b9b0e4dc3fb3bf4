/* Stand-in for the ZBLibrary Gson helper (not served by any registry): only the members this app calls. */
package zuo.biao.library.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    /**
     * One Gson shared by the whole app.
     */
    public static Gson getGson() {
        return GSON;
    }
}
