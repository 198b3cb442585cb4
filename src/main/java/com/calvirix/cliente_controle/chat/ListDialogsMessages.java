/*
 * Loads every client, keeps those with a uid, meaning those linked to the client app, and lists
 * them with ChatClientesAdapter. A tap opens ChatListActivity and passes the client's uid. The
 * list is built once in onCreate and is not reloaded when the user returns.
 */
package com.calvirix.cliente_controle.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.BaseActivity;
import com.calvirix.cliente_controle.adapter.cliente.ChatClientesAdapter;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.utils.GlobalValues;

import java.util.ArrayList;
import java.util.List;

/** Conversations: clients linked to the client app (with a uid); a row opens the chat. */
public class ListDialogsMessages extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_dialogs_messages);
        List<ClienteVo> list = new ArrayList<>();
        for (ClienteVo vo : new ClientesBusiness(this).getListAll(null)) {
            // TextUtils.isEmpty treats both null and "" as having no uid, so either one is left
            // out.
            if (!TextUtils.isEmpty(vo.getUid())) list.add(vo);
        }
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new ChatClientesAdapter(this, list, new ListenerRecycler() {
            @Override
            public void clickListener(Object model, View view) {
                // Only the uid string is passed, not the whole client object.
                startActivity(new Intent(ListDialogsMessages.this, ChatListActivity.class)
                        .putExtra(GlobalValues.CLIENTE_OBJECT, ((ClienteVo) model).getUid()));
            }

            @Override
            public void longClickListener(Object model, View view) {
            }
        }));
    }
}
