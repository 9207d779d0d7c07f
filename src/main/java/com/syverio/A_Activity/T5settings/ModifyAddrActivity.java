/*
 * Shows the current server address and FTP port from common as text, read once in onCreate, with a
 * back button that closes the screen.
 */
package com.syverio.A_Activity.T5settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.common;
import com.syverio.hxmonline.R;

// 修改服务器访问地址
public class ModifyAddrActivity extends BaseActivity implements View.OnClickListener{
  private static String TAG = ModifyAddrActivity.class.toString();
  Button backBtn;
  
  TextView oldADDRTV, oldFTPPortTV;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modifyaddr);
    
    oldADDRTV = (TextView) findViewById(R.id.oldADDRTV);
    oldFTPPortTV = (TextView) findViewById(R.id.oldFTPPortTV);
    oldADDRTV.setText(common.WebSite);
    // Concatenating with "" turns the port into a String; passing an int to setText would be taken
    // as a string resource id.
    oldFTPPortTV.setText(""+common.FTPPort);

    backBtn = (Button) findViewById(R.id.modifyaddr_back);
    
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    // finish returns to the screen below it on the back stack.
    case R.id.modifyaddr_back:
      // 连接设置初始界面
      finish();
      break;
    }
    
  }

  
}
