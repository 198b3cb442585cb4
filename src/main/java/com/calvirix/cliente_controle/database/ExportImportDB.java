/*
 * Backs up and restores usuarios.db by raw file copy. copyFileStream reads the database through
 * the content resolver and writes it to a given file in 1 KB chunks. exportDB copies it into
 * AgendaClientes/BackupTabelas on external storage, and importDBManual copies a file at a given
 * path over it. After a copy, both Activity-taking methods show a progress dialog; after
 * GlobalValues.SPLASH_TIME_OUT milliseconds a Handler dismisses it, shows a toast and finishes the
 * calling activity. The class extends Activity, but the copies go through the Context or Activity
 * passed in.
 */
package com.calvirix.cliente_controle.database;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.calvirix.cliente_controle.utils.GlobalValues;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Copies usuarios.db between the app's database directory and external storage.
 */
public class ExportImportDB extends Activity {

    public static final String DB_PACKAGE ="com.calvirix.cliente_control";
    /**
     * getDatabasePath resolves this name in the app's database directory, so it has to match
     * DB.DB_NAME.
     */
    public static final String DB_NAME ="usuarios.db";

    /**
     * The Context argument is not kept; each method takes its own.
     */
    public ExportImportDB(Context context){
    }

    /**
     * Any failure while opening or copying is printed and rethrown wrapped in IOException, and
     * each stream that was opened is closed in finally. Opening dest with FileOutputStream
     * truncates an existing file first.
     */
    public void copyFileStream(File dest, Context context ) throws IOException {
        // File URI of the app's database, passed to the content resolver.
        Uri u = Uri.fromFile(context.getDatabasePath(DB_NAME));
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(u);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // length bytes actually read, so a short last chunk is not padded.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Overwrites the app's database with the file at fileName, taken as a full path. The copy runs
     * only if the external storage root is writable; otherwise the method just logs. Any
     * exception, such as a missing source, is logged and shown as a long toast.
     */
    public void importDBManual(Activity ctx, String fileName) {
        try {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                String backupDBPath = fileName;
                File backupDB = ctx.getDatabasePath(DB_NAME);
                // Only the destination's folder is made: mkdirs on a file path itself creates a
                // directory with that name, and opening it as a stream then fails.
                backupDB.getParentFile().mkdirs();
                File currentDB = new File(backupDBPath);

                FileChannel src = new FileInputStream(currentDB).getChannel();
                // Opening this stream truncates the current database file, and transferFrom then
                // writes src.size() bytes from position 0, so the result is a byte-for-byte copy
                // of the source.
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                // The copy is already complete at this point; the dialog only stays up for the
                // delay. The no-argument Handler binds to the calling thread's Looper, so this
                // method must run on a thread that has one, such as the main thread.
                final ProgressDialog ringProgressDialog = ProgressDialog.show(ctx,
                        "Restaurando Tabela Clientes ...", "Aguarde...", true);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ringProgressDialog.dismiss();
                        finish();
                        Toast.makeText(ctx, "Tabela Restaurada com Sucesso!", Toast.LENGTH_SHORT).show();
                        ctx.finish();
                    }
                }, GlobalValues.SPLASH_TIME_OUT);
            }else{
                Log.d("TESTE", "ERROOOO");}
        } catch (Exception e) {
            Log.d("TESTE", e.toString());
            Toast.makeText(ctx, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Writes the copy under the external storage root, creating the folder path if it is missing.
     * A file with the same name there is replaced.
     */
    public void exportDB(Activity ctx, String fileName) {

        @SuppressLint("SimpleDateFormat") DateFormat myDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        File isdir = new File(Environment.getExternalStorageDirectory(),
                "/AgendaClientes" + "/" + "BackupTabelas");
        if (!isdir.exists()) {
            isdir.mkdirs();
        }
        File sd = isdir;
        File currentDB = ctx.getDatabasePath(DB_NAME);
        File backupDB =new File(sd, fileName);

        FileChannel src;
        try {

            // Only IOException is caught: a missing database or an unwritable target throws
            // FileNotFoundException, which shows the error toast and no dialog.
            src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
            final ProgressDialog ringProgressDialog = ProgressDialog.show(ctx,
                    "Criando Backup dos Clientes ...", "Aguarde...", true);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ringProgressDialog.dismiss();
                    finish();
                    Toast.makeText(ctx, "Backup Criado com Sucesso!",
                            Toast.LENGTH_SHORT).show();
                    ctx.finish();
                }
            }, GlobalValues.SPLASH_TIME_OUT);

        } catch (IOException e) {
            Toast.makeText(ctx, "Erro Ao Criar Backup", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }
}
