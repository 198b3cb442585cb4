/*
 * Builds PDF reports with iText. Builder creates a Document, binds it to a new file in the app's
 * external Downloads folder and opens it. It then writes paragraphs, blank lines, images, page
 * breaks and tables into that document as they are added. TABLE, obtained from createTable, shares
 * the Builder's Document and appends a header row plus entry cells each time buildTable runs.
 * Calls follow a fixed order: construct the Builder, add content, then call finish to close the
 * document and complete the file.
 */
package com.calvirix.cliente_controle.utils.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.pdf.pojo.EntryTable;
import com.calvirix.cliente_controle.utils.pdf.utils.PdfConstants;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDF {

    public static final BaseColor ACCENT_DARK = new BaseColor(153,74,255);
    public static final BaseColor RED = new BaseColor(233,25,52);

    /**
     * The default header background from getBgColorColumns, and the fixed background of every
     * entry cell in buildTable.
     */
    public static final BaseColor ACCENT_LIGHT_GRAY = new BaseColor(229,239,240);

    /**
     * Collects header names and entries, then renders them as one PdfPTable appended to the
     * Builder's document; after clearEntryTable the same instance can build further tables.
     */
    public static class TABLE {
        private Document document;
        private List<String> COLUMNS = new ArrayList<>();
        /**
         * A snapshot of COLUMNS taken on the first buildTable and never refreshed, so columns
         * added later do not change later headers.
         */
        private List<String> COLUMNS_COPY = new ArrayList<>();
        private List<EntryTable> ITENS = new ArrayList<>();
        private PdfPTable pdfPTable;
        private float percentTotalWidthTable;
        private float[] percentWidthCollumns;
        private Integer HorizontalAlignmentTable, verticalAlignmentTable;
        private Font fontCollumns, fontItens;
        private BaseColor baseColorColumns;

        /**
         * Takes only the document from the builder, so it relies on the Builder constructor having
         * already opened it.
         */
        public TABLE(Builder builder) {
            this.document = builder.document;
            Context context = builder.context;
        }

        public TABLE addCollumn(String collumn) {
            COLUMNS.add(collumn);
            return this;
        }

        /**
         * Entries fill cells left to right and wrap every column-count cells, e.g. three columns
         * and six entries make two rows under the header.
         */
        public TABLE addEntry(EntryTable entry) {
            ITENS.add(entry);
            return this;
        }

        public TABLE setBgColorColumns(BaseColor color) {
            this.baseColorColumns = color;
            return this;
        }

        public BaseColor getBgColorColumns() {
            if (baseColorColumns == null) {
                baseColorColumns = ACCENT_LIGHT_GRAY;
            }
            return baseColorColumns;
        }

        /**
         * With no columns this writes nothing and returns; otherwise each call appends a new
         * table, so calling it twice without clearEntryTable repeats the same entries.
         */
        public TABLE buildTable() throws DocumentException, IllegalArgumentException{
            if (COLUMNS.size() > 0) {
                if (COLUMNS_COPY.size() <= 0) {
                    COLUMNS_COPY.addAll(COLUMNS);
                }
                // Creates a fresh table that already holds the header row, replacing the previous
                // table object.
                pdfPTable = populatePDF(null);
                for (EntryTable item : ITENS) {
                    PdfPCell cell;
                    cell = new PdfPCell(new Phrase(item.getTitle(), item.getFont()));
                    cell.setPadding(5);
                    cell.setBorderColor(BaseColor.WHITE);
                    cell.setBackgroundColor(ACCENT_LIGHT_GRAY);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setVerticalAlignment(Element.ALIGN_CENTER);
                    pdfPTable.addCell(cell);
                }
                // A blank line after the table separates it from the next element.
                document.add(pdfPTable);
                document.add(new Chunk(Chunk.NEWLINE));
            }
            return this;
        }

        /**
         * Clears entries only; the header snapshot stays, so the next buildTable reuses the same
         * columns.
         */
        public TABLE clearEntryTable() {
            ITENS.clear();
            return this;
        }

        private PdfPTable populatePDF(PdfPCell pdfCell) throws DocumentException {
            // The column count comes from the snapshot, which buildTable has filled whenever
            // COLUMNS is non-empty, so it is at least one here.
            pdfPTable = new PdfPTable(COLUMNS_COPY.size());
            pdfPTable.setHorizontalAlignment(getHorizontalAlignmentTable());
            pdfPTable.setWidthPercentage(getPercentTotalWidthTable());
            // When set, the array must hold one width per column, or iText throws
            // DocumentException.
            if (getPercentWidthCollumns() != null){
                pdfPTable.setTotalWidth(getPercentWidthCollumns());
            }

            PdfPCell cell;

            for (String str : COLUMNS_COPY) {
                // Header cells use the fixed PdfConstants column font and the configurable
                // background.
                cell = new PdfPCell(new Phrase(str, PdfConstants.FONT_COLUMNS));
                cell.setBackgroundColor(getBgColorColumns());
                cell.setBorderColor(BaseColor.WHITE);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_CENTER);
                pdfPTable.addCell(cell);
            }
            return pdfPTable;
        }

        /**
         * Lazily defaults to centered when never set; the setter's value takes effect on the next
         * build.
         */
        public Integer getHorizontalAlignmentTable() {
            if (HorizontalAlignmentTable == null){
                HorizontalAlignmentTable = Element.ALIGN_CENTER;
            }
            return HorizontalAlignmentTable;
        }

        public void setHorizontalAlignmentTable(int horizontalAlignmentTable) {
            HorizontalAlignmentTable = horizontalAlignmentTable;
        }

        public Integer getVerticalAlignmentTable() {
            if (verticalAlignmentTable == null){
                verticalAlignmentTable = Element.ALIGN_CENTER;
            }
            return verticalAlignmentTable;
        }

        public void setVerticalAlignmentTable(int verticalAlignmentTable) {
            this.verticalAlignmentTable = verticalAlignmentTable;
        }

        public float[] getPercentWidthCollumns() {
            return percentWidthCollumns;
        }

        public void setPercentWidthCollumns(float[] percentWidthCollumns) {
            this.percentWidthCollumns = percentWidthCollumns;
        }

        public Font getFontCollumns() {
            if (fontCollumns == null){
                fontCollumns = PdfConstants.FONT_NORMAL;
            }
            return fontCollumns;
        }

        public void setFontCollumns(Font fontCollumns) {
            this.fontCollumns = fontCollumns;
        }

        public Font getFontItens() {
            if (fontItens == null){
                fontItens = PdfConstants.FONT_NORMAL;
            }
            return fontItens;
        }

        public void setFontItens(Font fontItens) {
            this.fontItens = fontItens;
        }

        /**
         * Any value at or below zero becomes 100, e.g. 0 or -5 gives a full-width table.
         */
        public float getPercentTotalWidthTable() {
            if (percentTotalWidthTable <= 0){
                percentTotalWidthTable = 100f;
            }
            return percentTotalWidthTable;
        }

        public void setPercentTotalWidthTable(float percentTotalWidthTable) {
            this.percentTotalWidthTable = percentTotalWidthTable;
        }
    }

    /**
     * Holds the open Document and the current paragraph. Each add method writes to the document at
     * once, except the paragraph methods, whose text waits for setInDocument.
     */
    public static class Builder {
        private Document document;
        private Context context;
        private String nameFolder, nameDocument;
        private File directory;
        private Rectangle pageSize;
        private String pathDocument, pathImage;
        private Integer resImage;
        private Paragraph paragraph;
        private Element element;


        /**
         * The output file is created and opened here, so unwritable storage surfaces as
         * FileNotFoundException from this constructor, and a null document name throws inside
         * getNameDocument.
         */
        public Builder(Context context, String nameFolder, String nameDocument, Rectangle pageSize) throws FileNotFoundException, DocumentException {
            this.context = context;
            this.nameDocument = nameDocument;
            setNameFolder(nameFolder);
            setNameDocument(nameDocument);
            setPageSize(pageSize);
            document = new Document(getPageSize());

            // The target folder is the app-specific external Downloads folder plus
            // GlobalValues.PATH_DEFAULT; mkdirs also creates missing parent folders.
            File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator, GlobalValues.PATH_DEFAULT);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // An empty name becomes the current time in milliseconds; a name such as "report"
            // gives report.pdf in that folder.
            pathDocument = dir + "/" + getNameDocument();
            // The writer must be attached before open; from then on every document.add goes into
            // this file.
            PdfWriter.getInstance(document, new FileOutputStream(pathDocument));
            document.open();
        }

        /**
         * Starts a new current paragraph and drops any earlier one not yet placed with
         * setInDocument; setLineIdent and addTextInParagraph need this called first.
         */
        public Builder addParagraph(String text, int alignment, Font font) {
            paragraph = new Paragraph();
            paragraph.add(new Phrase(text, font));
            paragraph.setAlignment(alignment);
            element = paragraph;
            return this;
        }

        public Builder setLineIdent(){
            // Indents the first line by 18 points.
            paragraph.setFirstLineIndent(18);
            element = paragraph;
            return this;
        }

        /**
         * Appends to the current paragraph; the text reaches the PDF only when setInDocument runs.
         */
        public void addTextInParagraph(String text, Font font) {
            paragraph.add(new Phrase(text, font));
            element = paragraph;
        }

        public void addTextInParagraph(String text) {
            paragraph.add(text);
            element = paragraph;
        }

        public void addRowWhite() {
            try {
                document.add(Chunk.NEWLINE);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds the current paragraph; calling it again adds the same paragraph a second time.
         */
        public void setInDocument() throws DocumentException {
            document.add(element);
        }

        /**
         * The resource must be a bitmap drawable; it is re-encoded as JPEG at quality 100 so that
         * iText can load it from bytes.
         */
        public Builder addImage(int resImage, int alignment, float height, float width) {
            this.resImage = resImage;
            Bitmap bitmap = populateImage();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            // The defaults of 100 wide by 200 high points apply to each non-positive argument on
            // its own, e.g. height 0 and width 50 give 50 by 200; scaleAbsolute does not keep the
            // aspect ratio.
            float h = 200;
            float w = 100;

            if (height > 0) {
                h = height;
            }

            if (width > 0) {
                w = width;
            }

            try {
                Image image = Image.getInstance(byteArray);
                image.scaleAbsolute(w, h);
                image.setAlignment(alignment);
                document.add(image);
            } catch (IOException | DocumentException e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder newPage() {
            this.document.newPage();
            return this;
        }

        /**
         * A resource id takes priority over a file path; with neither, the result is null.
         */
        private Bitmap populateImage() {
            Bitmap bitmap = null;
            if (resImage != null) {
                Drawable drawable = ContextCompat.getDrawable(context, resImage);
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (pathImage != null) {
                bitmap = BitmapFactory.decodeFile(pathImage);
            }
            return bitmap;
        }

        public TABLE createTable() {
            return new TABLE(this);
        }

        public Document getDocument() {
            return document;
        }


        /**
         * A null page size falls back to A4.
         */
        public Rectangle getPageSize() {
            if (pageSize == null){
                pageSize = PageSize.A4;
            }
            return pageSize;
        }

        public void setPageSize(Rectangle pageSize) {
            this.pageSize = pageSize;
        }

        public File getDirectory() {
            return directory;
        }

        public void setDirectory(File directory) {
            this.directory = directory;
        }

        /**
         * An empty folder name is replaced by a fixed default, and the returned value always ends
         * with the path separator.
         */
        public String getNameFolder() {
            if (nameFolder.equalsIgnoreCase("")) {
                nameFolder = "Mys_Relat_agenda_cliente";
            }
            return nameFolder + File.separator;
        }

        public void setNameFolder(String nameFolder) {
            this.nameFolder = nameFolder;
        }

        /**
         * On the first call an empty name is replaced by the current millis and kept, so later
         * calls return the same file name.
         */
        public String getNameDocument() {
            if (nameDocument.equalsIgnoreCase("")) {
                nameDocument = String.valueOf(System.currentTimeMillis());
            }
            return nameDocument+".pdf";
        }

        public void setNameDocument(String nameDocument) {
            this.nameDocument = nameDocument;
        }

        /**
         * Closes the document and completes the PDF file, so all content must be added before this
         * call.
         */
        public void finish() {
            document.close();
        }

        public String getPathDocument() {
            return pathDocument;
        }

        public void setPathDocument(String pathDocument) {
            this.pathDocument = pathDocument;
        }
    }

    /**
     * A callback that receives a row count and may throw DocumentException from its own document
     * work.
     */
    public interface Listener {
        void countRows(int counterRows) throws DocumentException;
    }

}
