package com.jalvalor.Utils;

import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfPCell;

public class PDF_table_cells {
    /**
     * A table cell holding the image, scaled to fit the cell's width.
     */
    public static PdfPCell createImageCell(Image image) {
        return new PdfPCell(image, true);
    }
}
