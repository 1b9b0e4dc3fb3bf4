/* Stand-in for the ZBLibrary base activity (not served by any registry): only the members this app calls. */
package zuo.biao.library.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.interfaces.OnHttpCallBack;
import zuo.biao.library.model.EntityBase;

/**
 * Base of every screen: keeps context, view and intent for subclasses, shows toasts and a loading
 * indicator, and hands request results to the screen's error-code tool.
 */
public abstract class BaseActivity extends FragmentActivity implements OnHttpCallBack {

    /**
     * This activity; set in onCreate before the subclass's own code runs.
     */
    protected Context context;
    /**
     * Free for subclasses to hold the intent they read (e.g. getIntent()).
     */
    protected Intent intent;
    /**
     * Root of the content set by setContentView; null until a content view is set.
     */
    protected View view;

    private boolean isAlive;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        isAlive = true;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        view = content == null || content.getChildCount() == 0 ? null : content.getChildAt(0);
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    public abstract Activity getActivity();

    /**
     * The tool that turns results into messages; null means results are not reported.
     */
    public IErrorCodeTool getErrorCodeTool() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    public void showShortToast(int stringResId) {
        Toast.makeText(this, stringResId, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a spinner dialog until the next Success, Error or CodeError reaches this screen.
     */
    public void showLoading() {
        if (!isAlive) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * True from onCreate until the screen is finishing or destroyed.
     */
    public boolean isAlive() {
        return isAlive;
    }

    @Override
    public void finish() {
        isAlive = false;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void Success(String url, int type, EntityBase resultObject) {
        dismissLoading();
        IErrorCodeTool errorCodeTool = getErrorCodeTool();
        if (errorCodeTool != null) {
            errorCodeTool.Success(context, resultObject);
        }
    }

    @Override
    public void Error(String url, int type, Exception e) {
        dismissLoading();
        IErrorCodeTool errorCodeTool = getErrorCodeTool();
        if (errorCodeTool != null) {
            errorCodeTool.Error(context, e);
        }
    }

    @Override
    public void CodeError(String url, int type, EntityBase object) {
        dismissLoading();
        IErrorCodeTool errorCodeTool = getErrorCodeTool();
        if (errorCodeTool != null) {
            errorCodeTool.errorCode(context, object);
        }
    }
}
