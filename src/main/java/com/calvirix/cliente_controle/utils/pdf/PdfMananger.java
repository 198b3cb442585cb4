/*
 * Builds PDF reports on a background thread and then offers to open the finished file. Each public
 * method wraps its report-building steps in a BuilderListener lambda and hands it to
 * StartGenatePDF, which shows a progress dialog, runs the lambda on a worker thread, and then
 * shows either a success dialog or an error alert. The lambda stores the finished document's path
 * in the shared pathFilePDF field before returning true, and the success dialog's button later
 * reads that field. Each report section follows the same sequence: addParagraph and setInDocument
 * for a heading, addRowWhite for spacing, and tables filled with columns, then entries, then
 * buildTable.
 */
package com.calvirix.cliente_controle.utils.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.RelatorioBusiness;
import com.calvirix.cliente_controle.dao.DespesasDAO;
import com.calvirix.cliente_controle.dao.TarefasDAO;
import com.calvirix.cliente_controle.interfaces.BuilderListener;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ComissaoVO;
import com.calvirix.cliente_controle.pojo.DespesasVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.pieChart.PieChartDespesa;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.FileUtils;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.PhoneNumberFormatter;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.pdf.PDF.Builder;
import com.calvirix.cliente_controle.utils.pdf.PDF.TABLE;
import com.calvirix.cliente_controle.utils.pdf.pojo.EntryTable;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;

import ir.pkokabi.alertview.AlertView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

import static com.calvirix.cliente_controle.utils.pdf.PDF.ACCENT_DARK;
import static com.calvirix.cliente_controle.utils.pdf.PDF.RED;
import static com.calvirix.cliente_controle.utils.pdf.utils.PdfConstants.BOLD;
import static com.calvirix.cliente_controle.utils.pdf.utils.PdfConstants.FONT_NORMAL;

/**
 * Holds the Context used for the DAOs, the business classes, the dialogs and the viewer intent,
 * plus the path of the most recently finished PDF.
 */
public class PdfMananger {
    private Context context;
    /**
     * Folder name passed to the PDF Builder for the period report; the client list passes the same
     * text as a literal.
     */
    public static final String FOLDER_HISTORY = "Relatorios";
    /**
     * Null until a build lambda reaches its getPathDocument call; the success dialog's open button
     * builds a File from whatever value it holds at click time.
     */
    private String pathFilePDF;
    public PdfMananger(Context context){
        this.context = context;
    }

    /**
     * Declared as an inner class so it can read the enclosing manager's context and pathFilePDF;
     * the annotation silences lint's warning about a non-static AsyncTask.
     */
    @SuppressLint("StaticFieldLeak")
    private class  StartGenatePDF extends AsyncTask<Void, Void, Boolean>{
        private AlertDialogGif.Builder progreesDialog;
        private BuilderListener listener;

        /**
         * The listener is the whole job: its build result decides which dialog onPostExecute
         * shows.
         */
        public StartGenatePDF(BuilderListener listener){
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the work starts; the dialog is kept in a field so
            // onPostExecute can dismiss it afterwards.
            progreesDialog = new AlertDialogGif.Builder(context);
            progreesDialog.setTitle(R.string.title_alert_build_pdf);
            progreesDialog.setMessage(R.string.body_alert_loading);
            progreesDialog.setType(TypeAlert.ALERT_PROGRESS);
            progreesDialog.build();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs on the worker thread; the Boolean returned by the lambda becomes the success
            // argument of onPostExecute.
            return listener.build();
        }

        @Override
        protected void onPostExecute(Boolean success) {
           // Only runs on the main thread after the build finishes; the progress dialog is
           // dismissed on both outcomes before the result dialog or error alert is shown.
           if(success){
               progreesDialog.dismiss();
               // Reuses the same field for the success dialog, so the dismiss call inside the
               // click handler closes this new dialog, not the progress one.
               progreesDialog = new AlertDialogGif.Builder(context);
               progreesDialog.setTitle(R.string.title_alert_sucess);
               progreesDialog.setMessage(R.string.body_alert_success);
               progreesDialog.setType(TypeAlert.ALERT_SUCCESS);
               progreesDialog.setPositiveBtnText(R.string.navigation_drawer_open);
               progreesDialog.OnPositiveClicked(() -> {
                   progreesDialog.dismiss();
                   // On Android Q and later the file is opened through FileUtils; on older
                   // versions a plain ACTION_VIEW intent carrying a file Uri is started instead.
                   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                       FileUtils.Companion.openFile(context, new File(pathFilePDF));
                   }else{
                       Intent intent = new Intent(Intent.ACTION_VIEW);
                       intent.setData(Uri.fromFile(new File(pathFilePDF)));
                       context.startActivity(intent);
                   }
               });
               progreesDialog.build();
           }else{
               progreesDialog.dismiss();
               // Error alert with a fixed message; the cause has already been logged inside the
               // lambda.
               new AlertView(context, "Erro ao gerar PDF.", 0);
           }
            super.onPostExecute(success);
        }
    }

    /**
     * Collects tasks, product expenses, commissions and expenses for the period, each queried with
     * both dates printed by DateUtilsJoda.formatDate, before anything is written to the PDF. A
     * section appears only when its list is non-empty, so a period with no data still produces a
     * document holding just the title and date lines.
     */
    public void buildRelatorios(LocalDate dateStart, LocalDate dateEnd){
        BuilderListener listener = () -> {
            Log.d("DebugTag", String.valueOf(dateStart));
            Log.d("DebugTag", String.valueOf(dateEnd));
            try{
                TarefasDAO tarefasDAO = new TarefasDAO(context);
                DespesasDAO despesasDAO = new DespesasDAO(context);

                RelatorioBusiness relatorioBusiness = new RelatorioBusiness(context);
                // bloco tarefas
                List<TarefasVO> list = new ArrayList<>(tarefasDAO.getListPeriodo(DateUtilsJoda.formatDate.print(dateStart), DateUtilsJoda.formatDate.print(dateEnd), 2));
                // bloco produtos + categorias
                List<PieChartDespesa> listPieChartDespesas = new ArrayList<>(relatorioBusiness.getListPieChartProdutos(DateUtilsJoda.formatDate.print(dateStart), DateUtilsJoda.formatDate.print(dateEnd)));
                // bloco comissoes
                List<ComissaoVO> listComissoes = new ArrayList<>(relatorioBusiness.getListComissaoFromDate(DateUtilsJoda.formatDate.print(dateStart), DateUtilsJoda.formatDate.print(dateEnd)));
                // bloco despesas
                List<DespesasVO> listDespesas = new ArrayList<>(despesasDAO.getExpensesByDate(1, DateUtilsJoda.formatDate.print(dateStart), DateUtilsJoda.formatDate.print(dateEnd)));

                // The file name gets a timestamp down to the second, so runs in different seconds
                // get different names, while two runs within the same second get the same name.
                Builder pdf = new Builder(context, FOLDER_HISTORY, "Relatorio" + DateTimeFormat.forPattern("dd_MM_yyyy_HH_mm_ss").print(LocalDateTime.now()), PageSize.A4);
                pdf.addParagraph("Relatório",1,  BOLD);
                pdf.setInDocument();
                pdf.addRowWhite();

                // The generation date printed with the device's default time zone, separate from
                // the requested period printed below it.
                pdf.addParagraph( "" +  DateTimeFormat.mediumDate().print(LocalDateTime.now(DateTimeZone.getDefault())), 2,  FONT_NORMAL);
                pdf.setInDocument();
                pdf.addRowWhite();
                pdf.addParagraph("Início: " + DateTimeFormat.mediumDate().print(dateStart) + "     Até : " + (DateTimeFormat.mediumDate().print(dateEnd)), 1, BOLD);
                pdf.setInDocument();
                pdf.addRowWhite();

                // Created before the size check but only filled and built when there are tasks.
                TABLE table = pdf.createTable();

                if(list.size() > 0){
                    pdf.addParagraph("Agendamentos", 1, BOLD);
                    pdf.setInDocument();
                    pdf.addRowWhite();

                   table.setBgColorColumns(ACCENT_DARK);
                   table.addCollumn("#");
                   table.addCollumn("Nome");
                   table.addCollumn("Valor Cobrado");
                   table.addCollumn("Valor Pago");
                   table.addCollumn("Valor pendente");
                   table.addCollumn("Data");

                   int i = 1;
                   double total_revenue = 0;
                   double total_pendent = 0;
                   for(TarefasVO tarefasVO : list){
                       // The sum is a boxed Double that is unboxed on the next line; a null here
                       // would throw and, since this section has no inner try, the outer catch
                       // would make the whole report fail.
                       Double value_paid = relatorioBusiness.getSumPaidByIdTarefas(tarefasVO.get_idtarefas());
                       // Pending is charged minus paid, clamped at zero when shown and summed:
                       // charged 100 and paid 120 gives -20, so the row shows 0, total_pendent
                       // adds 0, and total_revenue adds the full 120.
                       double value_pendent_tmp = tarefasVO.getValorcobrado() - value_paid;
                       table.addEntry(new EntryTable(String.valueOf(i), null));
                       table.addEntry(new EntryTable(tarefasVO.getNome(), null));
                       table.addEntry(new EntryTable(MoneyValue.formatMonetaryLocale(tarefasVO.getValorcobrado()), null));
                       table.addEntry(new EntryTable(MoneyValue.formatMonetaryLocale(value_paid), null));
                       table.addEntry(new EntryTable(MoneyValue.formatMonetaryLocale(Math.max(value_pendent_tmp, 0.00)), null));

                       // Stored dates are expected as yyyy-MM-dd and are printed day first with
                       // slashes; a value in any other form makes parse throw, which fails the
                       // whole report.
                       table.addEntry(new EntryTable(DateTimeFormat.forPattern("dd/MM/yyyy").print(LocalDate.parse(tarefasVO.getDataagendada(), DateTimeFormat.forPattern("yyyy-MM-dd"))),null));
                       total_revenue += value_paid;
                       total_pendent += Math.max(value_pendent_tmp, 0.00);
                       i += 1;
                   }
                   table.buildTable();

                   pdf.addRowWhite();
                    TABLE table_footer = pdf.createTable();
                    // Copy of the running total used for the footer table.
                    double finalTotal_revenue = total_revenue;
                    table_footer.setBgColorColumns(ACCENT_DARK);
                       table_footer.addCollumn("Total Pago");
                       table_footer.addCollumn("Total Pendente");

                       table_footer.addEntry(new EntryTable(MoneyValue.formatMonetaryLocale(finalTotal_revenue), null));
                       table_footer.addEntry(new EntryTable(MoneyValue.formatMonetaryLocale(total_pendent), null));
                       table_footer.buildTable();
                       pdf.addRowWhite();
                  }
                if(listDespesas.size() > 0){
                    // Failures in this section are only logged; the later sections, finish and the
                    // true result still follow.
                    try{
                        pdf.addParagraph("Despesas", 1, BOLD);
                        pdf.setInDocument();
                        pdf.addRowWhite();

                        TABLE table_expenses = pdf.createTable();
                        table_expenses.setBgColorColumns(RED);
                        table_expenses.addCollumn("Descrição");
                        table_expenses.addCollumn("Data");
                        table_expenses.addCollumn("Total");

                        for(DespesasVO tmp : listDespesas){
                            // A missing description is shown as "---" so the row keeps all three
                            // cells and the columns stay aligned.
                            table_expenses.addEntry(new EntryTable( (tmp.getDescription() != null) ? tmp.getDescription() : "---",  null));
                            table_expenses.addEntry(new EntryTable(DateTimeFormat.forPattern("dd/MM/yyyy").print(LocalDate.parse(tmp.getDate_operation(), DateTimeFormat.forPattern("yyyy-MM-dd"))),null));
                            table_expenses.addEntry(new EntryTable(MoneyValue.formatMonetaryLocale(tmp.getValue_price()),null));
                        }
                        table_expenses.buildTable();
                        pdf.addRowWhite();
                    }catch (Exception e){
                           Log.d("DebugTag", String.valueOf(e.getMessage()));
                    }
                }

                // table_prod_expense
                if(listPieChartDespesas.size() > 0){
                    // Same isolation as the expense section: an exception here is logged and the
                    // report carries on.
                    try{
                        pdf.addParagraph("Despesas Produtos", 1, BOLD);
                        pdf.setInDocument();
                        pdf.addRowWhite();

                        TABLE table_prod_expense = pdf.createTable();
                        table_prod_expense.setBgColorColumns(RED);
                        table_prod_expense.addCollumn("Nome");
                        table_prod_expense.addCollumn("Categoria");
                        table_prod_expense.addCollumn("Total");

                        for(PieChartDespesa tmp  :listPieChartDespesas){
                            double value = tmp.getTotal_value();
                            // A missing product or category is replaced by "---", keeping three
                            // cells per row.
                            table_prod_expense.addEntry(new EntryTable((tmp.getProdutoVO() != null) ? tmp.getProdutoVO().getNome_produto() : "---", null));
                            table_prod_expense.addEntry(new EntryTable((tmp.getCategoriaVO() != null) ? tmp.getCategoriaVO().getNomeCategoria() : "---",null));
                            table_prod_expense.addEntry(new EntryTable(MoneyValue.formatMonetaryLocale(value),(null)));
                        }
                        table_prod_expense.buildTable();
                        pdf.addRowWhite();
                    }catch (Exception e){
                        Log.d("DebugTag", String.valueOf(e.getMessage()));
                    }
                }
                // table_comissoes
                if(listComissoes.size() > 0){
                    // Commission errors are caught locally too, so only a failure in the tasks
                    // section, the header or finish stops the report.
                    try {
                        pdf.addParagraph("Despesas Comissões", 1, BOLD);
                        pdf.setInDocument();
                        pdf.addRowWhite();
                        TABLE table_comissoes = pdf.createTable();
                        table_comissoes.setBgColorColumns(RED);

                        table_comissoes.addCollumn("Nome");
                        table_comissoes.addCollumn("Comissão");
                        table_comissoes.addCollumn("Total");

                        for(ComissaoVO comissaoVO  :listComissoes){
                            table_comissoes.addEntry(new EntryTable((comissaoVO.getName_professional() != null) ? comissaoVO.getName_professional() : "---", null));
                            // The calculated commission comes before the total it was taken from,
                            // matching the column order set above.
                            table_comissoes.addEntry(new EntryTable(MoneyValue.formatMonetaryLocale(comissaoVO.getValue_calculated()),  null));
                            table_comissoes.addEntry(new EntryTable(MoneyValue.formatMonetaryLocale(comissaoVO.getValue_total()),  null));
                        }
                        table_comissoes.buildTable();
                        pdf.addRowWhite();
                    }catch (Exception e){
                        Log.d("DebugTag", String.valueOf(e.getMessage()));
                    }
                }
                // The document is finished before its path is read, and the path is stored before
                // returning true because the success dialog's button uses it.
                pdf.finish();
                pathFilePDF = pdf.getPathDocument();

                return true;
            }catch (Exception e){
                // Any exception outside the inner try blocks, including failures during the data
                // queries or the tasks table, ends the build with false and triggers the error
                // alert.
                Log.d("DebugTag", String.valueOf(e.getMessage()));
                return false;
            }
        };
        // Starts the task; AsyncTask requires execute to be called from the main thread, where
        // onPreExecute then runs.
        new PdfMananger.StartGenatePDF(listener).execute();
    }

    /**
     * Lists every client returned by the business layer in a single table under a fixed file name,
     * so each run uses the same name.
     */
    public void builderListClientes(){
           BuilderListener listener = () -> {
               ClientesBusiness clientesDAO = new ClientesBusiness(context);
               try {
                   TABLE main_table;
                   // The folder is the same literal as FOLDER_HISTORY, so both report kinds end up
                   // in one folder.
                   Builder pdf  = new Builder(context, "Relatorios", "My_clients", PageSize.A4);
                   pdf.addParagraph(DateTimeFormat.mediumDate().print(LocalDateTime.now(DateTimeZone.getDefault())), 2, FONT_NORMAL);
                   pdf.setInDocument();

                   pdf.addParagraph("Meus Clientes",1,  BOLD);
                   pdf.setInDocument();
                   pdf.addRowWhite();

                   main_table = pdf.createTable();

                   main_table.setBgColorColumns(ACCENT_DARK);
                   main_table.addCollumn("Nome");
                   main_table.addCollumn("Endereço");
                   main_table.addCollumn("Fone");
                   main_table.addCollumn("Email");
                   main_table.addCollumn("Cadastro");

                   // Fetched after the header and columns are set up, inside the same try, so an
                   // empty result still yields a document with the column row only.
                   List<ClienteVo> clienteVos = clientesDAO.getListAll(null);
                   for(ClienteVo clienteVo : clienteVos){
                       main_table.addEntry(new EntryTable(clienteVo.getNome(),  null));
                       // Street and number are joined with a comma; string concatenation turns a
                       // null part into the text "null".
                       main_table.addEntry(new EntryTable(clienteVo.getRua() + "," +  clienteVo.getNumero(), null));
                       main_table.addEntry(new EntryTable(PhoneNumberFormatter.getInstance(context).format(clienteVo.getCel()),  null));
                       main_table.addEntry(new EntryTable(clienteVo.getEmail(), null));
                       // The registration date is printed exactly as stored, unlike the period
                       // report, which reformats its dates.
                       main_table.addEntry(new EntryTable(clienteVo.getDatacadastro(),null));
                   }
                   main_table.buildTable();
                   pdf.finish();
                   pathFilePDF = pdf.getPathDocument();
                   return true;
               } catch (FileNotFoundException | DocumentException e) {
                   e.printStackTrace();
                   return false;
               }
           };
           new PdfMananger.StartGenatePDF(listener).execute();
    }
}
