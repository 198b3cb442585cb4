/*
 * Singleton AsyncQueryHandler over a ContentResolver. getInstance builds it once, onInsertComplete
 * records the returned Uri for later reads through getUri, and onQueryComplete steps the cursor to
 * its end, passes it to the superclass and then closes it.
 */
package com.calvirix.cliente_controle.handler;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class ProfessionalQueryHandler extends AsyncQueryHandler {
    /**
     * Holds the single handler; later getInstance calls return it and ignore the ContentResolver
     * they pass.
     */
    private static ProfessionalQueryHandler INSTANCE;
    private Uri uri;

    public static ProfessionalQueryHandler getInstance(ContentResolver cr) {
        if (INSTANCE == null) {
            INSTANCE = new ProfessionalQueryHandler(cr);
        }
        return (INSTANCE);
    }

    private ProfessionalQueryHandler(ContentResolver cr) {
        super(cr);
    }


    @Override
    protected void onInsertComplete(int token, Object cookie, Uri uri) {
        super.onInsertComplete(token, cookie, uri);
        // Overwrites the Uri from any earlier insert, so getUri reflects only the latest completed
        // one.
        this.uri=uri;
    }

    @Override
    protected void onUpdateComplete(int token, Object cookie, int result) {
        super.onUpdateComplete(token, cookie, result);
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        super.onDeleteComplete(token, cookie, result);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // Walk through every row of the result without reading it
        while (cursor.moveToNext()){
        }
        super.onQueryComplete(token, cookie, cursor);
        // Runs after the superclass call, so the cursor is open during that call but closed for
        // any later use.
        cursor.close();
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

}
