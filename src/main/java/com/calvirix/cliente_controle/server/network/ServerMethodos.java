/*
 * Process-wide singleton that passes local database rows, one kind at a time, to a single shared
 * InsertToServer. A caller gives setRequestServList a numeric request code, and a new thread runs
 * the matching method. Most codes select an entity and a tipo of 0, 2 or 3; the method reads the
 * matching rows with that DAO's listDuplicateServer(tipo) and hands each row to the matching
 * InsertToServer call. Tasks also go through InsertFireStore, and supplier rows come from two
 * separate DAO queries. The application context from the first creation is kept for the life of
 * the singleton.
 */
package com.calvirix.cliente_controle.server.network;

import android.content.Context;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.calvirix.cliente_controle.dao.AlarmesDAO;
import com.calvirix.cliente_controle.dao.CardDAO;
import com.calvirix.cliente_controle.dao.CategoriasDAO;
import com.calvirix.cliente_controle.dao.ClientesDAO;
import com.calvirix.cliente_controle.dao.ComissaoDAO;
import com.calvirix.cliente_controle.dao.DespesasDAO;
import com.calvirix.cliente_controle.dao.EstoqueDAO;
import com.calvirix.cliente_controle.dao.FornecedorDAO;
import com.calvirix.cliente_controle.dao.ParcelaDAO;
import com.calvirix.cliente_controle.dao.ProdutosDAO;
import com.calvirix.cliente_controle.dao.ProfessionalDAO;
import com.calvirix.cliente_controle.dao.RecibosDao;
import com.calvirix.cliente_controle.dao.ServicosDao;
import com.calvirix.cliente_controle.dao.SmsDao;
import com.calvirix.cliente_controle.dao.TarefasDAO;
import com.calvirix.cliente_controle.dao.UnidadeMedidaDAO;
import com.calvirix.cliente_controle.pojo.CardVO;
import com.calvirix.cliente_controle.pojo.CategoriaVO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ComissaoVO;
import com.calvirix.cliente_controle.pojo.DespesasVO;
import com.calvirix.cliente_controle.pojo.EstoqueVO;
import com.calvirix.cliente_controle.pojo.FornecedorVO;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.RecibosVO;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.server.insert.InsertFireStore;
import com.calvirix.cliente_controle.server.insert.InsertToServer;

import java.util.List;

public class  ServerMethodos {

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static ServerMethodos instance;

    /**
     * Exposes the singleton's own InsertToServer, so outside callers share the instance that the
     * sync methods use.
     */
    public InsertToServer getInsertToServer() {
        return insertToServer;
    }



    /**
     * Built once in the constructor from the application context; every set method, and codes 20
     * and 51, call into it.
     */
    private InsertToServer insertToServer;
    private Context context;

    private ServerMethodos(Context context) {
        // Storing the application context rather than the caller's context keeps an Activity or
        // Service from being held by the long-lived singleton.
        this.context = context.getApplicationContext();
        if (insertToServer == null) {
            insertToServer = new InsertToServer(this.context);
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static ServerMethodos getInstance(Context context) {
        if (instance == null) {
            instance = new ServerMethodos(context);
        }
        return instance;
    }


    /**
     * Pattern shared by the per-entity methods: a fresh DAO on the stored context returns rows for
     * the given tipo, and each row is passed, in list order, to one InsertToServer call; an empty
     * list sends nothing. These methods run on the thread started by setRequestServList, so DAO
     * reads stay off the caller's thread.
     */
    private void setClienteToServer(int tipo) {

        ClientesDAO clienteDAO = new ClientesDAO(context);
        List<ClienteVo> listcl = clienteDAO.listDuplicateServer(tipo);
        for (ClienteVo clienteVO : listcl) {
            insertToServer.inserClientesServ(clienteVO);
        }
    }

    /**
     * Expenses follow the same pattern; codes 33, 34 and 35 pass tipo 0, 2 and 3.
     */
    private void setDespesasToServer(int tipo) {

        DespesasDAO despesasdao = new DespesasDAO(context);
        List<DespesasVO> listdep = despesasdao.listDuplicateServer(tipo);
        for (DespesasVO despesasVO : listdep) {
            insertToServer.inserDepesasServ(despesasVO);
        }
    }

    /**
     * Installments, reached by codes 53, 54 and 55 for tipo 0, 2 and 3.
     */
    private void setParcelasToServer(int tipo) {

        ParcelaDAO parcelaDAO = new ParcelaDAO(context);
        List<ParcelaVO> listpar = parcelaDAO.listDuplicateServer(tipo);
        for (ParcelaVO parcelaVO : listpar) {
            insertToServer.inserParcelasServ(parcelaVO);
        }
    }

    /**
     * Products: codes 30, 31 and 32 give tipo 0, 2 and 3.
     */
    private void setProductsToServer(int tipo) {

        ProdutosDAO prodao = new ProdutosDAO(context);
        List<ProdutoVO> listp = prodao.listDuplicateServer(tipo);
        for (ProdutoVO produtoVO : listp) {
            insertToServer.inserProdutosServ(produtoVO);
        }
    }

    /**
     * Professionals: codes 27, 28 and 29 give tipo 0, 2 and 3.
     */
    private void setProfessionalToServer(int tipo) {

        ProfessionalDAO professionalDAO = new ProfessionalDAO(context);
        List<ProfessionalVO> listp = professionalDAO.listDuplicateServer(tipo);
        for (ProfessionalVO professionalVO : listp) {
            insertToServer.inserProfessionalServ(professionalVO);
        }
    }

    /**
     * Categories: codes 36, 37 and 38 give tipo 0, 2 and 3.
     */
    private void setCategoriasToServer(int tipo) {

        CategoriasDAO categoriasDAO = new CategoriasDAO(context);
        List<CategoriaVO> listcat = categoriasDAO.listDuplicateServer(tipo);
        for (CategoriaVO categoriaVO : listcat) {
            insertToServer.inserCategoriasServ(categoriaVO);
        }
    }

    /**
     * Stock: codes 42, 43 and 44 give tipo 0, 2 and 3.
     */
    private void setEstoqueToServer(int tipo) {

        EstoqueDAO estoqueDAO = new EstoqueDAO(context);
        List<EstoqueVO> litest = estoqueDAO.listDuplicateServer(tipo);
        for (EstoqueVO estoqueVO : litest) {
            insertToServer.inserEstoqueServ(estoqueVO);
        }
    }

    /**
     * Commissions: codes 56, 57 and 58 give tipo 0, 2 and 3.
     */
    private void setComissoesToServer(int tipo) {

        ComissaoDAO comissaoDAO = new ComissaoDAO(context);
        List<ComissaoVO> litcom = comissaoDAO.listDuplicateServer(tipo);
        for (ComissaoVO comissaoVO : litcom) {
            insertToServer.inserComissoesServ(comissaoVO);
        }
    }

    /**
     * Units of measure: codes 39, 40 and 41 give tipo 0, 2 and 3.
     */
    private void setUnidadeMedidaToServer(int tipo) {

        UnidadeMedidaDAO unidadeMedidaDAO = new UnidadeMedidaDAO(context);
        List<UnidadeMedidaVO> unidadeMedidaVOList = unidadeMedidaDAO.listDuplicateServer(tipo);

        for (UnidadeMedidaVO vo : unidadeMedidaVOList) {
            insertToServer.inserUnidadeMedidaServ(vo);
        }

    }

    /**
     * Each task is sent twice, first through InsertFireStore.initTasks with the same tipo and then
     * through inserTarefasServ; codes 6, 2 and 14 use tipo 0, 2 and 3.
     */
    private void setTarefasToServer(int tipo) {

        TarefasDAO tarefasDAO = new TarefasDAO(context);
        List<TarefasVO> litc = tarefasDAO.listDuplicateServer(tipo);
        for (TarefasVO tarefasVO : litc) {
            InsertFireStore.Companion.initTasks(tipo, tarefasVO);
            insertToServer.inserTarefasServ(tarefasVO);
        }
    }

    /**
     * Public single-task form that performs only the InsertFireStore step. insertTarefas below
     * performs only the InsertToServer step, so a caller that wants both must call both.
     */
    public void setTarefasToServer(int tipo, TarefasVO tarefasVO) {
        InsertFireStore.Companion.initTasks(tipo, tarefasVO);
    }

    public void insertTarefas(TarefasVO tarefasVO) {
        insertToServer.inserTarefasServ(tarefasVO);
    }

    private void setAlarmesToServer(int tipo) {

        AlarmesDAO alarmesDAO = new AlarmesDAO(context);
    }

    /**
     * Services: code 9 sends tipo 0, code 11 tipo 2, code 16 tipo 3.
     */
    private void setServicoToServer(int tipo) {

        ServicosDao servicosDao = new ServicosDao(context);
        List<ServicoVO> litser = servicosDao.listDuplicateServer(tipo);
        for (ServicoVO servicoVO : litser) {
            insertToServer.inserServicosServ(servicoVO);
        }
    }

    /**
     * Receipts: code 8 sends tipo 0, code 59 tipo 2, code 18 tipo 3.
     */
    private void setReciboToServer(int tipo) {

        RecibosDao recibosDao = new RecibosDao(context);
        List<RecibosVO> litrecs = recibosDao.listDuplicateServer(tipo);
        for (RecibosVO recibosVO : litrecs) {
            insertToServer.inserRecibosServ(recibosVO);
        }
    }

    /**
     * SMS records: code 22 sends tipo 0, code 60 tipo 2, code 24 tipo 3.
     */
    private void setSmsToServer(int tipo) {

        SmsDao smsDao = new SmsDao(context);
        List<SmsVo> smsVoList = smsDao.listDuplicateServer(tipo);
        for (SmsVo smsVo : smsVoList) {
            insertToServer.inserSmsServ(smsVo);
        }
    }

    /**
     * Unlike the other methods, this one takes a ready-made list, because suppliers come from two
     * DAO queries: code 45 passes listDuplicateServer() and code 47 passes listDeleteServer(), and
     * neither query takes a tipo.
     */
    private void setFornecedorToServer(List<FornecedorVO> fornecedores) {
        for (FornecedorVO fornecedorVO : fornecedores) {
            insertToServer.inserFornecedorServ(fornecedorVO);
        }
    }

    /**
     * Cards: code 7 sends tipo 0, code 12 tipo 2, code 17 tipo 3.
     */
    private void setCardToServer(int tipo) {
        CardDAO cardDAO = new CardDAO(context);
        List<CardVO> cards = cardDAO.listDuplicateServer(tipo);
        for (CardVO cardVO : cards) {
            insertToServer.inserCardServ(cardVO);
        }
    }

    /**
     * Returns at once; each call starts its own thread, so two calls have no guaranteed order
     * relative to each other. Example: code 34 runs setDespesasToServer(2), which reads
     * DespesasDAO.listDuplicateServer(2) and sends each expense through inserDepesasServ. Codes
     * without a case, such as 3, 19, 46 or 52, match nothing, and the thread ends without doing
     * any work.
     */
    public void setRequestServList(final int typeRequest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (typeRequest) {

                    // Clients: code 1 sends tipo 2, code 5 tipo 0, code 13 tipo 3.
                    case 1:
                        setClienteToServer(2);
                        break;
                    case 2:
                        setTarefasToServer(2);
                        break;
                    case 4:
                        setAlarmesToServer(2);
                        break;
                    case 5:
                        setClienteToServer(0);
                        break;

                    case 6:
                        setTarefasToServer(0);
                        break;
                    case 7:
                        setCardToServer(0);
                        break;
                    case 8:
                        setReciboToServer(0);
                        break;
                    case 9:
                        setServicoToServer(0);
                        break;
                    case 10:
                        setAlarmesToServer(0);
                        break;

                    case 11:
                        setServicoToServer(2);
                        break;

                    case 12:
                        setCardToServer(2);
                        break;

                    case 13:
                        setClienteToServer(3);
                        break;

                    case 14:
                        setTarefasToServer(3);
                        break;

                    case 15:
                        setAlarmesToServer(3);
                        break;

                    case 16:
                        setServicoToServer(3);
                        break;

                    case 17:
                        setCardToServer(3);
                        break;

                    case 18:
                        setReciboToServer(3);
                        break;

                    case 20:
                        // Code 20 calls InsertToServer directly, without reading any DAO.
                        insertToServer.inserConfigCardServer();
                        break;

                    case 22:
                        setSmsToServer(0);
                        break;
                    case 24:
                        setSmsToServer(3);
                        break;
                    case 27:
                        setProfessionalToServer(0);
                        break;

                    case 28:
                        setProfessionalToServer(2);
                        break;

                    case 29:
                        setProfessionalToServer(3);
                        break;

                    case 30:
                        setProductsToServer(0);
                        break;

                    case 31:
                        setProductsToServer(2);
                        break;

                    case 32:
                        setProductsToServer(3);
                        break;
                    case 33:
                        setDespesasToServer(0);
                        break;
                    case 34:
                        setDespesasToServer(2);
                        break;
                    case 35:
                        setDespesasToServer(3);
                        break;
                    case 36:
                        setCategoriasToServer(0);
                        break;
                    case 37:
                        setCategoriasToServer(2);
                        break;
                    case 38:
                        setCategoriasToServer(3);
                        break;
                    case 39:
                        setUnidadeMedidaToServer(0);
                        break;
                    case 40:
                        setUnidadeMedidaToServer(2);
                        break;
                    case 41:
                        setUnidadeMedidaToServer(3);
                        break;
                    case 42:
                        setEstoqueToServer(0);
                        break;
                    case 43:
                        setEstoqueToServer(2);
                        break;
                    case 44:
                        setEstoqueToServer(3);
                        break;
                    case 45:
                        // The supplier DAO is queried here, on the worker thread, before the list
                        // is handed over.
                        setFornecedorToServer(new FornecedorDAO(context).listDuplicateServer());
                        break;
                    case 47:
                        setFornecedorToServer(new FornecedorDAO(context).listDeleteServer());
                        break;
                    case 51:
                        // Code 51 asks InsertToServer to update the token; no DAO is involved.
                        insertToServer.updateToken();
                        break;
                    case 53:
                        setParcelasToServer(0);
                        break;
                    case 54:
                        setParcelasToServer(2);
                        break;
                    case 55:
                        setParcelasToServer(3);
                        break;
                    case 56:
                        setComissoesToServer(0);
                        break;
                    case 57:
                        setComissoesToServer(2);
                        break;

                    case 58:
                        setComissoesToServer(3);
                        break;

                    case 59:
                        setReciboToServer(2);
                        break;

                    case 60:
                        setSmsToServer(2);
                        break;
                }

            }
        }).start();

    }
}
