/*
 * Shows a list of menu rows in a dialog attached to the bottom of the screen, optionally with a
 * title and a cancel row. Rows are queued through chained addItem calls, and setTitle and
 * setCancelItem set two flags, all before display. When the fragment creates its view, initView
 * inflates one row per queued item, inserts it into the container, registers it in mDialogMenus
 * and invokes any completion hook. onClick later resolves a tapped view through that map to the
 * item's click callback, or closes the dialog for the cancel view. onStart applies the window
 * size, position and dimming.
 */
package zuo.biao.library.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import zuo.biao.library.R;
import zuo.biao.library.util.DensityUtil;

/**
 * 底部菜单对话框
 */
public class ItemMenuDialog extends DialogFragment implements View.OnClickListener {
    /**
     * 布局类解析器，ItemDialogMenu子项布局
     */
    public LayoutInflater mInflater;
    /**
     * 根布局
     */
    public View mView;
    /**
     * Holds queued items in add order; initView reads it only once per view creation, so later
     * additions need a rebuilt view to appear.
     */
    List<MenuItem> mMenuItems = new ArrayList<>();
    /**
     * 存储对话框子项目及子项目点击的回调
     */
    WeakHashMap<View, MenuItem> mDialogMenus = new WeakHashMap<>();
    /**
     * 根布局
     */
    private LinearLayout mLayout;
    /**
     * 取消Item
     */
    private TextView mTvCancel;

    /**
     * 对话框标题
     */
    private TextView mDialogTilte;
    private String mTitleStr;
    /**
     * Becomes true only through setTitle; while false, the title view keeps the visibility the
     * layout gives it.
     */
    private boolean hasTitle = false;
    /**
     * True by default, so the cancel row shows unless it is turned off explicitly.
     */
    private boolean hasCancel = true;

    /**
     * 初始化对话框样式
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, and onCreate runs early enough for
        // that.
        setStyle(STYLE_NO_TITLE, R.style.NoTitleDialog);
    }

    /**
     * 创建View
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved before initView runs, because initView inflates each row with it.
        mInflater = inflater;
        mView = inflater.inflate(R.layout.dialog_menus, null, false);
        initView(mView);
        return mView;
    }

    /**
     * 添加子项
     *
     * @param mMenuStr
     * @return
     */
    public ItemMenuDialog addItem(String mMenuStr, OnMenuItemClick onMenuItemClick) {
        // Uses a null completion hook, so no after-build callback runs for this row.
        addItem(mMenuStr, onMenuItemClick, null);
        return this;
    }

    /**
     * 添加子项
     *
     * @param mMenuStr
     * @return
     */
    public ItemMenuDialog addItem(String mMenuStr, OnMenuItemClick onMenuItemClick,
                                  OnItemCompletCallBack itemCompletCallBack) {
        // Items are only queued here, and the rows are built later in initView.
        mMenuItems.add(new MenuItem(mMenuStr, onMenuItemClick, itemCompletCallBack));
        return this;
    }

    /**
     * 设置标题
     *
     * @param mTitleStr
     * @return
     */
    public ItemMenuDialog setTitle(String mTitleStr) {
        this.mTitleStr = mTitleStr;
        // Passing null still turns the flag on, so the title view is shown with empty text.
        hasTitle = true;
        return this;
    }

    /**
     * 是否需要设置取消按钮
     *
     * @param hasCancel
     * @return
     */
    public ItemMenuDialog setCancelItem(boolean hasCancel) {
        this.hasCancel = hasCancel;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by this point, and the attributes are set again each time the fragment
        // starts.
        initParams();
    }

    /**
     * 设置样式
     */
    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            //调整背景变暗程度
            params.dimAmount = 0.3f;
            //对话框位于底部
            params.gravity = Gravity.BOTTOM;
            //设置宽度
            params.width = DensityUtil.getScreenWidth(getActivity());
            //设置高度为WRAP_CONTENT，自适应
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * 视图子选项中的点击
     *
     * @param v 子视图监听
     */
    @Override
    public void onClick(View v) {
        // Only the cancel view is identified by id, and all other views are treated as menu rows.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else {
            MenuItem item = mDialogMenus.get(v);//得到需要的item
            // A view with no entry in the map, whether never registered or cleared from the weak
            // map, is ignored.
            if (item == null) return;
            String menuName = item.getMenuStr();//item的内容值
            OnMenuItemClick itemClick = item.getOnMenuItemClick();
            // No dismiss happens on an item tap, so a callback that should close the dialog has to
            // call dismiss().
            if (itemClick != null)
                itemClick.menuItemClick(v, menuName);
        }
    }

    /**
     * 初始化View
     *
     * @param view 根布局
     */
    private void initView(View view) {
        mLayout = (LinearLayout) view.findViewById(R.id.layout);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // The listener is attached whether or not the cancel row ends up hidden.
        mTvCancel.setOnClickListener(this);
        if (hasTitle) {
            mDialogTilte = (TextView) view.findViewById(R.id.dialog_tilte);
            mDialogTilte.setVisibility(View.VISIBLE);
            mDialogTilte.setText(mTitleStr);
        }
        if (hasCancel) {
            mTvCancel.setVisibility(View.VISIBLE);
        } else {
            mTvCancel.setVisibility(View.GONE);
        }
        if (mMenuItems.size() > 0) {
            for (MenuItem item : mMenuItems) {
                View v = mInflater.inflate(R.layout.item_dialog_menu, null, false);
                v.setOnClickListener(this);
                TextView menuItem = (TextView) v.findViewById(R.id.tv_menu_item);
                menuItem.setText(item.getMenuStr());
                Log.e("ItemMenuDialog", "initView: mLayout是否为空：" + mLayout);
                // The insert index is the current child count minus one, placing each new row just
                // ahead of the last child, so rows appear in add order: two children [A, B] become
                // [A, r1, B] and then [A, r1, r2, B].
                mLayout.addView(v, mLayout.getChildCount() - 1);

                // Row views are the keys here, and the weak keys let entries disappear after the
                // row views are released.
                mDialogMenus.put(v, item);
                final OnItemCompletCallBack onItemCompletCallBack = item.getOnItemCompletCallBack();
                // Runs during view creation, before the view is returned to the fragment, giving
                // the caller the row's label view to adjust.
                if (onItemCompletCallBack != null)
                    onItemCompletCallBack.itemCompletCallBack(menuItem);
            }
        }


    }

    /**
     * Receives the tapped row view along with the item's label.
     */
    public interface OnMenuItemClick {
        /**
         * 菜单Item点击事件
         *
         * @param v        当前点击的View
         * @param menuName 该子项目的字段
         */
        void menuItemClick(View v, String menuName);
    }

    /**
     * Invoked once for each row as it is built, with that row's label view.
     */
    public interface OnItemCompletCallBack {
        /**
         * 子项目初始化完成后的回调
         *
         * @param menuItem
         */
        void itemCompletCallBack(TextView menuItem);
    }

    /**
     * 菜单子项
     */
    static class MenuItem {
        /**
         * This label is both displayed in the row and passed to the click callback.
         */
        String menuStr;
        OnMenuItemClick onMenuItemClick;
        OnItemCompletCallBack onItemCompletCallBack;

        /**
         * Both callbacks are optional, and each place that uses them tests for null.
         */
        public MenuItem(String menuStr, OnMenuItemClick onMenuItemClick,
                        OnItemCompletCallBack onItemCompletCallBack) {
            this.menuStr = menuStr;
            this.onMenuItemClick = onMenuItemClick;
            this.onItemCompletCallBack = onItemCompletCallBack;
        }

        public String getMenuStr() {
            return menuStr;
        }

        public void setMenuStr(String menuStr) {
            this.menuStr = menuStr;
        }

        public OnMenuItemClick getOnMenuItemClick() {
            return onMenuItemClick;
        }

        public void setOnMenuItemClick(OnMenuItemClick onMenuItemClick) {
            this.onMenuItemClick = onMenuItemClick;
        }

        public OnItemCompletCallBack getOnItemCompletCallBack() {
            return onItemCompletCallBack;
        }

        public void setOnItemCompletCallBack(OnItemCompletCallBack onItemCompletCallBack) {
            this.onItemCompletCallBack = onItemCompletCallBack;
        }
    }
}
