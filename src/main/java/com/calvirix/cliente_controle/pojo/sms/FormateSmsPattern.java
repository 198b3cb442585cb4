/*
 * Gathers the values that fill an SMS template: client name, services, products, start and end
 * time, date, price and a link. Callers either pass ready strings or hand over a task, a loyalty
 * card or an installment. In the second case a constructor reads the rest through the business
 * classes, the link helpers in ConstantesVolley, DateUtilsJoda and MoneyValue. The fields are
 * public and are read directly after construction.
 */
package com.calvirix.cliente_controle.pojo.sms;

import android.content.Context;

import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.CardVO;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.ConstantesVolley;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.MoneyValue;

import org.joda.time.DateTime;

public class FormateSmsPattern {

    /**
     * Each field starts as an empty string, so a value a constructor does not set, such as servico
     * for a loyalty card, stays empty rather than null.
     */
    public String nome = "";
    public String servico = "";
    public String termino = "";
    public String hora = "";
    public String data = "";
    public String preco = "";
    public String link = "";
    public String produtos  = "";
    private ServicosBusiness servicosBusiness;
    private ProdutosBusiness produtosBusiness;
    public FormateSmsPattern() {
    }

    public FormateSmsPattern(String nome, String servico,String produtos,String termino, String hora, String data, String preco) {
        this.nome = nome;
        this.servico = servico;
        this.termino = termino;
        this.hora = hora;
        this.data = data;
        this.preco = preco;
        this.produtos = produtos;
    }



    //PATTERN WITH TAREFA REMINDER
    public FormateSmsPattern(Context mContext, TarefasVO tarefas) {
        servicosBusiness =  new ServicosBusiness(mContext);
         produtosBusiness = new ProdutosBusiness(mContext);
        this.nome = tarefas.getNome();
        // The business objects are built from the context and turn the task's selected services
        // and products into one formatted string each.
        this.servico =  servicosBusiness.getServicosSelectFormated(tarefas);
        this.produtos =  produtosBusiness.getProdutosSelectFormated(tarefas);
        this.termino =tarefas.getHoratermino() ;
        this.hora =tarefas.getHora() ;
        this.link = ConstantesVolley.getnerateLinkRating(mContext, tarefas.get_idtarefas());
        // The stored scheduled date is parsed as an ISO date-time string and reprinted with the
        // shared formatDate pattern; a string DateTime.parse cannot read throws and aborts
        // construction.
        this.data = DateUtilsJoda.formatDate.print(DateTime.parse(tarefas.getDataagendada()));
        this.preco = MoneyValue.formatMonetaryLocale(tarefas.getValorcobrado()) ;
    }

    //CARD LOYALT
    public FormateSmsPattern(Context mContext, CardVO cardVO) {
        // Only the name and the card link are filled; every other placeholder keeps its empty
        // default.
        this.nome = cardVO.getNomecliente();
        link = ConstantesVolley.getnerateLinkCardLoyalt(mContext, cardVO.get_id());
    }

    //PATTERN WITH THE TAREFA OF ONE PARCELA
    public FormateSmsPattern(Context mContext, ParcelaVO parcelaVO) {
        // The installment only carries its task id, so the task is loaded first to supply name,
        // services, products, times and the rating link.
        TarefasVO tarefasVO =    new TarefasBusiness(mContext).getTarefaByID(parcelaVO.get_idtarefa());
        servicosBusiness =  new ServicosBusiness(mContext);
        produtosBusiness = new ProdutosBusiness(mContext);
        this.nome = tarefasVO.getNome();
        this.servico =  servicosBusiness.getServicosSelectFormated(tarefasVO);
        this.produtos =  produtosBusiness.getProdutosSelectFormated(tarefasVO);
        link = ConstantesVolley.getnerateLinkRating(mContext, tarefasVO.get_idtarefas());
        this.termino =tarefasVO.getHoratermino() ;
        this.hora =tarefasVO.getHora() ;
        // Date and price come from the installment itself, not from the task, so the message shows
        // that installment's own operation date and amount.
        this.data = DateUtilsJoda.formatDate.print(DateTime.parse(parcelaVO.getDate_operation()));
        this.preco = MoneyValue.formatMonetaryLocale(parcelaVO.getValue_price()) ;
    }
}
