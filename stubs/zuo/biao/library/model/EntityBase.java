/* Stand-in for the ZBLibrary reply envelope (not served by any registry): only the members this app calls. */
package zuo.biao.library.model;

/**
 * The envelope every server reply carries: code 200 is success, any other code comes with a
 * message to show.
 */
public class EntityBase {

    public static final int SUCCESS = 200;

    private int code;
    private String msg;

    public EntityBase() {
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
