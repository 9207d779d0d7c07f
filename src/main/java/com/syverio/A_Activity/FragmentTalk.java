/*
 * Messaging tab that switches a child container between a group-only conversation list and a
 * discovery fragment, driven by two radio buttons. It opens on the conversation list. Each switch
 * replaces the container contents through the child fragment manager. The create-discussion button
 * is hidden but still wired to open its activity.
 */
package com.syverio.A_Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.syverio.A_Activity.T2IM.CreateTaolunzuActivity;
import com.syverio.A_Activity.T2IM.FoundFragment;
import com.syverio.common;
import com.syverio.hxmonline.R;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

public class FragmentTalk extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.rb_tab0)
    RadioButton rb_tab0; //会话按钮
    @BindView(R.id.rb_tab1)
    RadioButton rb_tab1; //发现按钮
    @BindView(R.id.fl_main)
    FrameLayout fl_main; //融云消息界面
    @BindView(R.id.createTLZ)
    TextView createTLZ;

    private FragmentManager fragmentManager;
    private FoundFragment foundFragment;

    /**
     * Index of the tab last shown: 0 for conversations, 1 for discovery.
     */
    int frag = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The discovery fragment is created once and reused on every switch, while the
        // conversation list is recreated each time.
        foundFragment = new FoundFragment();
        // Uses the child manager because these fragments are nested inside this fragment.
        fragmentManager = getChildFragmentManager();
        turnTo0();
        rb_tab0.setOnClickListener(this);
        rb_tab1.setOnClickListener(this);

        // Hidden from the start, yet the listener below stays active if it is ever made visible.
        createTLZ.setVisibility(View.GONE);
        createTLZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(FragmentTalk.this.getActivity(), CreateTaolunzuActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void turnTo1() {
        frag = 1;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fl_main, foundFragment);
        // Allows committing after state save, so a switch at that time is not rejected but may be
        // lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Built during construction from common.applicationContext, which must already be set; the
     * query flags make the list show only group conversations.
     */
    Uri uri = Uri.parse("rong://" + common.applicationContext.getApplicationInfo().packageName).buildUpon()
            .appendPath("conversationlist")
            .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//会话列表不显示私聊会话
            .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")//会话列表显示群组会话
            .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//会话列表不显示讨论组会话
            .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//会话列表不显示系统会话
            .build();

    private void turnTo0() {
        frag = 0;
        ConversationListFragment conListFragment = new ConversationListFragment();
        // Each new list fragment receives the same filter URI.
        conListFragment.setUri(uri);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fl_main, conListFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_tab0:
                turnTo0();
                break;
            case R.id.rb_tab1:
                turnTo1();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
