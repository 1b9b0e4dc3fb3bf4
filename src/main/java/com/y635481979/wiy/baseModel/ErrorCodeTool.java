/*
 * Reports request results to the user as short toasts on the main thread. The base library's
 * request code calls it through getErrorCodeTool. A server message is shown only when present, any
 * exception shows one fixed string, and success shows nothing. Because the constructor is private,
 * getInstance is the only way to obtain the object and the handler it needs.
 */
package com.y635481979.wiy.baseModel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.y635481979.wiy.R;

import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;

public class ErrorCodeTool implements IErrorCodeTool {

    private static volatile ErrorCodeTool instance;
    /**
     * Created once, inside getInstance, and bound to the main looper. This lets errorCode and
     * Error be called from any thread.
     */
    private static Handler handler;

    private ErrorCodeTool() {

    }
    /**
     * Double-checked creation; the handler is set before the instance is published, so a caller
     * that sees the instance also sees the handler.
     */
    public static ErrorCodeTool getInstance(){
        if (instance == null) {
            synchronized (ErrorCodeTool.class) {
                if (instance == null){
                    handler = new Handler(Looper.getMainLooper());
                    instance = new ErrorCodeTool();
                }
            }
        }
        return instance;
    }

    @Override
    public void errorCode(final Context context, final EntityBase entityBase) {
        // A response with a null message shows nothing; any other message is toasted as-is.
        if (entityBase.getMsg() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, entityBase.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void Error(final Context context, Exception e) {
        // The exception is not inspected; every failure shows the same noReturn string.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.noReturn, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void Success(final Context context, EntityBase entityBase) {

    }
}
