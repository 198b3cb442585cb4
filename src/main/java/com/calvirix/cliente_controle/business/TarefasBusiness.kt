/*
 * Wraps TarefasDAO so screens can query, total and save tasks (tarefas) through one object, and
 * adds a helper that builds a task detail dialog. Every instance member passes its arguments to
 * the DAO and returns the result unchanged, so filtering, ordering and summing happen in the DAO.
 * The companion's dialogDetalhes combines the task with its parcels from ParcelaBusiness and the
 * service and product text from ServicosBusiness and ProdutosBusiness. It totals the paid parcels
 * by payment type and fills the views, then shows the dialog.
 */
package com.calvirix.cliente_controle.business

import android.app.Dialog
import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.dao.ParcelaDAO
import com.calvirix.cliente_controle.dao.TarefasDAO
import com.calvirix.cliente_controle.pojo.FiveClientesVO
import com.calvirix.cliente_controle.pojo.TarefasVO
import com.calvirix.cliente_controle.utils.DateUtilsJoda
import com.calvirix.cliente_controle.utils.MoneyValue
import com.calvirix.cliente_controle.utils.Send
import com.calvirix.cliente_controle.utils.chart.LineChartCustom
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom
import java.util.Calendar
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

class TarefasBusiness(context: Context) {
    /**
     * The single DAO behind every query and save in this class; it is built once for each
     * TarefasBusiness from the context passed in.
     */
    private val tarefasDAO: TarefasDAO = TarefasDAO(context)

    init {
        val parcelaDAO = ParcelaDAO(context)
    }

    fun getByIdCliente(id: Int, status: Int): List<TarefasVO> {
        return tarefasDAO.getByIdCliente(id, status)
    }

    //Lista de tarefas para o mes
    fun getListMonth(statusAgendamento: Int): List<TarefasVO> {
        return tarefasDAO.getListThisMonth(statusAgendamento)
    }

    /**
     * A computed property with no backing field, so each read queries the DAO again instead of
     * reusing an earlier list.
     */
    val listAll: List<TarefasVO>
        get() = tarefasDAO.all

    fun getListToday(statusAgendamento: Int): List<TarefasVO> {
        return tarefasDAO.getListToday(statusAgendamento)
    }

    //Lista da semana
    fun getListWeek(statusAgendamento: Int): List<TarefasVO> {
        return tarefasDAO.getListWeek(statusAgendamento)
    }

    /**
     * Same name as the two-argument overload below, but this one also passes a scheduling status
     * on to the DAO.
     */
    fun getListPeriodo(startDate: String, endDate: String, statusAgendamento: Int): List<TarefasVO> {
        return tarefasDAO.getListPeriodo(startDate, endDate, statusAgendamento)
    }

    fun getTarefaByID(id: Int): TarefasVO? {
        return tarefasDAO.getById(id)
    }

    fun getTarefaByIDPendentes(id: Int): TarefasVO? {
        return tarefasDAO.getByIdPendentes(id)
    }

    fun getTarefaByIDFromDate(id: Int, calendar: Calendar): TarefasVO? {
        return tarefasDAO.getTarefaByIdFromDate(id, calendar)
    }

    fun getPeriodo(timeStart: String, timeEnd: String): Boolean {
        return tarefasDAO.getPeriodo(timeStart, timeEnd)
    }

    fun getListPeriodo(timeStart: String, timeEnd: String): List<TarefasVO> {
        return tarefasDAO.getListPeriodo(timeStart, timeEnd)
    }

    //Função que manda o obj tarefa a ser salvo (0 insere, 2 atualiza, 3 exclui)
    fun saveInDB(tarefasVO: TarefasVO): Boolean {
        // The value from getDuplicate_serve picks the DAO call. Code 3 goes to deleteToServer,
        // while codes 0 and 2 go to local insert and update. Code 1 and any other value return
        // false and never reach the DAO.
        return when (tarefasVO.getDuplicate_serve()) {
            0 -> tarefasDAO.insertToLocal(tarefasVO)
            3 -> tarefasDAO.deleteToServer(tarefasVO)
            2 -> tarefasDAO.updateToLocal(tarefasVO)
            else -> false
        }
    }

    /**
     * Like the other revenue properties below, this reads the DAO again on every access and
     * returns its label-to-value map as is.
     */
    val receitasToDay: Map<String, Float>
        get() = tarefasDAO.receitasToDay

    fun getListExplandableReceitas(calendar: Calendar, dateFim: String, orderBy: String, statusAgendamento: Int): List<*> {
        return tarefasDAO.getListExplandableReceitas(calendar)
    }

    fun getListExplandableReceitas(calendar: Calendar): List<*> {
        return tarefasDAO.getListExplandableReceitas(calendar)
    }

    val receitasToDayPrevius: Map<String, Float>
        get() = tarefasDAO.receitasToDayPrevius

    fun getTarefaForDate(dateInicio: String, dateFim: String, orderBy: String, statusAgendamento: Int): List<TarefasVO> {
        return tarefasDAO.getTarefaForDate(dateInicio, dateFim, orderBy, statusAgendamento)
    }

    fun getTotalReceitasFromCliente(idCliente: Int): Double? {
        return tarefasDAO.getTotalReceitasFromCliente(idCliente)
    }

    fun getUltimaVistaFromCliente(idCliente: Int): String {
        return tarefasDAO.getUltimaVistaFromCliente(idCliente)
    }

    /**
     * Returns the DAO's SparseIntArray directly, so its keys and counts are whatever the DAO puts
     * in.
     */
    fun getCountTarefasFromClientes(idCliente: Int): SparseIntArray {
        return tarefasDAO.getCountTarefasFromClientes(idCliente)
    }

    fun getTarefaForDate(calendar: Calendar, orderBy: String, statusAgendamento: Int): List<TarefasVO> {
        return tarefasDAO.getTarefaForDate(calendar, orderBy, statusAgendamento)
    }

    fun getReceitasFromDate(dateInicio: String, dateFim: String): Map<String, Float> {
        return tarefasDAO.getReceitasFromDate(dateInicio, dateFim)
    }

    fun getSumReceitas(dateInicio: String, dateFim: String): List<LineChartCustom.DataValueLineChart> {
        return tarefasDAO.getSumReceitas(dateInicio, dateFim)
    }

    fun getSumReceitas(calendar: Calendar): List<LineChartCustom.DataValueLineChart> {
        return tarefasDAO.getSumReceitas(calendar)
    }

    fun getListFromStatus(statusAgendamentoPendente: Int, ordeBy: String): List<TarefasVO> {
        return tarefasDAO.getListFromStatus(statusAgendamentoPendente, ordeBy)
    }

    val receitasToMonth: Map<String, Float>
        get() = tarefasDAO.getReceitasToMonth()

    val receitasToMonthPrevius: Map<String, Float>
        get() = tarefasDAO.getReceitasToMonthPrevius()

    fun getReceitasFromDate(calendar: Calendar): Map<String, Float> {
        return tarefasDAO.getReceitasFromDate(calendar, 2)
    }

    val receitasToYear: Map<String, Float>
        get() = tarefasDAO.getReceitasToYear()

    fun getFiveFiels(dateStart: String, dateEnd: String): List<FiveClientesVO> {
        return tarefasDAO.getFiveFielsClients(dateStart, dateEnd)
    }

    fun getFiveFiels(calendar: Calendar): List<FiveClientesVO> {
        return tarefasDAO.getFiveFielsClients(calendar)
    }

    val receitasWeekPrevius: Map<String, Float>
        get() = tarefasDAO.getReceitasWeekPrevius()

    val receitasWeek: Map<String, Float>
        get() = tarefasDAO.getReceitasWeek()

    /**
     * Passes on the DAO's Boolean unchanged; the local only holds it before returning.
     */
    val pendingApuration: Boolean
        get() {
            val list = tarefasDAO.getPendingApuration()
            return list
        }

    val listParcelPayment: List<*>
        get() = tarefasDAO.getListParcelPayment()

    companion object {
        // Builds, fills and shows the detail dialog for one task, and returns it already visible.
        // The parcels are loaded first, so the task must have an id: the !! throws if
        // get_idtarefas is null.
        fun dialogDetalhes(context: Context, vo: TarefasVO): Dialog {
            val servicosBusiness = ServicosBusiness(context)
            val produtosBusiness = ProdutosBusiness(context)
            val parcelaBusiness = ParcelaBusiness(context)
            val listParcelas = parcelaBusiness.getListByIdTarefas(vo.get_idtarefas()!!)
            val dialog = Dialog(context, R.style.customDialog)
            // The layout is inflated with a null parent and then set as the dialog content, so the
            // views found below belong to this dialog.
            val root = LayoutInflater.from(context).inflate(R.layout.dialog_detalhes, null)
            val imv = root.findViewById<View>(R.id.imv) as SimpleDraweeView
            val txtNome = root.findViewById<View>(R.id.txtNome) as TextView
            val txtServicos = root.findViewById<View>(R.id.txtServicos) as TextView
            val txtDataHora = root.findViewById<View>(R.id.txtDataHora) as TextView
            val edtValorCobrado = root.findViewById<View>(R.id.edtValorCobrado) as TextView
            val edtValorCobradoComDesconto = root.findViewById<View>(R.id.edtValorCobradoComDesconto) as TextView
            val edtDinheiro = root.findViewById<View>(R.id.edtDinheiro) as TextView
            val edtDebito = root.findViewById<View>(R.id.edtDebito) as TextView
            val edtCredito = root.findViewById<View>(R.id.edtCredito) as TextView
            val edtCheque = root.findViewById<View>(R.id.edtCheque) as TextView
            val edtValorDesconto = root.findViewById<View>(R.id.edtValorDesconto) as TextView
            val txtValorPago = root.findViewById<View>(R.id.txtValorPago) as TextView
            val txtValorPendente = root.findViewById<View>(R.id.txtValorPendente) as TextView
            val txtObs = root.findViewById<View>(R.id.txtObs) as TextView
            val txtObResult = root.findViewById<View>(R.id.txtObResult) as TextView
            val rootDetalhes = root.findViewById<View>(R.id.rootDetalhes) as LinearLayout
            val rootDetalhesResult = root.findViewById<View>(R.id.rootDetalhesResult) as LinearLayout
            dialog.setContentView(root)
            FrescoCustom.setImageFresco(vo.getFoto(), imv)
            // An empty service text hides the whole details block, and an empty result note hides
            // the result block on the next line.
            if (vo.getServico().equals("", ignoreCase = true)) Send.hideView(rootDetalhes)
            if (vo.getObsresultado().equals("", ignoreCase = true)) Send.hideView(rootDetalhesResult)
            // These four running totals start at zero, so a payment type with no paid parcels
            // still shows a formatted zero.
            var dinheiro = 0.0
            var debito = 0.0
            var credito = 0.0
            var cheque = 0.0
            // Soma apenas as parcelas pagas (status 2) por forma de pagamento
            listParcelas.forEach {
                // Only parcels with status 2 are counted, and only types 0 to 3. For example, a
                // paid type 0 parcel of 50.0, a paid type 2 parcel of 30.0 and a status 1 type 1
                // parcel of 20.0 give dinheiro 50.0, credito 30.0, debito 0.0 and cheque 0.0.
                if (it.getStatus_payment() == 2) {
                    when (it.getType_payment()) {
                        0 -> dinheiro += it.getValue_price()
                        1 -> debito += it.getValue_price()
                        2 -> credito += it.getValue_price()
                        3 -> cheque += it.getValue_price()
                    }
                }
            }
            txtNome.setText(vo.getNome())
            // Joda parses the stored date with DateUtilsJoda.formatDate and prints it as a medium
            // date in the default locale, then adds " às " and the time. A date that does not
            // match that format makes Joda throw.
            txtDataHora.setText(DateTimeFormat.mediumDate().print(LocalDateTime.parse(vo.getDataagendada(), DateUtilsJoda.formatDate)) + " às " + vo.getHora())
            edtValorCobrado.setText(MoneyValue.formatMonetaryLocale(vo.getValorcobrado()))
            edtDinheiro.setText(MoneyValue.formatMonetaryLocale(verifyValor(dinheiro)))
            edtDebito.setText(MoneyValue.formatMonetaryLocale(verifyValor(debito)))
            edtCredito.setText(MoneyValue.formatMonetaryLocale(verifyValor(credito)))
            edtCheque.setText(MoneyValue.formatMonetaryLocale(verifyValor(cheque)))
            edtValorCobradoComDesconto.setText(MoneyValue.formatMonetaryLocale(verifyValor(vo.getValorcobradodesc())))
            // An empty discount string is shown as the fixed text "Sem desconto" instead of a
            // value.
            edtValorDesconto.setText(if (!vo.getDesconto().equals("", ignoreCase = true)) vo.getDesconto() else "Sem desconto")
            // The paid amount is the sum of the four totals, so with the parcels in the example
            // above it shows 80.0. Paid parcels of any other type are not included.
            txtValorPago.setText(MoneyValue.formatMonetaryLocale(dinheiro + debito + credito + cheque))
            txtValorPendente.setText(MoneyValue.formatMonetaryLocale(verifyValor(vo.getValorpendente())))
            txtObs.setText(vo.getServico())
            val servicos = servicosBusiness.getServicosSelectFormatedSmall(vo)
            val produtos = produtosBusiness.getProdutosSelectFormatedSmall(vo)
            // The service and product texts are joined with no separator, and the view is hidden
            // only when both are empty.
            if (servicos.equals("", ignoreCase = true) && produtos.equals("", ignoreCase = true)) Send.hideView(txtServicos) else txtServicos.setText(servicos + produtos)
            txtObResult.setText(vo.getObsresultado())
            dialog.show()
            return dialog
        }

        // Turns a null amount into 0.0 so the formatter always gets a number; a task with a null
        // pending value shows a formatted zero.
        fun verifyValor(valor: Double?): Double? {
            return valor ?: 0.0
        }
    }

}
