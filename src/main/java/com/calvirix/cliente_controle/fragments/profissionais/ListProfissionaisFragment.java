/*
 * Lists the stored professionals in a RecyclerView and leads to the related screens. onCreateView
 * loads every record from ProfessionalDAO into a ProfessionalAdapter that reports row clicks back
 * to this fragment. A tap opens CardProfileActivity with that professional, a long press asks the
 * DAO to delete it on the server, and the floating button swaps in the registration form.
 * responseList accepts a new list from any thread and posts the adapter swap through the
 * fragment's Handler.
 */
package com.calvirix.cliente_controle.fragments.profissionais;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.calvirix.despesas.adapter.profissionais.ProfessionalAdapter;
import br.com.calvirix.despesas.model.ProfessionalVO;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.dao.ProfessionalDAO;
import com.calvirix.cliente_controle.interfaces.ListenerFramentsProfessionDespesas;
import com.calvirix.cliente_controle.pojo.Pessoa;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ListProfissionaisFragment extends Fragment implements View.OnClickListener, CallbackListServer, ListenerFramentsProfessionDespesas {


    private RecyclerView mRecycleProfissionais;
    private FloatingActionButton mBtnNewAdd;
    private ProfessionalAdapter adapter;
    private Handler handler;
    private ListenerFramentsProfessionDespesas listenerFramentsProfessionDespesas;
    private ProfessionalDAO professionalDAO;

    public ListProfissionaisFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_professionals, container, false);

        initView(view);

        setHasOptionsMenu(true);

        // Created in onCreateView, so it is bound to the main thread's looper; responseList posts
        // through it so that it can touch the RecyclerView.
        handler = new Handler();

        // The fragment itself is the row listener given to every adapter it creates.
        listenerFramentsProfessionDespesas = this;

        professionalDAO = new ProfessionalDAO(getContext());

        // This adapter loads through a separate DAO instance; the professionalDAO field is kept
        // for deletions.
        adapter = new ProfessionalAdapter(getContext(), new ProfessionalDAO(getContext()).getAll(), listenerFramentsProfessionDespesas);

        mRecycleProfissionais.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecycleProfissionais.setLayoutManager(layoutManager);

        return view;
    }

    private void initView(View view) {
        mRecycleProfissionais = view.findViewById(com.calvirix.cliente_control.R.id.rv);
        mBtnNewAdd = view.findViewById(com.calvirix.cliente_control.R.id.btn_new_add);
        mBtnNewAdd.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.calvirix.cliente_control.R.id.btn_new_add) {
            // Replaces the R.id.content container with a new registration form, whose success
            // dialog later replaces it with a new list.
            getFragmentManager().beginTransaction().replace(R.id.content, new CadastroProfissionaisFragment()).commit();
        }
    }


    @Override
    public void responseList(final List<ProfessionalVO> list) {

        // Builds a new adapter instead of updating the old one, so the rows show exactly the list
        // passed in.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ProfessionalAdapter localAdapter = new ProfessionalAdapter(getContext(), list, listenerFramentsProfessionDespesas);
                mRecycleProfissionais.setAdapter(localAdapter);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the search menu; setHasOptionsMenu(true) in onCreateView is what makes this
        // callback run.
        inflater.inflate(R.menu.menu_search, menu);
    }

    @Override
    public void rowClickRecycler(@NotNull Pessoa pessoa) {
        // The row item must be a ProfessionalVO for this cast. The cast also selects the
        // Serializable overload of putExtra, which CardProfileActivity reads back with
        // getSerializable.
        Intent intent = new Intent(getContext(), CardProfileActivity.class).putExtra(GlobalValues.KEY_OBJECT, (ProfessionalVO) pessoa);
        startActivity(intent);
    }

    @Override
    public void rowLongClickRecycler(@NotNull Pessoa pessoa) {
        // A long press goes straight to a server delete with no confirmation; the cast requires
        // the row to hold a ProfessionalVO.
        professionalDAO.deleteToServer((ProfessionalVO) pessoa);
    }
}
