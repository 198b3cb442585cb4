package com.calvirix.cliente_controle.chat;

import android.os.Bundle;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.BaseActivity;

/** Chat with the client whose uid is in the extra "client_obj". */
public class ChatListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

        Bundle arguments = new Bundle();
        // The uid is passed on under the same key; it is null if the extra is absent.
        arguments.putString("client_obj", getIntent().getStringExtra("client_obj"));
        ListMessagesFragments fragment = new ListMessagesFragments();
        fragment.setArguments(arguments);
        // replace leaves exactly one list fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    protected boolean useToolbar() {
        // The message list has its own header with the client's name and status.
        return false;
    }
}
