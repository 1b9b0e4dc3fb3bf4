/*
 * Reacts to push broadcasts by checking the intent action. Custom messages and arriving
 * notifications both set the have_new_message preference and rebroadcast a local new-message
 * action. Only the custom-message path waits 600 ms and copies the content type and extra. Opening
 * a notification starts MainActivity flagged with jpush_open. A static list holds weakly
 * referenced callbacks.
 */
package com.y635481979.wiy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.y635481979.wiy.activity.MainActivity;
import com.y635481979.wiy.utils.PreferencesUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyJPushReceiver extends BroadcastReceiver {

    /**
     * Weak references keep this static list from holding listeners alive; once a listener is
     * collected its entry yields null and is dropped while iterating.
     */
    public static List<WeakReference<PushCallback>> callbacks = new ArrayList<>();

    //消息回调接口
    public interface PushCallback {
        void msg(Bundle bundle);
    }

    public static void addCallBack(PushCallback callback) {
        callbacks.add(new WeakReference<>(callback));
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Bundle bundle = intent.getExtras();
        // Both rebroadcasts use this action, so anything listening for new messages must register
        // for exactly this string.
        final String SEEYOUPLAN_NEW_MESSAGE_ACTION = "see.you.plan.action_new_message";

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // registration needs no handling here
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            System.out.println("=========收到了自定义消息。消息内容是："
                    + bundle.getString("cn.jpush.android.MESSAGE"));
            // The flag is written before the broadcast goes out, so a listener woken by it already
            // reads have_new_message as true.
            PreferencesUtils.putBoolean(context, "have_new_message", true);
            // Handler() binds to the calling thread's Looper, so the runnable runs 600 ms later on
            // that thread, using the captured final bundle and context.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent messageIntent = new Intent(SEEYOUPLAN_NEW_MESSAGE_ACTION);
                    messageIntent.putExtra("jpush_content_type", bundle.getString("cn.jpush.android.CONTENT_TYPE"));
                    messageIntent.putExtra("jpush_extra", bundle.getString("cn.jpush.android.EXTRA"));
                    context.sendBroadcast(messageIntent);
                    Log.e("", "onReceive: 发送广播消息");
                }
            }, 600);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            System.out.println("=========收到了通知");
            PreferencesUtils.putBoolean(context, "have_new_message", true);
            context.sendBroadcast(new Intent(SEEYOUPLAN_NEW_MESSAGE_ACTION));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");
            Intent openIntent = new Intent(context, MainActivity.class);
            // A receiver's context is not an Activity, so starting one from here needs
            // FLAG_ACTIVITY_NEW_TASK.
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openIntent.putExtra("jpush_open", true);
            context.startActivity(openIntent);
        }
    }

    private void sendMsg(Bundle bundle) {
        Iterator<WeakReference<PushCallback>> iterator = callbacks.iterator();

        while (iterator.hasNext()) {
            PushCallback callback = iterator.next().get();

            // A cleared reference is removed through the iterator itself, which avoids
            // ConcurrentModificationException during the loop.
            if (callback == null) {
                iterator.remove();
            } else {
                callback.msg(bundle);
            }
        }

    }
}
