/*
 * Renders the PDF whose path arrives in the intent extra with PdfBox, turning each page, in order,
 * into a bitmap shown in its own image view inside a vertical scrolling column. A load or render
 * failure is printed, and the column keeps the pages added before it.
 */
package com.jalvalor;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * Shows every page of the PDF named by the "EXTRA_PDFFILENAME" extra, one image a page in a
 * scrolling column.
 */
public class Custom_Pdf_viewer extends AppCompatActivity {
    /**
     * ScanPdfTest compares this column's child count with the PDF's page count.
     */
    LinearLayout pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
        // PdfBox's Android port needs this set up before any document loads.
        PDFBoxResourceLoader.init(getApplicationContext());
        try (PDDocument document = PDDocument.load(new File(getIntent().getStringExtra("EXTRA_PDFFILENAME")))) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                ImageView page = new ImageView(this);
                page.setAdjustViewBounds(true);
                page.setImageBitmap(renderer.renderImage(i));
                pages.addView(page);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
