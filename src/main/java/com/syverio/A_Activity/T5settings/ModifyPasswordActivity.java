/*
 * Lets the user change the login password: the confirm button reads the old, new and confirmation
 * fields and checks them against the password stored locally under "userPassword". Only when every
 * check passes is the new password sent to the server through LogicHttpRequest. The result comes
 * back to handler as a message code. On success the screen closes and a FirstEvent carrying
 * "finish" is posted on the default EventBus.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Models.FirstEvent;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener{
    Context context;
    EditText yuanmima;
    EditText xinmima;
    EditText querenmima;
    String yuanmimaStr;
    String xinmimaStr;
    String querenmimaStr;

    Button querenBtn;
    static final String TAG = ModifyPasswordActivity.class.toString();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        context = this;
        yuanmima=(EditText)findViewById(R.id.yuanmima);
        xinmima=(EditText)findViewById(R.id.xinmima);
        querenmima=(EditText)findViewById(R.id.querenmima);

        querenBtn=(Button)findViewById(R.id.querenBtn);
        querenBtn.setOnClickListener(this);
    }
    /**
     * Receives the server result by message code. Code 0 shows a network-failure toast. Code 1
     * shows a success toast, removes this activity from BaseApplication's list, finishes, and
     * posts a FirstEvent carrying "finish". Code 2 shows a failure toast, and any other code is
     * ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case  0:
                    ViewUtil.toast(context, "网络不通畅，请稍后重试");
                    break;
                case  1:
                    ViewUtil.toast(context, "修改密码成功，请重新登录");
                    BaseApplication.removeActivity(ModifyPasswordActivity.this);
                    finish();
                    EventBus.getDefault().post(new FirstEvent(null,"finish"));
                    break;
                case  2:
                    ViewUtil.toast(context, "修改密码失败，请联系管理员");
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.querenBtn:
                yuanmimaStr=yuanmima.getText().toString();
                xinmimaStr=xinmima.getText().toString();
                querenmimaStr =querenmima.getText().toString();
                // The checks are nested, so only the first failing one shows its toast, in this
                // order: empty old, new or confirmation field; old password not matching the
                // stored one; new and confirmation differing; new equal to the stored password;
                // then length. Emptiness is tested on trimmed text, but every comparison and the
                // length check use the untrimmed strings.
                if(yuanmimaStr!=null&&!yuanmimaStr.trim().isEmpty()){
                    if(xinmimaStr!=null&&!xinmimaStr.trim().isEmpty()){
                        if(querenmimaStr!=null&&!querenmimaStr.trim().isEmpty()){
                            if(yuanmimaStr.equals(SPUtil.getStringValue("userPassword"))){
                                if(xinmimaStr.equals(querenmimaStr)){
                                    if(!xinmimaStr.equals(SPUtil.getStringValue("userPassword"))) {
                                        // Both bounds are inclusive: "abc123" (6 chars) and any
                                        // 15-char password are sent, while "abc12" (5 chars) or a
                                        // 16-char password only shows the length toast.
                                        if(xinmimaStr.length()>=6&&xinmimaStr.length()<=15) {
                                            // Nothing is sent before this point, and the reply is
                                            // handled by the message codes in handler.
                                            LogicHttpRequest.getInstance().modifyPasswordToServer(handler, context, xinmimaStr);
                                        }else{
                                            ViewUtil.toast(getApplicationContext(), "请输入长度为6-15位的密码");
                                        }
                                    }else{
                                        ViewUtil.toast(getApplicationContext(), "新密码和原密码相同");
                                    }
                                }else{
                                    ViewUtil.toast(getApplicationContext(), "两次密码输入不一致，请重新输入");
                                }
                            }else{
                                ViewUtil.toast(getApplicationContext(), "原密码输入错误，请重新输入");
                            }
                        }else{
                            ViewUtil.toast(getApplicationContext(), "确认密码不能为空");
                        }
                    }else{
                        ViewUtil.toast(getApplicationContext(), "新密码不能为空");
                    }
                }else{
                    ViewUtil.toast(getApplicationContext(), "原密码不能为空");
                }
                break;
        }
    }
}
