/* Stand-in for the ZBLibrary base fragment (not served by any registry): only the members this app calls. */
package zuo.biao.library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.interfaces.OnHttpCallBack;
import zuo.biao.library.model.EntityBase;

/**
 * Base of the tab pages. A subclass's onCreateView calls super.onCreateView first, then
 * setContentView, then returns view.
 */
public abstract class BaseFragment extends Fragment implements OnHttpCallBack {

    /**
     * The host activity; set in onCreateView.
     */
    protected Context context;
    /**
     * The page's root, made by setContentView.
     */
    protected View view;

    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        context = getActivity();
        return view;
    }

    /**
     * Inflates the layout into view; call after super.onCreateView.
     */
    public void setContentView(int layoutResID) {
        view = inflater.inflate(layoutResID, container, false);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) view.findViewById(id);
    }

    public void showShortToast(int stringResId) {
        Toast.makeText(context, stringResId, Toast.LENGTH_SHORT).show();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    /**
     * The tool that turns results into messages; null means results are not reported.
     */
    public IErrorCodeTool getErrorCodeTool() {
        return null;
    }

    @Override
    public void Success(String url, int type, EntityBase resultObject) {
        IErrorCodeTool errorCodeTool = getErrorCodeTool();
        if (errorCodeTool != null) {
            errorCodeTool.Success(context, resultObject);
        }
    }

    @Override
    public void Error(String url, int type, Exception e) {
        IErrorCodeTool errorCodeTool = getErrorCodeTool();
        if (errorCodeTool != null) {
            errorCodeTool.Error(context, e);
        }
    }

    @Override
    public void CodeError(String url, int type, EntityBase object) {
        IErrorCodeTool errorCodeTool = getErrorCodeTool();
        if (errorCodeTool != null) {
            errorCodeTool.errorCode(context, object);
        }
    }
}
