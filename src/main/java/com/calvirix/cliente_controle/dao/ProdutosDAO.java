/*
 * Keeps the local SQLite "produtos" table in step with ProdutoVO objects: it writes rows from a
 * VO, reads rows back into VOs and groups them by category for an expandable list. Inserts,
 * updates and per-row deletes run inside AsyncWriteDatabase tasks, and the caller waits on get()
 * for the Boolean result; deleteAll, deleteToServer and all reads run directly on the calling
 * thread. The column duplicate_serve is a shared marker: deleteToServer sets it to 3 instead of
 * removing the row, most reads skip rows holding 3, and getByIdServer and listDuplicateServer
 * still reach them. Category names for the grouped view come from CategoriasDAO.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.zbra.androidlinq.Linq;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.pojo.CategoriaVO;
import com.calvirix.cliente_controle.pojo.ExpandableProdutos;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ProdutosDAO {

    /**
     * Static, so every ProdutosDAO shares the last controller assigned by any constructor call;
     * each new instance overwrites it with DBcontroller.getInstance(context).
     */
    private static DBcontroller dbControler;
    /**
     * Writable handle opened once per instance and used by deleteAll, deleteToLocal and
     * getAllFromCategory; the other methods ask the controller for a fresh handle each time.
     */
    private SQLiteDatabase db;
    /**
     * Only used by getAllFromCategory to turn a category id into the group title.
     */
    private CategoriasDAO categoriasDAO;
    private ServerMethodos methodos;

    /**
     * All four fields are filled before any method runs, and the writable database is opened right
     * here. The constructor therefore touches the database file on whichever thread creates the
     * DAO.
     */
    public ProdutosDAO(Context context){
        dbControler = DBcontroller.getInstance(context);
        methodos = ServerMethodos.getInstance(context);
        db = dbControler.getDb().getWritableDatabase();
        categoriasDAO = new CategoriasDAO(context);
    }

    /**
     * Inserts every column of the VO, including its own _id and duplicate_serve, so the caller
     * decides both the key and the marker. It returns false when SQLite reports no row id, when
     * the insert throws, or when waiting for the task is interrupted or fails.
     */
    public boolean insertToLocal(ProdutoVO produtoVO){
        try {
            return (Boolean) new AsyncWriteDatabase(() -> {
                SQLiteDatabase sqLiteDatabase = dbControler.getDb().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("_id", produtoVO.get_id());
                values.put("_idcategoria", produtoVO.get_idcategoria());
                values.put("_id_uni_medida", produtoVO.get_id_uni_medida());
                values.put("_id_fornecedor", produtoVO.get_id_fornecedor());
                // The name is lowercased before storage, so the ORDER BY nome_produto in the reads
                // sorts rows written here without regard to case, e.g. "Arroz" is stored as
                // "arroz".
                values.put("nome_produto", produtoVO.getNome_produto().toLowerCase());
                values.put("cod_produto", produtoVO.getCod_produto());
                values.put("valor_compra", produtoVO.getValor_compra());
                values.put("valor_venda", produtoVO.getValor_venda());
                values.put("foto", produtoVO.getFoto());
                values.put("name_foto", produtoVO.getName_foto());
                values.put("obs", produtoVO.getObs());
                values.put("estoque_min", produtoVO.getEstoque_min());
                values.put("estoque_total", produtoVO.getEstoque_total());
                values.put("porcao", produtoVO.getPorcao());
                values.put("duplicate_serve", produtoVO.getDuplicate_serve());
                try {
                    // insert gives back the new row id, or -1 on failure, so "> 0" turns that into
                    // the Boolean the task hands back to get().
                    return sqLiteDatabase.insert("produtos", null, values) > 0;
                } catch (Exception exce) {
                    return false;
                }
            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rewrites every column of the row whose _id matches the VO, with the same lowercasing and
     * column set as insertToLocal. The row is found by _id alone, so the marker is not checked
     * first and a soft-deleted row is overwritten too. A VO read by getAll, getByID and similar
     * methods never had duplicate_serve set from the row, so updating it writes back whatever
     * ProdutoVO holds by default.
     */
    public boolean updateToLocal(ProdutoVO produtoVO){
        try {
            return (Boolean) new AsyncWriteDatabase(() -> {
                SQLiteDatabase sqLiteDatabase = dbControler.getDb().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("_id", produtoVO.get_id());
                values.put("_idcategoria", produtoVO.get_idcategoria());
                values.put("_id_fornecedor", produtoVO.get_id_fornecedor());
                values.put("_id_uni_medida", produtoVO.get_id_uni_medida());
                values.put("nome_produto", produtoVO.getNome_produto().toLowerCase());
                values.put("cod_produto", produtoVO.getCod_produto());
                values.put("valor_compra", produtoVO.getValor_compra());
                values.put("valor_venda", produtoVO.getValor_venda());
                values.put("foto", produtoVO.getFoto());
                values.put("name_foto", produtoVO.getName_foto());
                values.put("obs", produtoVO.getObs());
                values.put("estoque_min", produtoVO.getEstoque_min());
                values.put("estoque_total", produtoVO.getEstoque_total());
                values.put("porcao", produtoVO.getPorcao());
                values.put("duplicate_serve", produtoVO.getDuplicate_serve());
                try {
                    // The count of changed rows is ignored. A VO whose _id matches no row still
                    // yields true, as long as update does not throw.
                    sqLiteDatabase.update("produtos", values, "_id = ?", new String[] {String.valueOf(produtoVO.get_id())});
                    return true;
                } catch (Exception exce) {
                    return false;
                }
            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs synchronously on the calling thread and removes every row, marked or not. It returns
     * true only when at least one row was deleted, so an already empty table gives false.
     */
    public boolean deleteAll(){
        return db.delete("produtos", null, null) > 0;
    }

    /**
     * Physically removes the row, unlike deleteToServer, which only marks it. This uses the
     * instance's shared db handle inside the async task, not a freshly fetched one. It returns
     * true whenever delete does not throw, even if no row had that _id.
     */
    public boolean deleteToLocal(ProdutoVO produtoVO) {
        try {
            return (Boolean) new AsyncWriteDatabase(() -> {
                try {
                    db.delete("produtos", "_id = ?", new String[] {String.valueOf(produtoVO.get_id())});
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns all rows not marked 3, sorted by name, or an empty list when there are none. The
     * resulting VOs never receive duplicate_serve from the row. The cursor is read with
     * moveToFirst/do-while so an empty result skips the loop, and it is closed before returning.
     */
    public List<ProdutoVO> getAll(){

        SQLiteDatabase database = dbControler.getDb().getReadableDatabase();
        List<ProdutoVO> listaProdutos = new ArrayList<>();
        Cursor produto_cursor = database.rawQuery("SELECT * FROM produtos WHERE duplicate_serve != 3 ORDER BY nome_produto", null);

        if(produto_cursor.moveToFirst()){
            do{
                ProdutoVO produtoVO = new ProdutoVO();
                produtoVO.set_id(produto_cursor.getInt(produto_cursor.getColumnIndex("_id")));
                produtoVO.set_idcategoria(produto_cursor.getInt(produto_cursor.getColumnIndex("_idcategoria")));
                produtoVO.set_id_uni_medida(produto_cursor.getInt(produto_cursor.getColumnIndex("_id_uni_medida")));
                produtoVO.set_id_fornecedor(produto_cursor.getInt(produto_cursor.getColumnIndex("_id_fornecedor")));
                produtoVO.setNome_produto(produto_cursor.getString(produto_cursor.getColumnIndex("nome_produto")));
                produtoVO.setCod_produto(produto_cursor.getString(produto_cursor.getColumnIndex("cod_produto")));
                produtoVO.setEstoque_min(produto_cursor.getDouble(produto_cursor.getColumnIndex("estoque_min")));
                produtoVO.setEstoque_total(produto_cursor.getDouble(produto_cursor.getColumnIndex("estoque_total")));
                produtoVO.setPorcao(produto_cursor.getDouble(produto_cursor.getColumnIndex("porcao")));
                produtoVO.setValor_compra(produto_cursor.getDouble(produto_cursor.getColumnIndex("valor_compra")));
                produtoVO.setValor_venda(produto_cursor.getDouble(produto_cursor.getColumnIndex("valor_venda")));
                produtoVO.setFoto(produto_cursor.getString(produto_cursor.getColumnIndex("foto")));
                produtoVO.setName_foto(produto_cursor.getString(produto_cursor.getColumnIndex("name_foto")));
                produtoVO.setObs(produto_cursor.getString(produto_cursor.getColumnIndex("obs")));
                listaProdutos.add(produtoVO);
            } while (produto_cursor.moveToNext());
        }
        produto_cursor.close();
        return listaProdutos;
    }

    /**
     * Same mapping and marker filter as getAll, narrowed to one unit of measure. The int is
     * concatenated straight into the SQL; since it is an int, only digits and a sign can appear.
     */
    public List<ProdutoVO> getByIdUnidadeMedida(int idunidademedida){
        SQLiteDatabase database = dbControler.getDb().getReadableDatabase();
        List<ProdutoVO> listaProdutos = new ArrayList<>();
        Cursor produto_cursor = database.rawQuery("SELECT * FROM produtos WHERE duplicate_serve != 3 AND _id_uni_medida = "+idunidademedida+" ORDER BY nome_produto", null);

        if(produto_cursor.moveToFirst()){
            do{
                ProdutoVO produtoVO = new ProdutoVO();
                produtoVO.set_id(produto_cursor.getInt(produto_cursor.getColumnIndex("_id")));
                produtoVO.set_idcategoria(produto_cursor.getInt(produto_cursor.getColumnIndex("_idcategoria")));
                produtoVO.set_id_uni_medida(produto_cursor.getInt(produto_cursor.getColumnIndex("_id_uni_medida")));
                produtoVO.set_id_fornecedor(produto_cursor.getInt(produto_cursor.getColumnIndex("_id_fornecedor")));
                produtoVO.setNome_produto(produto_cursor.getString(produto_cursor.getColumnIndex("nome_produto")));
                produtoVO.setCod_produto(produto_cursor.getString(produto_cursor.getColumnIndex("cod_produto")));
                produtoVO.setEstoque_min(produto_cursor.getDouble(produto_cursor.getColumnIndex("estoque_min")));
                produtoVO.setEstoque_total(produto_cursor.getDouble(produto_cursor.getColumnIndex("estoque_total")));
                produtoVO.setPorcao(produto_cursor.getDouble(produto_cursor.getColumnIndex("porcao")));
                produtoVO.setValor_compra(produto_cursor.getDouble(produto_cursor.getColumnIndex("valor_compra")));
                produtoVO.setValor_venda(produto_cursor.getDouble(produto_cursor.getColumnIndex("valor_venda")));
                produtoVO.setFoto(produto_cursor.getString(produto_cursor.getColumnIndex("foto")));
                produtoVO.setName_foto(produto_cursor.getString(produto_cursor.getColumnIndex("name_foto")));
                produtoVO.setObs(produto_cursor.getString(produto_cursor.getColumnIndex("obs")));
                listaProdutos.add(produtoVO);
            } while (produto_cursor.moveToNext());
        }
        produto_cursor.close();
        return listaProdutos;
    }

    /**
     * Same as getByIdUnidadeMedida but filters on _idcategoria. getAllFromCategory builds grouped
     * results from all categories instead of calling this once per category.
     */
    public List<ProdutoVO> getByIdCategory(int idcategoria){
        SQLiteDatabase database = dbControler.getDb().getReadableDatabase();
        List<ProdutoVO> listaProdutos = new ArrayList<>();
        Cursor produto_cursor = database.rawQuery("SELECT * FROM produtos WHERE duplicate_serve != 3 AND _idcategoria = "+idcategoria+" ORDER BY nome_produto", null);

        if(produto_cursor.moveToFirst()){
            do{
                ProdutoVO produtoVO = new ProdutoVO();
                produtoVO.set_id(produto_cursor.getInt(produto_cursor.getColumnIndex("_id")));
                produtoVO.set_idcategoria(produto_cursor.getInt(produto_cursor.getColumnIndex("_idcategoria")));
                produtoVO.set_id_uni_medida(produto_cursor.getInt(produto_cursor.getColumnIndex("_id_uni_medida")));
                produtoVO.set_id_fornecedor(produto_cursor.getInt(produto_cursor.getColumnIndex("_id_fornecedor")));
                produtoVO.setNome_produto(produto_cursor.getString(produto_cursor.getColumnIndex("nome_produto")));
                produtoVO.setCod_produto(produto_cursor.getString(produto_cursor.getColumnIndex("cod_produto")));
                produtoVO.setEstoque_min(produto_cursor.getDouble(produto_cursor.getColumnIndex("estoque_min")));
                produtoVO.setEstoque_total(produto_cursor.getDouble(produto_cursor.getColumnIndex("estoque_total")));
                produtoVO.setPorcao(produto_cursor.getDouble(produto_cursor.getColumnIndex("porcao")));
                produtoVO.setValor_compra(produto_cursor.getDouble(produto_cursor.getColumnIndex("valor_compra")));
                produtoVO.setValor_venda(produto_cursor.getDouble(produto_cursor.getColumnIndex("valor_venda")));
                produtoVO.setFoto(produto_cursor.getString(produto_cursor.getColumnIndex("foto")));
                produtoVO.setName_foto(produto_cursor.getString(produto_cursor.getColumnIndex("name_foto")));
                produtoVO.setObs(produto_cursor.getString(produto_cursor.getColumnIndex("obs")));
                listaProdutos.add(produtoVO);
            } while (produto_cursor.moveToNext());
        }
        produto_cursor.close();
        return listaProdutos;
    }

    /**
     * Builds one ExpandableProdutos per category that CategoriasDAO can resolve, each holding that
     * category's unmarked products. The query orders rows by category id and then by name, so all
     * rows of a category arrive together and a new group starts whenever the id changes. For
     * example, rows (2,"arroz"), (2,"feijao"), (5,"agua") give a group for category 2 with two
     * products and a group for category 5 with one.
     */
    public List<ExpandableProdutos> getAllFromCategory(){

        Cursor produto_cursor = db.rawQuery("SELECT * FROM produtos WHERE duplicate_serve != 3 ORDER BY _idcategoria,nome_produto", null);
        List<ExpandableProdutos> listaExpansiva = new ArrayList<>();
        List<ProdutoVO> listaProdutos = new ArrayList<>();
        // Sentinel that no real id is expected to match, so the first row always opens a group.
        int lastCategory = Integer.MAX_VALUE;
        while (produto_cursor.moveToNext()){
            ProdutoVO produtoVO = new ProdutoVO();
            int this_id_category = produto_cursor.getInt(produto_cursor.getColumnIndex("_idcategoria"));
            if (lastCategory != this_id_category){
                //NOVA CATEGORIA
                listaProdutos = new ArrayList<>();
                CategoriaVO categoriaVO = categoriasDAO.getByID(this_id_category);
                // When the category lookup returns null, the row is dropped and lastCategory is
                // left unchanged. Every later row of that unknown category repeats the lookup and
                // is dropped too, so its products appear in no group.
                if (categoriaVO != null){
                    listaExpansiva.add(new ExpandableProdutos(categoriaVO.getNomeCategoria(), listaProdutos));
                }
                else
                    continue;
                lastCategory = this_id_category;
            }

            produtoVO.set_id(produto_cursor.getInt(produto_cursor.getColumnIndex("_id")));
            // The id already read for the grouping test is reused rather than read from the cursor
            // a second time.
            produtoVO.set_idcategoria(this_id_category);
            produtoVO.set_id_uni_medida(produto_cursor.getInt(produto_cursor.getColumnIndex("_id_uni_medida")));
            produtoVO.set_id_fornecedor(produto_cursor.getInt(produto_cursor.getColumnIndex("_id_fornecedor")));
            produtoVO.setNome_produto(produto_cursor.getString(produto_cursor.getColumnIndex("nome_produto")));
            produtoVO.setCod_produto(produto_cursor.getString(produto_cursor.getColumnIndex("cod_produto")));
            produtoVO.setEstoque_min(produto_cursor.getDouble(produto_cursor.getColumnIndex("estoque_min")));
            produtoVO.setEstoque_total(produto_cursor.getDouble(produto_cursor.getColumnIndex("estoque_total")));
            produtoVO.setPorcao(produto_cursor.getDouble(produto_cursor.getColumnIndex("porcao")));
            produtoVO.setValor_compra(produto_cursor.getDouble(produto_cursor.getColumnIndex("valor_compra")));
            produtoVO.setValor_venda(produto_cursor.getDouble(produto_cursor.getColumnIndex("valor_venda")));
            produtoVO.setFoto(produto_cursor.getString(produto_cursor.getColumnIndex("foto")));
            produtoVO.setName_foto(produto_cursor.getString(produto_cursor.getColumnIndex("name_foto")));
            produtoVO.setObs(produto_cursor.getString(produto_cursor.getColumnIndex("obs")));
            listaProdutos.add(produtoVO);
        }
        produto_cursor.close();
        try {
            // After grouping, the groups are reordered by title, meaning the category name, not
            // the id. If the Linq sort throws, the list is returned in category-id order instead.
            listaExpansiva = Linq.stream(listaExpansiva).orderBy(ExpandableGroup::getTitle).toList();
        } catch (Exception e) {
            return listaExpansiva;
        }
        return listaExpansiva;
    }

    /**
     * Looks up one product by id, treating rows marked 3 as absent. It returns null when no
     * unmarked row matches. The id is inserted as a quoted literal, and a local db variable
     * shadows the field here.
     */
    public ProdutoVO getByID(Integer position){
        String query = "SELECT * FROM produtos " +
                " WHERE duplicate_serve != 3 AND _id = '"+position+"'";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        ProdutoVO produtoVO = null;
        if (cursor.moveToFirst()){
            produtoVO = new ProdutoVO();
            produtoVO.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            produtoVO.set_idcategoria(cursor.getInt(cursor.getColumnIndex("_idcategoria")));
            produtoVO.set_id_fornecedor(cursor.getInt(cursor.getColumnIndex("_id_fornecedor")));
            produtoVO.set_id_uni_medida(cursor.getInt(cursor.getColumnIndex("_id_uni_medida")));
            produtoVO.setNome_produto(cursor.getString(cursor.getColumnIndex("nome_produto")));
            produtoVO.setEstoque_min(cursor.getDouble(cursor.getColumnIndex("estoque_min")));
            produtoVO.setEstoque_total(cursor.getDouble(cursor.getColumnIndex("estoque_total")));
            produtoVO.setPorcao(cursor.getDouble(cursor.getColumnIndex("porcao")));
            produtoVO.setCod_produto(cursor.getString(cursor.getColumnIndex("cod_produto")));
            produtoVO.setValor_compra(cursor.getDouble(cursor.getColumnIndex("valor_compra")));
            produtoVO.setValor_venda(cursor.getDouble(cursor.getColumnIndex("valor_venda")));
            produtoVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            produtoVO.setName_foto(cursor.getString(cursor.getColumnIndex("name_foto")));
            produtoVO.setObs(cursor.getString(cursor.getColumnIndex("obs")));
        }
        cursor.close();
        return produtoVO;
    }

    /**
     * Soft delete: sets duplicate_serve to 3 on the calling thread instead of removing the row.
     * From then on getAll, getByID, verifyID and the other filtered reads no longer see it, while
     * getByIdServer and listDuplicateServer(3) still do. True means only that update did not
     * throw, even when no row had that _id.
     */
    public boolean deleteToServer(ProdutoVO produtoVO){
        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", produtoVO.get_id());
        values.put("duplicate_serve", 3);
        try {
            sqLiteDatabase.update("produtos", values, "_id = ?", new String[] {String.valueOf(produtoVO.get_id())});
            //serguir a ordem da tabela para uma busca
            methodos.setRequestServList(29);
            return true;
        } catch (Exception exce) {
            return false;
        }
    }

    /**
     * Reports whether an unmarked row with this _id exists, so a product marked by deleteToServer
     * counts as missing. If the cursor is null the result stays false. moveToNext on a fresh
     * cursor lands on the first row, so it is true exactly when the query found at least one row.
     */
    public boolean verifyID(int _id){
        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getWritableDatabase();
        String query = "SELECT * FROM produtos WHERE duplicate_serve != 3 AND _id = '"+_id+"'";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        boolean saida = false;
        if (cursor != null){
            saida = cursor.moveToNext();
            cursor.close();
        }
        return saida;
    }

    /**
     * Same mapping as getByID but without the duplicate_serve filter. It can still return a
     * product that deleteToServer has marked, and returns null only when no row has the id at all.
     */
    public ProdutoVO getByIdServer(Integer position){
        String query = "SELECT * FROM produtos " +
                " WHERE _id = '"+position+"'";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        ProdutoVO produtoVO = null;
        if (cursor.moveToFirst()){
            produtoVO = new ProdutoVO();
            produtoVO.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            produtoVO.set_idcategoria(cursor.getInt(cursor.getColumnIndex("_idcategoria")));
            produtoVO.set_id_fornecedor(cursor.getInt(cursor.getColumnIndex("_id_fornecedor")));
            produtoVO.set_id_uni_medida(cursor.getInt(cursor.getColumnIndex("_id_uni_medida")));
            produtoVO.setNome_produto(cursor.getString(cursor.getColumnIndex("nome_produto")));
            produtoVO.setEstoque_min(cursor.getDouble(cursor.getColumnIndex("estoque_min")));
            produtoVO.setEstoque_total(cursor.getDouble(cursor.getColumnIndex("estoque_total")));
            produtoVO.setPorcao(cursor.getDouble(cursor.getColumnIndex("porcao")));
            produtoVO.setCod_produto(cursor.getString(cursor.getColumnIndex("cod_produto")));
            produtoVO.setValor_compra(cursor.getDouble(cursor.getColumnIndex("valor_compra")));
            produtoVO.setValor_venda(cursor.getDouble(cursor.getColumnIndex("valor_venda")));
            produtoVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            produtoVO.setName_foto(cursor.getString(cursor.getColumnIndex("name_foto")));
            produtoVO.setObs(cursor.getString(cursor.getColumnIndex("obs")));
        }
        cursor.close();
        return produtoVO;
    }

    /**
     * Returns every row whose duplicate_serve equals the given value, in no particular order,
     * ignoring the usual exclusion of 3. Calling it with 3 lists exactly the rows deleteToServer
     * marked.
     */
    public List<ProdutoVO> listDuplicateServer(int duplicate){

        String query = "SELECT * FROM produtos WHERE duplicate_serve = "+String.valueOf(duplicate);

        SQLiteDatabase database = dbControler.getDb().getReadableDatabase();

        Cursor produto_cursor = database.rawQuery(query, null);

        List<ProdutoVO> produtosList = new ArrayList<>();

        while (produto_cursor.moveToNext()){
            ProdutoVO produtoVO = new ProdutoVO();
            produtoVO.set_id(produto_cursor.getInt(produto_cursor.getColumnIndex("_id")));
            produtoVO.set_id_fornecedor(produto_cursor.getInt(produto_cursor.getColumnIndex("_id_fornecedor")));
            produtoVO.set_idcategoria(produto_cursor.getInt(produto_cursor.getColumnIndex("_idcategoria")));
            produtoVO.set_id_uni_medida(produto_cursor.getInt(produto_cursor.getColumnIndex("_id_uni_medida")));
            // This is the only read in the class that copies duplicate_serve into the VO, so
            // callers can see which marker each row holds.
            produtoVO.setDuplicate_serve(produto_cursor.getInt(produto_cursor.getColumnIndex("duplicate_serve")));
            produtoVO.setEstoque_min(produto_cursor.getDouble(produto_cursor.getColumnIndex("estoque_min")));
            produtoVO.setEstoque_total(produto_cursor.getDouble(produto_cursor.getColumnIndex("estoque_total")));
            produtoVO.setPorcao(produto_cursor.getDouble(produto_cursor.getColumnIndex("porcao")));
            produtoVO.setNome_produto(produto_cursor.getString(produto_cursor.getColumnIndex("nome_produto")));
            produtoVO.setCod_produto(produto_cursor.getString(produto_cursor.getColumnIndex("cod_produto")));
            produtoVO.setValor_compra(produto_cursor.getDouble(produto_cursor.getColumnIndex("valor_compra")));
            produtoVO.setValor_venda(produto_cursor.getDouble(produto_cursor.getColumnIndex("valor_venda")));
            produtoVO.setFoto(produto_cursor.getString(produto_cursor.getColumnIndex("foto")));
            produtoVO.setName_foto(produto_cursor.getString(produto_cursor.getColumnIndex("name_foto")));
            produtoVO.setObs(produto_cursor.getString(produto_cursor.getColumnIndex("obs")));
            produtosList.add(produtoVO);
        }
        produto_cursor.close();
        return produtosList;
    }
}
