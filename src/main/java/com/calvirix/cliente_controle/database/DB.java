/*
 * Builds and migrates the app's local SQLite database, usuarios.db, through Android's
 * SQLiteOpenHelper. The constructor only records the name, version and Context. The helper later
 * calls onCreate for a database that does not exist yet, which runs the CREATE TABLE strings below
 * plus inline ones and seeds two default rows. It calls onUpgrade when the stored version is below
 * DB_VERSION. onUpgrade works inside one transaction: it adds columns older installs lack and
 * resets the per-row duplicate_server or duplicate_serve flags to 0, or, when the target is 39,
 * starts background threads that reschedule SMS work, rewrite tasks and rename a device calendar.
 */
package com.calvirix.cliente_controle.database;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.CalendarContract;

import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;

public class DB extends SQLiteOpenHelper {
    /**
     * File name inside the app's database directory. ExportImportDB keeps its own copy of this
     * string, so both must change together or its backups copy a different file.
     */
    private static String DB_NAME = "usuarios.db";
    /**
     * Raising this number makes the helper call onUpgrade with newVersion equal to it on the next
     * open. onUpgrade only has branches for 39, 40, 42 and 43, so any other value needs its own
     * branch there; otherwise the upgrade commits with no schema change.
     */
    private static int DB_VERSION = 43;
    /**
     * Read only by the version 39 branch of onUpgrade, to build SMSBusiness and TarefasBusiness
     * and to reach the content resolver.
     */
    private Context context;


    /**
     * Schema for the clientes table on a new install. It already holds uid, token and
     * send_whatsapp_link, the columns onUpgrade adds with ALTER TABLE, so a fresh database never
     * needs those ALTERs. A column added later has to go both here and in onUpgrade. SQLite does
     * not enforce the VARCHAR(n) lengths; they only give the column text affinity.
     */
    private static String SQL_CLIENTES_UPGRADE =
            "CREATE TABLE if not exists [clientes]( " +
                    "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "[nome] VARCHAR(50), " +
                    "[rua] VARCHAR(30)," +
                    "[uid] TEXT," +
                    "[token] TEXT," +
                    "[numero] VARCHAR(10)," +
                    "[cidade] VARCHAR(20)," +
                    "[uf] VARCHAR(3)," +
                    "is_active INTEGER DEFAULT 1," +
                    "send_whatsapp_link INTEGER DEFAULT 0," +
                    "favorite INTEGER DEFAULT 0," +
                    "[bairro] VARCHAR(20)," +
                    "[cep] VARCHAR(10)," +
                    "[cnpjcpf] VARCHAR(15)," +
                    "[rg] VARCHAR(15), " +
                    " [email] VARCHAR(50)," +
                    "[telefone] VARCHAR(10)," +
                    "[cel] VARCHAR(10)," +
                    "[data] VARCHAR(10)," +
                    "[obs] VARCHAR(100)," +
                    "[datanasc] VARCHAR(20), " +
                    "[foto] VARCHAR(500), " +
                    "[org_expedidor] TEXT , " +
                     "[fototrabalhos] VARCHAR(500), " +
                    "[numero_de_visitas] INTEGER, " +
                     "[cartao_ativo] INTEGER," +
                     "[saldo_cxa] DOUBLE DEFAULT 0,"+
                    "[duplicate_server] INTEGER (2) DEFAULT 0);";

    /**
     * Schema for tarefas. _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the
     * rowid, and an insert without an id takes one more than the current largest; this can reuse
     * the id of a deleted last row. The column serviço has a non-ASCII name, so every query naming
     * it must use the same character. The sizes after DOUBLE and INTEGER are accepted by SQLite
     * but limit nothing.
     */
    private static String SQL_TAREFAS = "CREATE TABLE if not exists [tarefas] ( " +
            "[_id] INTEGER PRIMARY KEY , " +
            "[nome] VARCHAR(50), " +
            "[serviço] VARCHAR(200)," +
            "[obsResultado] VARCHAR(500)," +
            "[dataagendada] VARCHAR(10),"+
            "[hora] VARCHAR(10)," +
            "[horaTermino] VARCHAR(10),"+
            "[foto] VARCHAR(300),"+
            "[telefone] VARCHAR(20)," +
            "[idcontatos] INTEGER(20)," +
            "[idsemana] INTEGER(5)," +
            "[dia] INTEGER(3)," +
            "[valorCobrado] DOUBLE(30)," +
            "[valorPendente] DOUBLE(30)," +
            "[valortotal] DOUBLE(30)," +
            "[valorCobradoDesc] DOUBLE(30) DEFAULT 0," +
            "[statusPagamentos] INTEGER(1)," +
            "[_idCalendar] INTEGER DEFAULT 1," +
            "[statusAgendamento] INTEGER(1)," +
            "[periodo_inicial] VARCHAR(50),"+
            "[periodo_final] VARCHAR(50)," +
            "[pg_card_debito] DOUBLE(50) DEFAULT 0,"+
            "[pg_card_credito] DOUBLE(50) DEFAULT 0,"+
            "[pg_cheque] DOUBLE(50) DEFAULT 0,"+
            "[saldo_cxa] DOUBLE DEFAULT 0," +
            "[servicosSelected] TEXT," +
            "[desconto] VARCHAR(10) DEFAULT ''," +
            "[typePayment] INTEGER(10) DEFAULT 0,"+
            "[_idProfessional] INTEGER DEFAULT 0,"+
            "[isbloqueioactive] INTEGER DEFAULT 0,"+
            "[products_selected] TEXT , "+
            "[duplicate_server] INTEGER(2) DEFAULT 0);";


    /**
     * Schema for servicos. preco and _id_categoria default to 0, so a row inserted without them
     * reads back 0 rather than null.
     */
    private static String SQL_SERVICOS = "CREATE TABLE if not exists [servicos]( " +
            "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "[nome_servico] VARCHAR(200), " +
            " [preco] DOUBLE(40) DEFAULT 0," +
            "[_id_categoria] INTEGER  DEFAULT 0," +
            "[serviço] VARCHAR(200)," +
            "[periodo_final] VARCHAR(50)," +
            "[duplicate_server] INTEGER (2) DEFAULT 0);";


    /**
     * Schema for alarmes. mills and millsSms are VARCHAR, so values written there are stored with
     * text affinity and compare as text. id_scheduler is listed for new installs and is added by
     * ALTER for databases older than version 39.
     */
    private static String SQL_ALARMES = "CREATE TABLE if not exists [alarmes] ( " +
            "[_id] INTEGER PRIMARY KEY , " +
            "[mills] VARCHAR(300)," +
            "[idcontato] INTEGER(300)," +
            "[obsagendamento] VARCHAR(300)," +
            "[statusAgendamento] INTEGER(1)," +
            " [smsAtivo] INTEGER(2)," +
            "[id_scheduler] INTEGER," +
            " [millsSms] VARCHAR(300)," +
            "[duplicate_server] INTEGER (2) DEFAULT 0);";


    /**
     * Schema for the SMS table, whose name comes from GlobalValues.TABLE_SMS. onUpgrade alters and
     * updates a table literally named sms_booking, so the two refer to the same table only while
     * that constant holds this name. model and id_scheduler, which onUpgrade adds to older
     * databases, are already listed here.
     */
    private static String SQL_SMS_BOKKINGS = "CREATE TABLE if not exists [" + GlobalValues.TABLE_SMS + "] ( " +
            "[_id] INTEGER PRIMARY KEY ," +
            "[_idTarefa] INTEGER," +
            "[model] INTEGER, " +
            "[nome] VARCHAR(50)," +
            "[dataagendada] VARCHAR(10)," +
            "[hora] VARCHAR(10)," +
            "[mills] INTEGER," +
            "[body_sms] VARCHAR(300)," +
            "[status_invite_sms] INTEGER(1)," +
            "[id_scheduler] INTEGER," +
            "[telefone] VARCHAR(20)," +
            "[getToServer] INTEGER DEFAULT 0,"+
            "[type_sms] INTEGER DEFAULT 0,"+
            "[duplicate_server] INTEGER (2) DEFAULT 0);";


    /**
     * Schema for cartao_fidelidade. _idCliente is the primary key, so there is at most one row per
     * value, and a plain second insert with the same value fails with a constraint error.
     * typePromo defaults to 1 and pref_logo_promo to 0.
     */
    private static String SQL_CARTAO_FIDELIDADE = "CREATE TABLE if not exists [cartao_fidelidade] ( " +
            "_idCliente INTEGER PRIMARY KEY  ," +
            "idcontatos INTEGER," +
            "pref_logo_promo INTEGER DEFAULT 0, " +
            "qntDiaPromo INTEGER , " +
            "qntImgView INTEGER ," +
            "titulo_promo TEXT, " +
            "nomeProprietario VARCHAR(50) ," +
            "logoImage TEXT , " +
            "nomeCliente VARCHAR(200) ," +
            "descPromo VARCHAR(300) , " +
            "theme INTEGER ," +
            "dataEmissao VARCHAR(10), " +
            "contatoProprietario VARCHAR(100)," +
            "cartao_ativo INTEGER," +
            "typePromo INTEGER DEFAULT (1)," +
            "potuacaoAtual INTEGER," +
            "pontuacaoTotal INTEGER," +
            "valorBase DOUBLE ,"+
            "pontoBase INTEGER,"+
            "foto VARCHAR(500)," +
            "[duplicate_server] INTEGER (2) DEFAULT 0 );";


    /**
     * Passes a null cursor factory, so the framework's default cursors are used. The file is not
     * opened or created here; that happens on the first getReadableDatabase or getWritableDatabase
     * call, which is when onCreate or onUpgrade runs.
     */
    public DB(Context context) {
        super(context, DB_NAME
                , null, DB_VERSION);
        this.context = context;


    }


    /**
     * Runs once, when usuarios.db does not exist yet. Each statement is CREATE TABLE IF NOT
     * EXISTS, so rerunning it leaves existing tables untouched. The statements run in order inside
     * one try, so the first that throws stops all later ones, and the exception is discarded
     * without being rethrown.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            db.execSQL(SQL_CLIENTES_UPGRADE);
            db.execSQL(SQL_TAREFAS);
            db.execSQL(SQL_SERVICOS);
            // receypt's flag column is spelled duplicate_serve and has no default, so new rows
            // hold null there until it is set. onUpgrade resets it under this spelling.
            db.execSQL("CREATE TABLE IF NOT EXISTS receypt( "
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "iddocument INTEGER,"
                    + "idtarefa INTEGER,"
                    + "clientname TEXT,"
                    + "date_operation TEXT,"
                    + "detalhes TEXT,"
                    + "hora TEXT,"
                    + "itensservicos TEXT,"
                    + "itensprodutos TEXT,"
                    + "subtotal DOUBLE,"
                    + "total DOUBLE,"
                    + "type_payment INTEGER,"
                    + "gorjeta DOUBLE,"
                    + "desconto DOUBLE," +
                    "duplicate_serve INTEGER );");
            // No table here declares a foreign key, so the order of these CREATE statements does
            // not affect whether they succeed.
            db.execSQL(SQL_CARTAO_FIDELIDADE);
            db.execSQL(SQL_ALARMES);
            db.execSQL(SQL_SMS_BOKKINGS);
            // despesas is the only inline table whose flag is spelled duplicate_server. id_element
            // and id_categoria default to 0.
            db.execSQL("CREATE TABLE IF NOT EXISTS despesas( "
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "id_element INTEGER DEFAULT 0,"
                    + "id_categoria INTEGER DEFAULT 0,"
                    + "description TEXT,"
                    + "date_operation TEXT,"
                    + "observation TEXT,"
                    + "status_payment INTEGER,"
                    + "type INTEGER,"
                    + "[duplicate_server] INTEGER (2) DEFAULT 0 ,"
                    + "value_price DOUBLE );");
            // professional's duplicate_serve, _idCalendar and color_calendar have no default, so
            // rows inserted without them hold null. Only value_price defaults, to 0.
            db.execSQL("CREATE TABLE IF NOT EXISTS professional( "
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "_uIDProfessional TEXT,"
                    + "_uID TEXT,"
                    + "cel TEXT,"
                    + "password TEXT,"
                    + "email TEXT,"
                    + "image_profile TEXT,"
                    + "keyBase64 TEXT,"
                    + "name_foto TEXT,"
                    + "nivelControler INTEGER,"
                    + "nomeEstabelecimento TEXT,"
                    + "nomeProfessional TEXT,"
                    + "profissao TEXT,"
                    + "_idCalendar INTEGER,"
                    + "color_calendar INTEGER,"
                    + "duplicate_serve INTEGER,"
                    + "value_price DOUBLE DEFAULT 0);");

            // estoque_min, estoque_total and porcao are DOUBLE, so fractional quantities are kept
            // as written.
            db.execSQL("CREATE TABLE IF NOT EXISTS produtos( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "_idcategoria INTEGER,"
                    + "_id_uni_medida INTEGER,"
                    + "_id_fornecedor INTEGER,"
                    + "obs TEXT,"
                    + "nome_produto TEXT,"
                    + "cod_produto TEXT,"
                    + "valor_compra DOUBLE,"
                    + "valor_venda DOUBLE,"
                    + "name_foto TEXT,"
                    + "foto TEXT,"
                    + "estoque_min DOUBLE,"
                    + "estoque_total DOUBLE,"
                    + "porcao DOUBLE,"
                    + "duplicate_serve INTEGER );");

            // nome_categoria has INTEGER affinity, yet a value that is not a number, such as the
            // seed 'Sem Categoria', is kept as text; SQLite does not reject it.
            db.execSQL("CREATE TABLE IF NOT EXISTS categoria( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "nome_categoria INTEGER,"
                    + "index_categoria INTEGER,"
                    + "duplicate_serve INTEGER );");

            // nome_uni_medida has the same INTEGER affinity, and its text seed below is likewise
            // stored as text.
            db.execSQL("CREATE TABLE IF NOT EXISTS uni_medida( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "nome_uni_medida INTEGER,"
                    + "duplicate_serve INTEGER );");
            db.execSQL("CREATE TABLE IF NOT EXISTS fornecedores( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "obs TEXT,"
                    + "nome TEXT,"
                    + "cod TEXT,"
                    + "phone TEXT,"
                    + "celphone TEXT,"
                    + "address TEXT,"
                    + "cidade TEXT,"
                    + "cep TEXT,"
                    + "email TEXT,"
                    + "duplicate_serve INTEGER );");


            db.execSQL("CREATE TABLE IF NOT EXISTS estoque( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "_idproduto INTEGER,"
                    + "date_resposition TEXT,"
                    + "qnt_itens DOUBLE,"
                    + "duplicate_serve INTEGER );");

            // Every payment column defaults to 0, so arithmetic over pg_money, pg_debito,
            // pg_credito and pg_cheque on rows inserted without them meets 0 rather than null.
            db.execSQL("CREATE TABLE IF NOT EXISTS parcelas( "
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "_idTarefa INTEGER,"
                    + "_idcliente INTEGER,"
                    + "number_parcel INTEGER,"
                    + "qnt_parcel INTEGER,"
                    + "status_payment INTEGER,"
                    + "type_parcela INTEGER,"
                    + "date_operation TEXT,"
                    + "date_Payment TEXT,"
                    + "value_price DOUBLE DEFAULT 0,"
                    + "pg_money DOUBLE DEFAULT 0,"
                    + "pg_debito DOUBLE DEFAULT 0,"
                    + "pg_credito DOUBLE DEFAULT 0,"
                    + "pg_cheque DOUBLE DEFAULT 0,"
                    + "duplicate_serve INTEGER (2) DEFAULT 0 ,"
                    + "type_payment INTEGER DEFAULT 0 );");


            db.execSQL("CREATE TABLE IF NOT EXISTS comissoes( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "_idtarefas INTEGER,"
                    + "date_operation TEXT,"
                    + "name_professional TEXT,"
                    + "percent_comission INTEGER DEFAULT 0,"
                    + "value_calculated DOUBLE DEFAULT 0,"
                    + "value_total DOUBLE DEFAULT 0,"
                    + "duplicate_serve INTEGER );");

            // notification and ratings have no duplicate flag, so onUpgrade's reset does not touch
            // them.
            db.execSQL("CREATE TABLE IF NOT EXISTS notification( "
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "status INTEGER,"
                    + "date_notification TEXT,"
                    + "title TEXT,"
                    + "mesage TEXT );");


            db.execSQL("CREATE TABLE IF NOT EXISTS ratings( "
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "id_cliente INTEGER,"
                    + "id_tarefas INTEGER,"
                    + "star_number DOUBLE,"
                    + "date_rating TEXT,"
                    + "coments TEXT );");

            // Seeds categoria with an explicit _id of 0, which AUTOINCREMENT allows. Because 0 is
            // the largest id so far, the next automatic _id is 1. duplicate_serve is 1 here, but
            // the version 42/43 reset in onUpgrade sets it back to 0.
            db.execSQL("INSERT INTO  categoria (_id,nome_categoria,index_categoria,duplicate_serve) VALUES (0,'Sem Categoria',1,1);");
            // Same kind of seed for uni_medida: _id 0, so rows added later start at 1.
            db.execSQL("INSERT INTO uni_medida (_id,nome_uni_medida,duplicate_serve) VALUES (0,'unidade não definida',1);");
        } catch (Exception ignored) {

        }
    }

    /**
     * Branches on newVersion, so a jump across several versions runs only the last matching
     * branch; the 42/43 branch also adds the version 39, 40 and 42 columns an older database
     * lacks.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            // All statements of the chosen branch commit together. setTransactionSuccessful is
            // reached only if none of them throws; otherwise endTransaction rolls them back.
            db.beginTransaction();

            // Reached only when DB_VERSION is exactly 40. It adds the two columns introduced at
            // that version and nothing else.
            if (newVersion == 40) {

                db.execSQL("ALTER TABLE sms_booking ADD model INTEGER; ");
                db.execSQL("ALTER TABLE clientes ADD send_whatsapp_link INTEGER DEFAULT 0; ");

            } else if (newVersion == 42 || newVersion == 43) {

                // Databases below 39 never ran the version 39 ALTERs, so they get id_scheduler
                // here. The background work of the version 39 branch is not repeated.
                if (oldVersion < 39) {
                    db.execSQL("ALTER TABLE sms_booking ADD id_scheduler INTEGER; ");
                    db.execSQL("ALTER TABLE alarmes ADD id_scheduler INTEGER; ");
                }
                // The same columns as the version 40 branch, for databases created before that
                // version.
                if (oldVersion < 40) {
                    db.execSQL("ALTER TABLE sms_booking ADD model INTEGER; ");
                    db.execSQL("ALTER TABLE clientes ADD send_whatsapp_link INTEGER DEFAULT 0; ");
                }
                // ADD fails if the column already exists, so uid and token are added only to
                // databases older than version 42, which do not have them yet.
                if (oldVersion < 42) {
                    db.execSQL("ALTER TABLE clientes ADD uid TEXT;");
                    db.execSQL("ALTER TABLE clientes ADD token TEXT;");
                }
                // Every row of every flagged table is reset to 0 on each run of this branch, using
                // each table's own spelling, duplicate_server or duplicate_serve. If any of these
                // tables is missing, the statement throws and the whole branch, ALTERs included,
                // rolls back.
                db.execSQL("UPDATE clientes set duplicate_server = 0");
                db.execSQL("UPDATE tarefas set duplicate_server = 0");
                db.execSQL("UPDATE servicos set duplicate_server = 0");
                db.execSQL("UPDATE receypt set duplicate_serve = 0");
                db.execSQL("UPDATE cartao_fidelidade set duplicate_server = 0");
                db.execSQL("UPDATE alarmes set duplicate_server = 0");
                db.execSQL("UPDATE sms_booking set duplicate_server = 0");
                db.execSQL("UPDATE despesas set duplicate_server = 0");
                db.execSQL("UPDATE professional set duplicate_serve = 0");
                db.execSQL("UPDATE produtos set duplicate_serve = 0");
                db.execSQL("UPDATE categoria set duplicate_serve = 0");
                db.execSQL("UPDATE categoria set duplicate_serve = 0");
                db.execSQL("UPDATE uni_medida set duplicate_serve = 0");
                db.execSQL("UPDATE estoque set duplicate_serve = 0");
                db.execSQL("UPDATE parcelas set duplicate_serve = 0");
                db.execSQL("UPDATE comissoes set duplicate_serve = 0");

                // Reached only after all ALTERs and resets above succeed, and before the commit.
                // apply() writes the preference asynchronously, and nothing in this class sets it
                // back to false.
                PreferenceDefaultApp.getPreferences().edit().putBoolean("is_update_db", true).apply();


            } else if (oldVersion < newVersion && newVersion == 39) {
                db.execSQL("ALTER TABLE sms_booking ADD id_scheduler INTEGER; ");
                db.execSQL("ALTER TABLE alarmes ADD id_scheduler INTEGER; ");

                try {
                    // SMSBusiness is built on this thread, so a failure to construct it is caught
                    // and printed here. The two calls then run in order on a new thread: cancel
                    // first, then re-add.
                    SMSBusiness smsBusiness = new SMSBusiness(context);
                    new Thread(() -> {
                        //cancela todos os alarmes ativo no momento
                        smsBusiness.cancelSmsActivesOLD();
                        //coloca todos os alarmes no job schedule para funcionar;
                        smsBusiness.addSmsActivesOLD();
                    }).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                new Thread(() -> {
                    try {

                        TarefasBusiness tarefasBusiness = new TarefasBusiness(context);
                        // Each task gets duplicate_server 2 and, by statusAgendamento, calendar id
                        // 8038 for status 1 or 1657 for status 3 or 4; any other status keeps its
                        // current _idCalendar. Tasks are saved back one at a time through
                        // saveInDB.
                        for (TarefasVO tarefas : tarefasBusiness.getListAll()) {

                            tarefas.setDuplicate_server(2);
                            switch (tarefas.getStatusagendamento()) {
                                case 1:
                                    tarefas.set_idcalendar(8038);
                                    break;
                                case 3:
                                    tarefas.set_idcalendar(1657);
                                    break;
                                case 4:
                                    tarefas.set_idcalendar(1657);
                                    break;
                            }
                            tarefasBusiness.saveInDB(tarefas);
                        }
                        // Called once, after every task has been saved. An exception in any save
                        // skips this call and is only printed.
                        ServerMethodos serverMethodos = ServerMethodos.getInstance(context);
                        serverMethodos.setRequestServList(2);


                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }).start();


                try {
                    // onUpdateComplete only defers to the superclass, so the count of updated
                    // calendar rows is not acted on.
                    AsyncQueryHandler asyncQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {
                        @Override
                        protected void onUpdateComplete(int token, Object cookie, int result) {
                            super.onUpdateComplete(token, cookie, result);
                        }
                    };

                    ContentValues values = new ContentValues();
                    values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Concluidos");

                    String selection = CalendarContract.Calendars._ID + "=?";
                    String[] selectionArgs = new String[]{String.valueOf(9283)};
                    // Renames the device calendar whose _ID is 9283 to "Concluidos". startUpdate
                    // returns at once, and the update runs on the handler's worker thread, with
                    // token -2 and a null cookie passed back to onUpdateComplete.
                    asyncQueryHandler.startUpdate(-2, null,
                            CalendarContract.Calendars.CONTENT_URI,
                            values, selection, selectionArgs);
                } catch (Exception ex) {

                    // Failures here are logged, not rethrown, so the column changes above still
                    // commit.
                    Send.showLog(ex.getMessage());
                }



            }


            db.setTransactionSuccessful();
        } catch (Exception ex) {

            // The error is logged and printed but not rethrown, so onUpgrade returns normally to
            // the helper.
            Send.showLog(ex.getMessage());
            ex.printStackTrace();
        } finally {
            // Runs on every exit from the try, so the transaction is ended even after the catch
            // has logged an error.
            db.endTransaction();

        }


    }
}
