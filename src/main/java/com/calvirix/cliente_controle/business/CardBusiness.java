/*
 * Reads and saves loyalty cards through CardDAO and advances a card after a client's visit or
 * purchase. Lists come back sorted by client name. updateCard adds one visit, or points earned
 * from a value. When the card reaches its target it is closed, the client's active-card flag is
 * cleared through ClientesBusiness, the finished card is shown in a dialog and a server request is
 * queued. Every call ends with a further request.
 */
package com.calvirix.cliente_controle.business;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import br.com.zbra.androidlinq.Linq;

import com.calvirix.cliente_controle.dao.CardDAO;
import com.calvirix.cliente_controle.pojo.CardVO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.LoyaltCardView;

import java.util.List;

public class CardBusiness {

    private Context context;
    private CardDAO cardDAO;

    public CardBusiness(Context context) {
        this.context = context;
        cardDAO = new CardDAO(this.context);
    }

    /**
     * Any exception from the Linq sort falls back to a second, unsorted DAO read.
     */
    public List<CardVO> getListAll(){
        try {
            return Linq.stream(cardDAO.getAll())
                    .orderBy(CardVO::getNomecliente)
                    .toList();
        } catch (Exception e){
            return cardDAO.getAll();
        }
    }

    public List<CardVO> getListFromStatus(int status){
        try {
            return Linq.stream(cardDAO.getListFromStatus(status))
                    .orderBy(CardVO::getNomecliente)
                    .toList();
        } catch (Exception e){
            return cardDAO.getListFromStatus(status);
        }
    }

    public CardVO getById(int idCard){
        return cardDAO.getByID(idCard);
    }

    /**
     * The same code dispatch as AlarmeBusiness.saveInDB: 0 inserts, 2 updates, 3 goes to
     * deleteToServer, and any other code returns false without saving.
     */
    public boolean saveInDB(CardVO cardVO){
        switch (cardVO.getDuplicate_server()){
            case 0:

                return cardDAO.insertToLocal(cardVO);

            case 2:

                return cardDAO.updateToLocal(cardVO);

            case 3:

                return cardDAO.deleteToServer(cardVO);
        }

        return false;
    }

    public CardVO getFromCliente(int idCliente) {

        return cardDAO.getFromCliente(idCliente);

    }

    /**
     * The context must be able to host an AlertDialog, since a finished card is shown in one.
     */
    public void updateCard(CardVO cardVO, Double valorPontos) {

        ClientesBusiness clientesBusiness = new ClientesBusiness(context);

        ClienteVo clienteVo = clientesBusiness.getById(cardVO.get_idcliente());

        // Visit cards count one visit per call and finish only when the count equals qntimgview
        // exactly; code 2 makes every save an update.
        if (cardVO.getTypepromo() == GlobalValues.TYPE_CARD_VISITA) {

            cardVO.setQntdiapromo(cardVO.getQntdiapromo() + 1);
            cardVO.setDuplicate_server(2);

            if (cardVO.getQntimgview() == cardVO.getQntdiapromo()) {
                cardVO.setCartao_ativo(2);
                cardVO.setDuplicate_server(2);

                LoyaltCardView viewCartao = new LoyaltCardView(context);

                saveInDB(cardVO);

                if (clienteVo != null) {

                    clienteVo.setCartao_ativo(0);
                    clienteVo.setDuplicate_server(2);
                    clientesBusiness.saveInDB(clienteVo);

                    ServerMethodos.getInstance(context)
                            .setRequestServList(1);

                }

                new AlertDialog.Builder(context)
                        .setView(viewCartao.dialogCartao(cardVO))
                        .create()
                        .show();

            } else {
                saveInDB(cardVO);
            }

        } else {


            // Points are earned in whole multiples of valorbase, and the remainder is dropped. A
            // value of 250 with valorbase 100 and pontobase 5 gives 2 multiples and adds 10
            // points. A null value, or one below valorbase, changes and saves nothing.
            if (valorPontos != null && valorPontos > 0 && valorPontos >= cardVO.getValorbase()) {

                int valor = (int) (valorPontos / cardVO.getValorbase());

                cardVO.setPotuacaoatual(cardVO.getPotuacaoatual() + (cardVO.getPontobase() * valor));
                cardVO.setDuplicate_server(2);

                // Reaching or passing pontuacaototal closes the card with cartao_ativo 2.
                if (cardVO.getPotuacaoatual() >= cardVO.getPontuacaototal()) {

                    LoyaltCardView viewCartao = new LoyaltCardView(context);

                    cardVO.setCartao_ativo(2);
                    cardVO.setDuplicate_server(2);

                    saveInDB(cardVO);

                    // Without a client record the card is still closed, but the client is not
                    // updated and request 1 is not queued.
                    if (clienteVo != null) {

                        clienteVo.setCartao_ativo(0);
                        clienteVo.setDuplicate_server(2);
                        clientesBusiness.saveInDB(clienteVo);

                        ServerMethodos.getInstance(context)
                                .setRequestServList(1);
                    }

                    new AlertDialog.Builder(context)
                            .setView(viewCartao.dialogCartao(cardVO))
                            .create()
                            .show();

                } else {

                    saveInDB(cardVO);

                }

            }
        }

        // Runs on every call, including calls where nothing was saved.
        ServerMethodos.getInstance(context)
                .setRequestServList(12);


    }
}
