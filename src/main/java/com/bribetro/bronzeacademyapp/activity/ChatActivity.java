/*
 * Runs a one-to-one text chat with the user id passed in the extras, using the Hyphenate chat
 * client. showMessages rebuilds the whole list from the local conversation. It runs once on start
 * and again after each send. Sending reads and trims the input, rejects empty text, sends it, then
 * clears the box.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * 与在线客服单聊：extra "userId" 为客服的环信用户名；消息按时间先后列出。
 */
public class ChatActivity extends BaseActivity {
    /**
     * Serves both as the send recipient and as the id used to look up the conversation.
     */
    private String toUser;
    private EditText et_message;
    private ArrayAdapter<String> adapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        toUser = extras.getString("userId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_chat_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("在线客服");
        et_message = findView(R.id.et_message);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findView(R.id.lv_chat)).setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        findView(R.id.bt_send).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showMessages();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.bt_send:
                // Trimming means whitespace-only input counts as empty and is rejected.
                String text = et_message.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    mToastUtils.showSingletonToast("请输入消息内容");
                    return;
                }
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toUser));
                et_message.setText("");
                // The list is rebuilt from the conversation after sending rather than appended to.
                showMessages();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
    }

    private void showMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toUser);
        // Clearing first keeps repeated calls from duplicating messages in the adapter.
        adapter.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            adapter.add(message.getText());
        }
    }
}
