/*
 * Base class for fragments whose host activity implements BackHandledInterface. onCreateView
 * inflates the subclass's layout from getLayoutId, binds views with ButterKnife and calls initView
 * with the arguments, then registers the fragment as the host's selected fragment;
 * onActivityCreated follows with initData. The navigation methods swap fragments inside
 * R.id.activity_main_ll, tag each one with its simple class name, and tell the host which fragment
 * is now selected. The busy-dialog helpers and the horizontal progress helpers share the single
 * progressDialog field.
 */
package com.syverio.A_Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.syverio.Utils.BackHandledInterface;
import com.syverio.hxmonline.R;

import java.util.List;

// 这是Fragment的基类

public abstract class BaseFragment extends Fragment {

    public static final String TAG = BaseFragment.class.getSimpleName();
    View rootView;
    protected Context mContext = null;
    /**
     * Set in onCreateView, so ToFragmentAdd and returnFragmentWithDeleteSelf may only run after
     * the view has been created.
     */
    protected BackHandledInterface mBackHandledInterface;//后退监听，宿主Activity实现该接口
    /**
     * Shared by dialog() and initProgressDialog(). initProgressDialog replaces it, and dialog()
     * then reuses whichever instance is stored here.
     */
    protected ProgressDialog progressDialog;
    /**
     * Set true by dialog() and false by disMissDiaLog(). The progress helpers lower down never
     * change it.
     */
    protected Boolean isDialoging = false;

    //添加mBackHandledInterface就是为了让Fragment对象可以得到宿主Activity对象引用，告诉宿主Activity当前选中的Fragment

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 上下文 mContext
        if (mContext == null) {
            // An earlier value is kept here, and onActivityCreated overwrites it with the activity
            // later.
            mContext = getActivity();
        }
        // 获取传递数据
        Bundle bundle = getArguments();
        // 获取Layout
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), container, false);
        // 绑定视图
        ButterKnife.bind(this, rootView);
        // 初始化视图
        initView(bundle);

        // This check runs after initView, so the subclass's initView has already run when a wrong
        // host makes the exception abort view creation.
        if (!(getActivity() instanceof BackHandledInterface)) {//如果不是宿主Activity抛出错误；
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            mBackHandledInterface = (BackHandledInterface) getActivity();
            // This runs on every view creation, so a fragment whose view is rebuilt becomes the
            // selected one again.
            this.mBackHandledInterface.setSelectedFragment(this);//每次onCreateView
        }

        // 返回视图
        return rootView;

    }

    /**
     * onActivityCreated comes after onCreateView, so initData runs once the views are bound and
     * initView has finished.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // 上下文 mContext
        mContext = getActivity();
        // 调用父类
        super.onActivityCreated(savedInstanceState);
        // 初始化数据
        initData();
    }

    /**
     * @param oldList
     * @param newList
     * @param adatper
     * @Description : 刷新数据
     */
    public void refreshData(List oldList, List newList, BaseAdapter adatper) {
        // newList is emptied and then refilled with oldList's items, so a null or empty oldList
        // leaves it empty before the adapter is notified.
        newList.clear();
        if (oldList != null && oldList.size() > 0) {
            newList.addAll(oldList);
        }
        adatper.notifyDataSetChanged();
    }

    /**
     * 无参跳转
     *
     * @param cls
     */
    public void fragStartActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * 有参跳转
     *
     * @param cls
     * @param bundle
     */
    public void fragStartActivity(Class<?> cls, Bundle bundle) {
        Intent i = new Intent();
        i.setClass(getActivity(), cls);
        i.putExtras(bundle);
        startActivity(i);
    }


    public synchronized void ToFragmentAdd(BaseFragment to) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // The current fragment is hidden, not removed, so it stays in the manager and can be shown
        // again.
        ft.hide(this);
        System.out.println("ToFragmentAdd 待跳转的Fragment: " + to.getClass().getSimpleName());

        // A fragment that was added earlier is just shown again. A new one is added under its
        // simple class name, which is the tag returnFragmentWithDeleteSelf searches for.
        if (to.isAdded()) {
            ft.show(to);
        } else {
            ft.add(R.id.activity_main_ll, to, to.getClass().getSimpleName());
            ft.addToBackStack(to.getClass().getSimpleName());//此行代码把该fragment对象添加至栈里面去，当用户按下返回键时就会根据key取出相应的页面
        }

        mBackHandledInterface.setSelectedFragment(to);
        // commitAllowingStateLoss lets the commit go through after the activity state is saved.
        // Executing pending transactions right away means the swap is done when this method
        // returns.
        ft.commitAllowingStateLoss();//状态丢失时不抛出IllegalStateException
        getFragmentManager().executePendingTransactions();//立即执行
    }

    /**
     * Finds the target by its simple class name. When none is found it builds a fresh one through
     * the no-argument constructor, shows or adds it, and removes this fragment in the same
     * transaction.
     */
    public synchronized void returnFragmentWithDeleteSelf(Class<?> cls) {
        System.out.println("returnFragmentWithDeleteSelf 待返回的Fragment: " + cls.getSimpleName());

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment to = fm.findFragmentByTag(cls.getSimpleName());
        if (to == null) {
            //原先的对象已被清除时重新创建
            try {
                // This needs an accessible no-argument constructor. When that fails the exception
                // is printed and to stays null.
                to = (Fragment) cls.newInstance();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (to.isAdded()) {
            ft.show(to);
        } else
            ft.add(R.id.activity_main_ll, to, to.getClass().getSimpleName());
        // The cast requires the target class to extend BaseFragment.
        mBackHandledInterface.setSelectedFragment((BaseFragment) to);
        ft.remove(this);
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();//立即执行
    }

    /**
     * 获取Layout的ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     *
     * @param bundle
     */
    protected abstract void initView(Bundle bundle);

    /**
     * 设置数据
     */
    protected abstract void initData();

    /**
     * 用于用户修改后，返回键拦截事件的发生
     *
     * @return
     */
    public abstract boolean onBackPressed();


    /**
     * 提示
     *
     * @param msg
     */
    protected void toast(String msg) {
        // mContext is null until onCreateView or onActivityCreated sets it.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 日志
     *
     * @param msg
     */
    protected void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * @param message
     */
    protected void dialog(String message) {
        //dialog需要的不是ApplicationContext，而是Activity的context，否则会出现WindowManager$BadTokenException
        Context context = mContext;
        dialog(context, message);
    }

    /**
     * @param context
     * @param message
     */
    protected void dialog(Context context, String message) {
        // The dialog is created once with the first context passed in, and later calls reuse it,
        // so their context argument has no effect.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        isDialoging = true;
    }

    protected void updateDialogMsg(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }


    /**
     * 如果进度条未隐藏的话隐藏进度条
     */
    protected void disMissDiaLog() {
        // Any exception from dismiss is swallowed. isDialoging is reset only when a dialog object
        // exists.
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                isDialoging = false;
            }
        } catch (Exception e) {

        }
    }
    public void createAlertDiaLog(String prompt, String message,
                                     String positiveText,
                                     String nagtiveText) {

        // The buttons call positiveClick and nagtiveClick, which do nothing here and are meant to
        // be overridden by subclasses.
        AlertDialog.Builder build = new AlertDialog.Builder(mContext);
        build.setTitle(prompt).setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveClick();
                    }
                }).setNegativeButton(nagtiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                nagtiveClick();
            }
        }).show();
    }

    protected void positiveClick() {
        //空方法
    }

    protected void nagtiveClick() {
        //空方法
    }


    //-----------------------------------------------------------------------ProgressDialog
    public void initProgressDialog(String title, String message) {
        // A new dialog is created on every call and replaces the field, so a dialog shown earlier
        // by dialog() can no longer be reached through it.
        progressDialog = new ProgressDialog(mContext);
        // 设置ProgressDialog 样式
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置ProgressDialog 标题
        progressDialog.setTitle(title);
        // 设置ProgressDialog 提示信息
        progressDialog.setMessage(message);
        // 设置ProgressDialog 进度条进度
        progressDialog.setProgress(0);
        // 设置ProgressDialog 的进度条是否不明确
        progressDialog.setIndeterminate(false);
        // 设置ProgressDialog 是否可以按退回按键取消
        progressDialog.setCancelable(true);
        // The back key can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCanceledOnTouchOutside(false);
        // 让ProgressDialog显示
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // hide() keeps the dialog object in the field and leaves isDialoging unchanged, so a
            // later show reuses it.
            progressDialog.hide();
        }
    }

    public void updateProgressTitle(String title) {
        // The title and progress only change while the dialog is showing. The message in
        // updateProgressMessage changes even when the dialog is hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setTitle(title);
        }
    }

    public void updateProgressMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    public void updateProgressJindu(int jindu) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // setMax is never called, so jindu is measured against the dialog's default maximum.
            progressDialog.setProgress(jindu);
        }
    }
}
