/*
 * Lists every rating from RatingDAO.getAll in a RecyclerView. Each row shows the star count, the
 * client's name when it is found, the comments and the date. The list is read once in onCreate and
 * stays fixed while the screen is open. Client names are looked up through ClientesBusiness each
 * time a row is bound.
 */
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.dao.RatingDAO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.Ratings;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

/** Ratings received from clients, newest first. */
public class ListRatings extends BaseActivity {

    /**
     * Created in onCreate before the adapter is set, because every onBindViewHolder call uses it.
     */
    private ClientesBusiness clientesBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_ratings);
        clientesBusiness = new ClientesBusiness(this);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps the DAO's list as it is, so the order getAll returns is the display
        // order.
        rv.setAdapter(new RatingsAdapter(new RatingDAO(this).getAll()));
    }

    private class RatingsAdapter extends RecyclerView.Adapter<RatingsAdapter.RatingVH> {

        private final List<Ratings> list;

        RatingsAdapter(List<Ratings> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public RatingVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reuses the notification row layout; RatingVH maps its name, date-time and expandable
            // text views to title, date and comments.
            return new RatingVH(LayoutInflater.from(ListRatings.this).inflate(R.layout.adapter_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RatingVH holder, int position) {
            Ratings rating = list.get(position);
            // The lookup is repeated on every bind, including when a row scrolls back into view. A
            // null result leaves out the " - name" suffix.
            ClienteVo cliente = clientesBusiness.getById(rating.getId_cliente());
            // The star number is cast to int before formatting, so 4.7 stars is shown as 4.
            holder.txtTitle.setText(String.format(getString(R.string.body_new_rating), (int) rating.getStar_number())
                    + (cliente != null ? " - " + cliente.getNome() : ""));
            // Null comments are shown as an empty string rather than passed to the view.
            holder.txtComents.setText(rating.getComents() == null ? "" : rating.getComents());
            holder.txtData.setText(rating.getDate_rating());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class RatingVH extends RecyclerView.ViewHolder {

            final TextView txtTitle, txtData;
            final ExpandableTextView txtComents;

            RatingVH(View view) {
                super(view);
                txtTitle = view.findViewById(R.id.txtNome);
                txtData = view.findViewById(R.id.txtDataHora);
                txtComents = view.findViewById(R.id.expandableTextView);
            }
        }
    }
}
