/*
 * Stores ProfessionalVO records in a local SQLite table named professional and reads them back,
 * keeping a duplicate_serve status on each row that marks pending server work. Writes build
 * ContentValues from the object's getters, and reads map each cursor row back through the same
 * fifteen-argument ProfessionalVO constructor. Deletion takes two steps: deleteToServer only flags
 * a row with status 3, which hides it from getByID, getFilterSearch and verifyID and lists it in
 * listDeleteServer, while deleteToLocal physically removes the row. Every mapping reader except
 * listDuplicateServer fills the owner UID from PreferenceDefaultApp rather than from the stored
 * _uID column, and passes null as the first constructor argument.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalDAO {

    /**
     * Static, so it is shared by every ProfessionalDAO. Each constructor call reassigns it from
     * DBcontroller.getInstance with the newest context, and all instances then use that value.
     */
    private static DBcontroller dbControler;
    /**
     * Per instance and read only by deleteToServer, which passes it a request code after flagging
     * a row.
     */
    private ServerMethodos methodos;

    public ProfessionalDAO(Context context){
        dbControler = DBcontroller.getInstance(context);
        methodos = ServerMethodos.getInstance(context);
    }


    /**
     * Returns true only when SQLite reports a new row id. SQLiteDatabase.insert returns -1 on
     * failures such as constraint conflicts instead of throwing, and any exception that is thrown
     * is also turned into false.
     */
    public boolean insertToLocal(ProfessionalVO pro){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_idCalendar", pro.get_idCalendar());
        cv.put("_uIDProfessional", pro.get_uIDProfessional() );
        cv.put("_uID", pro.get_uID());
        cv.put("nomeEstabelecimento", pro.getNomeEstabelecimento());
        cv.put("nomeProfessional", pro.getNomeProfessional());
        cv.put("cel", pro.getCel());
        cv.put("password", pro.getPassword());
        cv.put("nivelControler", pro.getNivelControler());
        cv.put("email", pro.getEmail());
        cv.put("image_profile", pro.getImage_profile());
        cv.put("name_foto", pro.getName_foto());
        cv.put("profissao", pro.getProfissao());
        cv.put("color_calendar", pro.getItem_excluido());
        // The status is copied from the object unchanged; this method assigns none, so the caller
        // decides whether the new row is pending server work.
        cv.put("duplicate_serve", pro.getDuplicateServer());

        try{
            return db.insert("professional", null, cv) != -1;
        }catch (Exception e){
            return false;
        }

    }

    /**
     * Overwrites every listed column of the rows whose _uIDProfessional equals the object's id,
     * including the status and password. True only means that update did not throw: the
     * affected-row count is ignored, so an id that matches nothing still returns true.
     */
    public boolean updateToLocal(ProfessionalVO pro){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("_idCalendar", pro.get_idCalendar());
        cv.put("_uIDProfessional", pro.get_uIDProfessional() );
        cv.put("_uID", pro.get_uID());
        cv.put("nomeEstabelecimento", pro.getNomeEstabelecimento());
        cv.put("nomeProfessional", pro.getNomeProfessional());
        cv.put("cel", pro.getCel());
        cv.put("password", pro.getPassword());
        cv.put("nivelControler", pro.getNivelControler());
        cv.put("email", pro.getEmail());
        cv.put("image_profile", pro.getImage_profile());
        cv.put("name_foto", pro.getName_foto());
        cv.put("profissao", pro.getProfissao());
        cv.put("color_calendar", pro.getItem_excluido());
        cv.put("duplicate_serve", pro.getDuplicateServer());

        try {
            db.update("professional", cv, "_uIDProfessional = ?", new String[]{String.valueOf(pro.get_uIDProfessional())});
            return true;
        }catch (Exception e){
            return false;
        }

    }
    /**
     * Clears the whole table, flagged rows included. delete with a null where clause returns the
     * number of rows removed, so an empty table gives false. Nothing is caught here, so a database
     * error reaches the caller.
     */
    public boolean deleteAll(){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();


        return db.delete("professional", null, null) > 0;

    }

    /**
     * Physical removal by _uIDProfessional, unlike the flag set by deleteToServer. It returns true
     * whenever no exception occurs, even if no row matched.
     */
    public boolean deleteToLocal(ProfessionalVO pro){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        try {
            db.delete("professional", "_uIDProfessional = ?", new String[]{String.valueOf(pro.get_uIDProfessional())});
            return true;
        }catch (Exception e){
            return false;
        }
    }


    /**
     * Has no status filter, so rows flagged 3 for deletion are returned along with active ones.
     * The result is an empty list, never null, when the table has no rows.
     */
    public List<ProfessionalVO> getAll(){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        List<ProfessionalVO> notes = new ArrayList<>();
        String QUERY = "SELECT * FROM professional";

        Cursor cursor = db.rawQuery(QUERY, null);

        // moveToFirst is false on an empty result, which skips the do-while; calling getString
        // before this check would fail on an empty cursor.
        if (cursor.moveToFirst()){

            do {
                notes.add(new ProfessionalVO(null,
                        PreferenceDefaultApp.getInstance().getUID(),
                        cursor.getString(cursor.getColumnIndex("_uIDProfessional")),
                        cursor.getInt(cursor.getColumnIndex("_idCalendar")),
                        cursor.getString(cursor.getColumnIndex("email")),
                        cursor.getString(cursor.getColumnIndex("nomeProfessional")),
                        cursor.getString(cursor.getColumnIndex("nomeEstabelecimento")),
                        cursor.getString(cursor.getColumnIndex("profissao")),
                        cursor.getString(cursor.getColumnIndex("cel")),
                        cursor.getString(cursor.getColumnIndex("password")),
                        cursor.getString(cursor.getColumnIndex("image_profile")),
                        cursor.getInt(cursor.getColumnIndex("duplicate_serve")),
                        cursor.getInt(cursor.getColumnIndex("nivelControler")),
                        cursor.getString(cursor.getColumnIndex("name_foto")),
                        cursor.getInt(cursor.getColumnIndex("color_calendar"))));

            }while (cursor.moveToNext());
        }
        cursor.close();

        return notes;

    }

    /**
     * Returns null when no row has this id or the only match is flagged 3. If several rows share
     * the id, only the first one the cursor returns is mapped.
     */
    public ProfessionalVO getByID(String _uidPro){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        String QUERY = "SELECT * FROM professional" +
                "  WHERE duplicate_serve != 3 AND _uIDProfessional = ?";

        ProfessionalVO _pro = null;
        Cursor cursor = db.rawQuery(QUERY, new String[]{String.valueOf(_uidPro)});

        if (cursor.moveToFirst()){
            _pro  = new ProfessionalVO(null,
                    PreferenceDefaultApp.getInstance().getUID(),
                    cursor.getString(cursor.getColumnIndex("_uIDProfessional")),
                    cursor.getInt(cursor.getColumnIndex("_idCalendar")),
                    cursor.getString(cursor.getColumnIndex("email")),
                    cursor.getString(cursor.getColumnIndex("nomeProfessional")),
                    cursor.getString(cursor.getColumnIndex("nomeEstabelecimento")),
                    cursor.getString(cursor.getColumnIndex("profissao")),
                    cursor.getString(cursor.getColumnIndex("cel")),
                    cursor.getString(cursor.getColumnIndex("password")),
                    cursor.getString(cursor.getColumnIndex("image_profile")),
                    cursor.getInt(cursor.getColumnIndex("duplicate_serve")),
                    cursor.getInt(cursor.getColumnIndex("nivelControler")),
                    cursor.getString(cursor.getColumnIndex("name_foto")),
                    cursor.getInt(cursor.getColumnIndex("color_calendar"))
            );


        }
        cursor.close();

        return _pro;

    }
    /**
     * Wraps the text in wildcards, so "ana" becomes "%ana%" and matches "Mariana". SQLite LIKE
     * ignores case for ASCII letters, an empty input gives "%%" and matches every unflagged row,
     * and a null input becomes "%null%" through Java string concatenation.
     */
    public List<ProfessionalVO> getFilterSearch(String inputText){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();



        List<ProfessionalVO> notes = new ArrayList<>();
        String QUERY = "SELECT * FROM professional WHERE nomeProfessional LIKE ? AND duplicate_serve != 3";
        Cursor cursor = db.rawQuery(QUERY, new String[]{"%" + inputText + "%"});

        if (cursor.moveToFirst()){

            do {
                notes.add(new ProfessionalVO(null,
                        PreferenceDefaultApp.getInstance().getUID(),
                        cursor.getString(cursor.getColumnIndex("_uIDProfessional")),
                        cursor.getInt(cursor.getColumnIndex("_idCalendar")),
                        cursor.getString(cursor.getColumnIndex("email")),
                        cursor.getString(cursor.getColumnIndex("nomeProfessional")),
                        cursor.getString(cursor.getColumnIndex("nomeEstabelecimento")),
                        cursor.getString(cursor.getColumnIndex("profissao")),
                        cursor.getString(cursor.getColumnIndex("cel")),
                        cursor.getString(cursor.getColumnIndex("password")),
                        cursor.getString(cursor.getColumnIndex("image_profile")),
                        cursor.getInt(cursor.getColumnIndex("duplicate_serve")),
                        cursor.getInt(cursor.getColumnIndex("nivelControler")),
                        cursor.getString(cursor.getColumnIndex("name_foto")),
                        cursor.getInt(cursor.getColumnIndex("color_calendar"))
                ));

            }while (cursor.moveToNext());
        }
        cursor.close();

        return notes;

    }
    /**
     * Soft delete: only the status becomes 3. The id is also put in the values but is the same
     * value as the where argument, so it stays unchanged. The row stays in the table until
     * deleteToLocal or deleteAll removes it.
     */
    public boolean deleteToServer(ProfessionalVO pro){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("_uIDProfessional", pro.get_uIDProfessional() );
        cv.put("duplicate_serve", 3);

        try {
            db.update("professional", cv, "_uIDProfessional = ?", new String[]{String.valueOf(pro.get_uIDProfessional())});
            // Runs only if the update did not throw, so the request is never made for a failed
            // flag. The update count is not checked, so an id that matches no row still triggers
            // the call and returns true.
            methodos.setRequestServList(29);
            return true;
        }catch (Exception e){
            return false;
        }

    }

    /**
     * True when at least one row with this id is not flagged 3; the loop simply marks isFind for
     * every row it visits. The int is placed inside quotes in the SQL text, so 42 becomes '42'.
     */
    public boolean verifyID(int _uidPerson){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        String QUERY = "SELECT * FROM professional WHERE duplicate_serve != 3" +
                " AND _uIDProfessional = '" +_uidPerson +"'";
        boolean isFind = false;

        Cursor cursor = db.rawQuery(QUERY, null);
        while (cursor.moveToNext()){
             isFind = true;

        }
        cursor.close();
        return isFind;

    }


    /**
     * Same lookup as getByID without the status filter, so it also finds rows already flagged 3
     * for deletion. It returns null when no row matches.
     */
    public ProfessionalVO getByIdServer(String _uidPro){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        String QUERY = "SELECT * FROM professional" +
                "  WHERE _uIDProfessional = ?";
        ProfessionalVO _pro = null;

        Cursor cursor = db.rawQuery(QUERY, new String[]{String.valueOf(_uidPro)});

        if (cursor.moveToFirst()){
            _pro  = new ProfessionalVO(null,
                    PreferenceDefaultApp.getInstance().getUID(),
                    cursor.getString(cursor.getColumnIndex("_uIDProfessional")),
                    cursor.getInt(cursor.getColumnIndex("_idCalendar")),
                    cursor.getString(cursor.getColumnIndex("email")),
                    cursor.getString(cursor.getColumnIndex("nomeProfessional")),
                    cursor.getString(cursor.getColumnIndex("nomeEstabelecimento")),
                    cursor.getString(cursor.getColumnIndex("profissao")),
                    cursor.getString(cursor.getColumnIndex("cel")),
                    cursor.getString(cursor.getColumnIndex("password")),
                    cursor.getString(cursor.getColumnIndex("image_profile")),
                    cursor.getInt(cursor.getColumnIndex("duplicate_serve")),
                    cursor.getInt(cursor.getColumnIndex("nivelControler")),
                    cursor.getString(cursor.getColumnIndex("name_foto")),
                    cursor.getInt(cursor.getColumnIndex("color_calendar"))
            );


        }
        cursor.close();

        return _pro;

    }
    /**
     * The status is appended as a number, so 2 yields "WHERE duplicate_serve = 2". The mapping
     * differs from the other readers: the first argument is _uIDProfessional read as an int, and
     * the owner UID is the stored _uID column, not the preference value.
     */
    public List<ProfessionalVO> listDuplicateServer(int duplicate_serv){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        List<ProfessionalVO> notes = new ArrayList<>();
        String SELECT = "SELECT * FROM professional WHERE duplicate_serve = " + duplicate_serv;


        Cursor cursor = db.rawQuery(SELECT, null);
        while (cursor.moveToNext()){


            notes.add(new ProfessionalVO(
                    cursor.getInt(cursor.getColumnIndex("_uIDProfessional")),
                    cursor.getString(cursor.getColumnIndex("_uID")),
                    cursor.getString(cursor.getColumnIndex("_uIDProfessional")),
                    cursor.getInt(cursor.getColumnIndex("_idCalendar")),
                    cursor.getString(cursor.getColumnIndex("email")),
                    cursor.getString(cursor.getColumnIndex("nomeProfessional")),
                    cursor.getString(cursor.getColumnIndex("nomeEstabelecimento")),
                    cursor.getString(cursor.getColumnIndex("profissao")),
                    cursor.getString(cursor.getColumnIndex("cel")),
                    cursor.getString(cursor.getColumnIndex("password")),
                    cursor.getString(cursor.getColumnIndex("image_profile")),
                    cursor.getInt(cursor.getColumnIndex("duplicate_serve")),
                    cursor.getInt(cursor.getColumnIndex("nivelControler")),
                    cursor.getString(cursor.getColumnIndex("name_foto")),
                    cursor.getInt(cursor.getColumnIndex("color_calendar"))
            ));


        }
        cursor.close();

        return notes;

    }

    // rows waiting to be updated on the server (duplicate_serve = 2)
    public List<ProfessionalVO> listUpdateServer(){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        List<ProfessionalVO> notes = new ArrayList<>();
        String SELECT = "SELECT * FROM professional" +
                " WHERE duplicate_serve = 2 ";


        Cursor cursor = db.rawQuery(SELECT, null);

        while (cursor.moveToNext()){


            // The owner UID comes from the current preferences, not from the row's _uID, so the
            // stored owner column is never read here.
            notes.add(new ProfessionalVO(
                    null,
                    PreferenceDefaultApp.getInstance().getUID(),
                    cursor.getString(cursor.getColumnIndex("_uIDProfessional")),
                    cursor.getInt(cursor.getColumnIndex("_idCalendar")),
                    cursor.getString(cursor.getColumnIndex("email")),
                    cursor.getString(cursor.getColumnIndex("nomeProfessional")),
                    cursor.getString(cursor.getColumnIndex("nomeEstabelecimento")),
                    cursor.getString(cursor.getColumnIndex("profissao")),
                    cursor.getString(cursor.getColumnIndex("cel")),
                    cursor.getString(cursor.getColumnIndex("password")),
                    cursor.getString(cursor.getColumnIndex("image_profile")),
                    cursor.getInt(cursor.getColumnIndex("duplicate_serve")),
                    cursor.getInt(cursor.getColumnIndex("nivelControler")),
                    cursor.getString(cursor.getColumnIndex("name_foto")),
                    cursor.getInt(cursor.getColumnIndex("color_calendar"))
            ));


        }
        cursor.close();

        return notes;

    }

    // rows marked for deletion on the server (duplicate_serve = 3)
    public List<ProfessionalVO> listDeleteServer(){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();

        List<ProfessionalVO> notes = new ArrayList<>();
        String SELECT = "SELECT * FROM professional WHERE duplicate_serve = 3 " ;


        Cursor cursor = db.rawQuery(SELECT, null);

        while (cursor.moveToNext()){


            // Built with the same mapping as listUpdateServer, so a caller gets the id and profile
            // fields of each flagged row with the owner UID from the current preferences.
            notes.add(new ProfessionalVO(
                    null,
                    PreferenceDefaultApp.getInstance().getUID(),
                    cursor.getString(cursor.getColumnIndex("_uIDProfessional")),
                    cursor.getInt(cursor.getColumnIndex("_idCalendar")),
                    cursor.getString(cursor.getColumnIndex("email")),
                    cursor.getString(cursor.getColumnIndex("nomeProfessional")),
                    cursor.getString(cursor.getColumnIndex("nomeEstabelecimento")),
                    cursor.getString(cursor.getColumnIndex("profissao")),
                    cursor.getString(cursor.getColumnIndex("cel")),
                    cursor.getString(cursor.getColumnIndex("password")),
                    cursor.getString(cursor.getColumnIndex("image_profile")),
                    cursor.getInt(cursor.getColumnIndex("duplicate_serve")),
                    cursor.getInt(cursor.getColumnIndex("nivelControler")),
                    cursor.getString(cursor.getColumnIndex("name_foto")),
                    cursor.getInt(cursor.getColumnIndex("color_calendar"))
            ));


        }
        cursor.close();

        return notes;

    }

    /**
     * GROUP BY yields one entry per distinct profession, and ORDER BY sorts them ascending; in
     * SQLite a NULL profession forms its own group and sorts first, and cursor.getString returns
     * it as null. Column index 0 is the only column selected.
     */
    public List<String> getProfissao(){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();

        String SELECT = "SELECT (profissao) FROM professional GROUP BY profissao ORDER BY profissao";

        Cursor cursor = db.rawQuery(SELECT, null);
        List<String> profissao = new ArrayList<>();
        while (cursor.moveToNext()){
            profissao.add(cursor.getString(0));

        }
        // Writes every collected profession to the debug log under the tag TESTE before the list
        // is returned; the list itself is not changed.
        for (String t : profissao){
            Log.d("TESTE", t);
        }
        cursor.close();


        return profissao;
    }

}
