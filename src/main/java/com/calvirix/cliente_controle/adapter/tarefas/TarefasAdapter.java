/*
 * Shows task records (TarefasVO) in a RecyclerView and supports a text search on name and phone.
 * It keeps the full list and a filtered list: binding and item count read the filtered one, which
 * starts as the same list object and is replaced in the Filter's publishResults. Each bind looks
 * up the task's professional by id through ProfessionalBusiness and falls back to a saved default
 * professional when none is found. The row shows weekday, date, start hour and the duration
 * between start and end hours.
 */
package com.calvirix.cliente_controle.adapter.tarefas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.ProfessionalBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.PeriodFormat;

public class TarefasAdapter extends RecyclerView.Adapter<TarefasAdapter.TarefasVH> implements Filterable {


    private Context context;
    private List<TarefasVO> list;
    /**
     * Starts as the same reference as list and is reassigned only when a filter result is
     * published.
     */
    private List<TarefasVO> listFiltred;
    private ListenerRecycler listenerRecycler;
    private ProfessionalBusiness professionalBusiness;
    private boolean isDialog;

    public TarefasAdapter(Context context, List<TarefasVO> list, ListenerRecycler listenerRecycler, boolean isDialog) {
        this.context = context;
        this.isDialog = isDialog;
        this.list = list;
        this.listFiltred = list;
        this.listenerRecycler = listenerRecycler;
        professionalBusiness = new ProfessionalBusiness(context);
    }

    @NonNull
    @Override
    public TarefasAdapter.TarefasVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the XML root's layout params are kept
        // and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_row_tarefas, parent, false);
        return new TarefasAdapter.TarefasVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TarefasVH holder, int position) {
        TarefasVO tarefasVO = listFiltred.get(position);
        // The professional lookup runs on every bind, including each time a recycled row scrolls
        // back into view.
        holder.onBindView(tarefasVO, professionalBusiness.getById(tarefasVO.get_uidprofessional()), listenerRecycler, isDialog);
    }

    @Override
    public int getItemCount() {
        return listFiltred.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Both sides are lowercased, so matching ignores case; for example, "ana" matches
                // a name "Mariana".
                String search = charSequence.toString();
                List<TarefasVO> result;

                if (search.isEmpty()) {
                    // performFiltering runs on a worker thread, so listFiltred is only assigned
                    // in publishResults.
                    result = list;
                } else {
                    List<TarefasVO> filtered = new ArrayList<>();

                    // Always scans the full list, so each query starts again from all tasks rather
                    // than narrowing the previous result.
                    for (TarefasVO c : list) {
                        if (c.getNome().toLowerCase().contains(search.toLowerCase()) ||
                                c.getTelefone().toLowerCase().contains(search.toLowerCase())) {
                            filtered.add(c);
                        }
                    }

                    result = filtered;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread; notifyDataSetChanged then rebinds every row against the
                // new list.
                listFiltred = (ArrayList<TarefasVO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public static class TarefasVH extends RecyclerView.ViewHolder {
        private final TextView nome;
        private final TextView txtDiaSemana;
        private final TextView data;
        private final TextView hora;
        private final TextView txtPeriodo;
        private final TextView txtinfoAgendamento;
        private final SimpleDraweeView foto;
        private final SimpleDraweeView fotoProfessional;
        private final TextView nomeProfessional;
        private final RelativeLayout root;

        public TarefasVH(View view) {
            super(view);
            nome = (TextView) view.findViewById(com.calvirix.cliente_control.R.id.txtNome);
            nomeProfessional = (TextView) view.findViewById(R.id.txtNomeProfessional);
            txtDiaSemana = (TextView) view.findViewById(R.id.txtDiaSemana);
            data = (TextView) view.findViewById(R.id.txtData);
            txtPeriodo = (TextView) view.findViewById(R.id.txtPeriodo);
            txtinfoAgendamento = (TextView) view.findViewById(R.id.txtinfoAgendamento);
            hora = (TextView) view.findViewById(R.id.txthora);
            foto = (SimpleDraweeView) view.findViewById(R.id.imv);
            fotoProfessional = (SimpleDraweeView) view.findViewById(R.id.imvProfessional);
            root = (RelativeLayout) view.findViewById(com.calvirix.cliente_control.R.id.root);
        }

        public void onBindView(TarefasVO c, ProfessionalVO professionalVO, ListenerRecycler listenerRecycler, boolean isDialog) {

            try {
                // The start date is parsed with the shared formatPeriodo. Any failure in this
                // block sets the weekday, date and duration labels to "---", while name, hour,
                // photo and professional are still bound below.
                LocalDateTime jodaDateTime = LocalDateTime.parse(c.getPeriodo_inicial(), DateUtilsJoda.formatPeriodo);
                LocalDateTime prevTime = LocalDateTime.parse(c.getPeriodo_inicial(), DateUtilsJoda.formatPeriodo);

                // Start and end hours are both parsed with formatHour and subtracted as millis; an
                // end before the start gives a negative period. For example, an end 90 minutes
                // after the start gives 5,400,000 ms, shown in English as "1 hour and 30 minutes".
                LocalDateTime time = DateUtilsJoda.formatHour.parseLocalDateTime(c.getHora());

                LocalDateTime timeH = DateUtilsJoda.formatHour.parseLocalDateTime(c.getHoratermino());
                Duration duration = Duration.millis(timeH.toDateTime(DateTimeZone.getDefault()).getMillis() - time.toDateTime(DateTimeZone.getDefault()).getMillis());
                Period period = new Period(duration);

                // The scheduling info label is hidden on every bind that parses successfully.
                txtinfoAgendamento.setVisibility(View.GONE);
                txtDiaSemana.setText(jodaDateTime.dayOfWeek().getAsShortText(Locale.getDefault()));
                txtDiaSemana.setBackgroundResource(setColorWeekDay(jodaDateTime));
                data.setText(DateTimeFormat.mediumDate().withLocale(Locale.getDefault()).print(jodaDateTime));

                txtPeriodo.setText(period.toString(PeriodFormat.wordBased(Locale.getDefault())));

            } catch (Exception e) {
                txtDiaSemana.setText("---");
                data.setText("---");
                txtPeriodo.setText("---");
            }

            nome.setText(c.getNome());
            hora.setText(c.getHora());
            FrescoCustom.setImageFresco(c.getFoto(), foto);
            // A tap on the photo opens the image viewer with the task's photo. A tap on the row
            // reports the task together with the photo view.
            foto.setOnClickListener(v -> {
                FrescoCustom.showImage(itemView.getContext(), c.getFoto());
            });

            // With no listener, the root gets no click handler from this bind.
            if (listenerRecycler != null){
                root.setOnClickListener(v -> {
                    listenerRecycler.clickListener(c, foto);
                });
            }

            populateProfessional(professionalVO, itemView);
        }


        /**
         * A null professional is replaced by the "myself" professional stored in
         * PreferenceDefaultApp before its image and name are set.
         */
        public void populateProfessional(ProfessionalVO professionalVO, View view) {
            if (professionalVO == null) {
                professionalVO = PreferenceDefaultApp.getInstance().getProfissionalEuMesmo();
            }
            FrescoCustom.setImageFresco(professionalVO.getImage_profile(), fotoProfessional);
            nomeProfessional.setText(professionalVO.getNomeProfessional());
        }


        /**
         * Uses Joda's ISO day numbering (Monday is 1): 7, Sunday, gets the red background; 6,
         * Saturday, gets royal blue; other days get the default.
         */
        public int setColorWeekDay(LocalDateTime jodaDateTime) {

            int color = R.drawable.indice_background_default;

            if (jodaDateTime.getDayOfWeek() == 7) {
                color = R.drawable.indice_background_default_red;
            } else if (jodaDateTime.getDayOfWeek() == 6) {
                color = R.drawable.indice_background_defaut_blue_royal;
            }

            return color;

        }
    }
}
