package com.jalvalor.Utils;

import android.os.Environment;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.jalvalor.Fragments.View_pdf_fragment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a heading and body text to external storage/pdf/&lt;filename&gt;.pdf.
 */
public class FileOperations {
    /**
     * fontfamilytype indexes View_pdf_fragment.fontFamilies, fontstyle is iText's BOLD, ITALIC or
     * UNDERLINE, and a colour other than 0 is drawn behind the body. Returns false when the file
     * can't be written.
     */
    public boolean write(String filename, String heading, String content, int fontfamilytype, int fontsize, int fontstyle, int colour) {
        try {
            File folder = new File(Environment.getExternalStorageDirectory(), "pdf");
            folder.mkdirs();
            Font font = new Font(Font.FontFamily.valueOf(View_pdf_fragment.fontFamilies[fontfamilytype]), fontsize, fontstyle);
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(new File(folder, filename + ".pdf")));
            document.open();
            document.add(new Paragraph(heading, font));
            Chunk body = new Chunk(content, font);
            if (colour != 0) {
                body.setBackground(new BaseColor(colour));
            }
            document.add(new Paragraph(body));
            document.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
