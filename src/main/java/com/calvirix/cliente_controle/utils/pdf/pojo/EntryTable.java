package com.calvirix.cliente_controle.utils.pdf.pojo;

import com.calvirix.cliente_controle.utils.pdf.utils.PdfConstants;
import com.itextpdf.text.Font;

/**
 * One cell of a PDF table: its text and font (FONT_NORMAL when none is given).
 */
public class EntryTable {

    private final String title;
    private final Font font;

    /**
     * font may be null, and getFont then substitutes FONT_NORMAL.
     */
    public EntryTable(String title, Font font) {
        this.title = title;
        this.font = font;
    }

    public String getTitle() {
        return title;
    }

    public Font getFont() {
        return font != null ? font : PdfConstants.FONT_NORMAL;
    }
}
