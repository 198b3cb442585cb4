/*
 * Reads and writes the "servicos" SQLite table, turning its rows into ServicoVO objects and back,
 * and groups them by category into ExpandableServicos. The duplicate_server column holds a sync
 * state. Deletion sets it to 3, and most reads filter those rows out, while listUpdateServer and
 * listDuplicateServer pick rows by state. Some writes and the ID check run inside
 * AsyncWriteDatabase and block on get() for the result; the other queries run on the calling
 * thread. The database handle is static, so the last constructed instance sets it, and the static
 * search needs at least one instance built first.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.pojo.CategoriaVO;
import com.calvirix.cliente_controle.pojo.ExpandableServicos;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ServicosDao {

    /**
     * Shared by all instances and by the static searchNameProdutos; each constructor reassigns it.
     */
    private static SQLiteDatabase db;
    private ServerMethodos methodo;
    private CategoriasDAO categoriasDAO;


    public ServicosDao(Context context) {
        // Takes a writable handle from the DBcontroller singleton; this assignment is what makes
        // the static search usable.
        db = DBcontroller.getInstance(context).getDb().getWritableDatabase();

        methodo = ServerMethodos.getInstance(context);
        // Used only by getAllFromCategory, to resolve category names.
        categoriasDAO = new CategoriasDAO(context);
    }


    /**
     * Copies every field of vo, including _id and duplicate_server, into a new row. Returns true
     * when insert gives a row id above 0, and false when the insert fails (-1) or the background
     * task is interrupted or throws.
     */
    public boolean insertToLocal(final ServicoVO vo){
        try {
            // execute() starts the task and get() blocks the caller until it finishes, so this
            // method is synchronous despite the async wrapper.
            return new AsyncWriteDatabase(() -> {
                    ContentValues values = new ContentValues();
                    values.put("_id", vo.get_id());
                    values.put("_id_categoria", vo.get_id_categoria());
                    values.put("nome_servico", vo.getNome_servico());
                    values.put("preco", vo.getPreco());
                    values.put("serviço", vo.getServico());
                    values.put("periodo_final", vo.getPeriodo_final());
                    values.put("duplicate_server", vo.getDuplicate_server());
                    return db.insert("servicos", null, values) > 0;
            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Removes the row with vo's id outright, unlike deleteToServer, which only flags it. Returns
     * true if at least one row was removed. vo.get_id() must not be null, since toString is called
     * on it.
     */
    public boolean deleteToLocal(final ServicoVO vo){
        try {
            return new AsyncWriteDatabase(() -> {
                return db.delete("servicos", "_id = ?", new String[]{vo.get_id().toString()}) > 0;
            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Leaves the row in place but sets duplicate_server to 3, which hides it from getAll, getByID,
     * verifyID, getByIDCategory, getAllFromCategory and the name search.
     */
    public boolean deleteToServer(final ServicoVO vo){
        try {
            return new AsyncWriteDatabase(() -> {

                ContentValues values = new ContentValues();
                values.put("_id", vo.get_id());
                // 3 marks the row as deleted, pending sync with the server
                values.put("duplicate_server", 3);

                db.update("servicos", values, "_id = ?", new String[]{vo.get_id().toString()});

                // setRequestServList is called with 16 on the ServerMethodos singleton between the
                // two updates.
                methodo.setRequestServList(16);
                // The result comes only from this update: true when it matches at least one row
                // with vo's id.
                return db.update("servicos", values, "_id = ?", new String[]{vo.get_id().toString()}) > 0;
            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Runs on the calling thread, not through AsyncWriteDatabase. Clears every row whatever its
     * sync state, and returns false on a table that is already empty.
     */
    public boolean deleteAll(){
        return db.delete("servicos", null, null) > 0;
    }


    /**
     * True only when a row with this _id exists and is not flagged 3. A soft-deleted id returns
     * false, as does an interrupted or failed task.
     */
    public boolean verifyID(final int _id){
        try {
            return new AsyncWriteDatabase(() -> {
                String sql = "SELECT * FROM servicos WHERE duplicate_server != 3 AND _id = '" + _id + "'";
                boolean check = false;
                Cursor cursor = db.rawQuery( sql, null );
                if(cursor != null) {
                    // check becomes true on the first row; the loop only drains the cursor.
                    while (cursor.moveToNext())
                        check = true;
                    cursor.close();
                }
                return check;
            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Overwrites every column of the row whose _id equals vo's id, on the calling thread. Returns
     * false when no row matches.
     */
    public boolean updateToLocal(final ServicoVO vo){
        ContentValues values = new ContentValues();
        values.put("_id", vo.get_id());
        values.put("_id_categoria", vo.get_id_categoria());
        values.put("nome_servico", vo.getNome_servico());
        values.put("preco", vo.getPreco());
        values.put("serviço", vo.getServico());
        values.put("periodo_final", vo.getPeriodo_final());
        values.put("duplicate_server", vo.getDuplicate_server());
        return db.update("servicos",values,"_id = ?",new String[]{vo.get_id().toString()}) > 0;
    }


    /**
     * Returns the rows whose duplicate_server is 2. The VOs carry no duplicate_server value, since
     * that column is not copied. The list is empty when no row matches.
     */
    public List<ServicoVO> listUpdateServer(){
        List<ServicoVO> lis = new ArrayList<>();

        String sql = "SELECT * FROM servicos WHERE duplicate_server = 2 ";

        Cursor cursor = db.rawQuery( sql, null );
        // moveToFirst returns false on an empty result, so the do-while never reads a row that
        // isn't there.
        if(cursor.moveToFirst())
        {
            do{
                ServicoVO vo = new ServicoVO();
                vo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                vo.set_id_categoria(cursor.getInt(cursor.getColumnIndex("_id_categoria")));
                vo.setNome_servico(cursor.getString(cursor.getColumnIndex("nome_servico")));
                vo.setPreco(cursor.getDouble(cursor.getColumnIndex("preco")));
                vo.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
                vo.setServico(cursor.getString(cursor.getColumnIndex("serviço")));
                lis.add(vo);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return lis;

    }


    /**
     * Non-deleted rows sorted by nome_servico, with duplicate_server left unset on each VO; the
     * list is empty when the table has none.
     */
    public List<ServicoVO> getAll() {
        String query = "SELECT * FROM servicos WHERE duplicate_server != 3 ORDER BY nome_servico";
        Cursor cursor = db.rawQuery(query, null);
        List<ServicoVO> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            ServicoVO aux;
            aux = new ServicoVO();
            aux.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            aux.setNome_servico(cursor.getString(cursor.getColumnIndex("nome_servico")));
            aux.setPreco(cursor.getDouble(cursor.getColumnIndex("preco")));
            aux.setServico(cursor.getString(cursor.getColumnIndex("serviço")));
            aux.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            aux.set_id_categoria(cursor.getInt(cursor.getColumnIndex("_id_categoria")));
            list.add(aux);
        }

        cursor.close();
        return list;
    }


    /**
     * Builds one ExpandableServicos per category. Rows are sorted by category and then name, so
     * each category's rows arrive together, and a change in _id_categoria starts a new group.
     * Example: rows (1,"Corte"), (1,"Escova"), (2,"Unha") give two groups, category 1 with Corte
     * and Escova, then category 2 with Unha.
     */
    public List<ExpandableServicos> getAllFromCategory() {
        String query = "SELECT * FROM servicos WHERE duplicate_server != 3 ORDER BY _id_categoria,nome_servico";
        Cursor cursor = db.rawQuery(query, null);
        List<ExpandableServicos> list = new ArrayList<>();

        // MAX_VALUE stands for "no group yet", so the first row always opens a group as long as no
        // category id equals it.
        int categoria = Integer.MAX_VALUE;
        List<ServicoVO> serViewList = new ArrayList<>();
        CategoriaVO categoriaVO = null;


        while (cursor.moveToNext()) {
            try {
                int idCategorias = cursor.getInt(cursor.getColumnIndex("_id_categoria"));
                if(categoria != idCategorias){
                    // serViewList is handed to the group before rows are added to it, so later
                    // adds land in the list already in the result.
                    serViewList = new ArrayList<>();
                    categoriaVO = categoriasDAO.getByID(idCategorias);
                    // When the category is not found, no group is added and categoria stays the
                    // same. The rows of that category then go into a list that never reaches the
                    // result, and each such row repeats the lookup.
                    if(categoriaVO != null){
                        list.add(new ExpandableServicos(categoriaVO.getNomeCategoria(),serViewList));
                        categoria = idCategorias;
                    }
                }

                ServicoVO aux;
                aux = new ServicoVO();
                aux.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                aux.setNome_servico(cursor.getString(cursor.getColumnIndex("nome_servico")));
                aux.setPreco(cursor.getDouble(cursor.getColumnIndex("preco")));
                aux.setServico(cursor.getString(cursor.getColumnIndex("serviço")));
                aux.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
                aux.set_id_categoria(cursor.getInt(cursor.getColumnIndex("_id_categoria")));

                serViewList.add(aux);

            }catch (Exception e){
                // Any exception while reading a row drops only that row; the loop goes on with the
                // next one.
                continue;
            }

        }

        cursor.close();
        return list;
    }


    /**
     * Returns null if no non-deleted row has this id; if several rows match, the last one read
     * wins. Unlike the list queries, it also fills duplicate_server.
     */
    public ServicoVO getByID(int _id) {
        String sql = "SELECT * FROM servicos WHERE duplicate_server != 3 AND _id = '" + _id + "'";
        Cursor cursor = db.rawQuery( sql, null );
        ServicoVO temp = null;
        List<ServicoVO> lis = new ArrayList<>();

        while(cursor.moveToNext()){
            temp = new ServicoVO();
            temp.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            temp.setNome_servico(cursor.getString(cursor.getColumnIndex("nome_servico")));
            temp.setPreco(cursor.getDouble(cursor.getColumnIndex("preco")));
            temp.setServico(cursor.getString(cursor.getColumnIndex("serviço")));
            temp.set_id_categoria(cursor.getInt(cursor.getColumnIndex("_id_categoria")));
            temp.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            temp.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
        }
        cursor.close();
        return temp;

    }


    /**
     * All non-deleted rows of one category, in the order the database returns them. The list is
     * empty when there are none.
     */
    public List<ServicoVO> getByIDCategory(int _id) {
        String sql = "SELECT * FROM servicos WHERE duplicate_server != 3 AND _id_categoria = '" + _id + "'";
        Cursor cursor = db.rawQuery( sql, null );
        List<ServicoVO> lis = new ArrayList<>();
        ServicoVO temp;

        while(cursor.moveToNext()){
            temp = new ServicoVO();
            temp.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            temp.setNome_servico(cursor.getString(cursor.getColumnIndex("nome_servico")));
            temp.setPreco(cursor.getDouble(cursor.getColumnIndex("preco")));
            temp.setServico(cursor.getString(cursor.getColumnIndex("serviço")));
            temp.set_id_categoria(cursor.getInt(cursor.getColumnIndex("_id_categoria")));
            temp.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            temp.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            lis.add(temp);
        }
        cursor.close();
        return lis;
    }


    /**
     * Same as getByID but without the duplicate_server filter, so it also finds rows flagged 3.
     */
    public ServicoVO getByIdServer(Integer id) {
        String sql = " SELECT * FROM servicos WHERE _id = '"+id+"'";
        Cursor cursor = db.rawQuery( sql, null );
        ServicoVO temp = null;

        while(cursor.moveToNext()){
            temp = new ServicoVO();
            temp.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            temp.setNome_servico(cursor.getString(cursor.getColumnIndex("nome_servico")));
            temp.setPreco(cursor.getDouble(cursor.getColumnIndex("preco")));
            temp.setServico(cursor.getString(cursor.getColumnIndex("serviço")));
            temp.set_id_categoria(cursor.getInt(cursor.getColumnIndex("_id_categoria")));
            temp.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            temp.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
        }
        cursor.close();
        return temp;
    }


    /**
     * Selects rows by the exact state value opcao, including 3, which the other reads exclude.
     * opcao is an int concatenated straight into the SQL.
     */
    public List<ServicoVO> listDuplicateServer(int opcao) {
        String sql = "SELECT * FROM servicos WHERE duplicate_server = "+opcao;
        Cursor cursor = db.rawQuery( sql, null );
        List<ServicoVO> lis = new ArrayList<>();

        while(cursor.moveToNext()){
            ServicoVO temp = new ServicoVO();
            temp.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            temp.setNome_servico(cursor.getString(cursor.getColumnIndex("nome_servico")));
            temp.setPreco(cursor.getDouble(cursor.getColumnIndex("preco")));
            temp.setServico(cursor.getString(cursor.getColumnIndex("serviço")));
            temp.set_id_categoria(cursor.getInt(cursor.getColumnIndex("_id_categoria")));
            temp.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            temp.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            lis.add(temp);
        }
        cursor.close();
        return lis;
    }


    /**
     * Static, so it uses whatever db the last constructed instance set, and db is null if none was
     * built. Matches names that contain nome anywhere, through a bound parameter; % and _ in nome
     * act as LIKE wildcards. Example: "ort" becomes "%ort%" and matches "Corte".
     */
    public static List<ServicoVO> searchNameProdutos(String nome){
        List<ServicoVO> lis;
        String sql = "SELECT * FROM servicos  WHERE duplicate_server != 3 AND nome_servico LIKE ?";
        Cursor cursor = db.rawQuery( sql, new String[]{"%" + nome + "%"} );
        lis = new ArrayList<>();

        if(cursor.moveToFirst()){
            do{
                ServicoVO vo = new ServicoVO();
                vo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                vo.set_id_categoria(cursor.getInt(cursor.getColumnIndex("_id_categoria")));
                vo.setNome_servico(cursor.getString(cursor.getColumnIndex("nome_servico")));
                vo.setPreco(cursor.getDouble(cursor.getColumnIndex("preco")));
                vo.setServico(cursor.getString(cursor.getColumnIndex("serviço")));
                vo.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
                lis.add(vo);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return lis;
    }

}
