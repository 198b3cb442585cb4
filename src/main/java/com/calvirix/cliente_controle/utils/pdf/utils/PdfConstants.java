package com.calvirix.cliente_controle.utils.pdf.utils;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;

/**
 * Fonts of the PDF reports: column headers (white on the coloured header row), body text and titles.
 */
public class PdfConstants {

    /**
     * White text is visible only on a coloured cell background. These Font objects are mutable and
     * shared, so changing one changes every report.
     */
    public static final Font FONT_COLUMNS = new Font(Font.FontFamily.HELVETICA, 11, Font.BOLD, BaseColor.WHITE);
    public static final Font FONT_NORMAL = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL, BaseColor.BLACK);
    public static final Font BOLD = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD, BaseColor.BLACK);
}
