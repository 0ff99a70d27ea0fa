/*
 * Hosts one fragment at a time in R.id.container: the text-PDF screen at first start, then
 * whichever of the text or scan screens its two buttons pick, while a third button starts AboutUs.
 * It also holds the highlight colour as a static field, set by the colour dialog and read when the
 * text PDF is written.
 */
package com.jalvalor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalvalor.Fragments.ScanPDF;
import com.jalvalor.Fragments.View_pdf_fragment;

/**
 * The start: shows the text-PDF screen, switches to the scan screen and back, and opens About.
 */
public class MainActivity extends AppCompatActivity {
    /** The highlight colour FileOperations.write draws behind the body; 0 while none is picked. */
    public static int currentBackgroundColor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the shown fragment itself, so showing one
        // here as well would put the text screen back over the screen the user was on.
        if (savedInstanceState == null) {
            show(new View_pdf_fragment());
        }
        findViewById(R.id.text_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new View_pdf_fragment());
            }
        });
        findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new ScanPDF());
            }
        });
        findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AboutUs.class));
            }
        });
    }

    private void show(Fragment fragment) {
        // commitNow makes the swap happen before the click returns, which the tests rely on when
        // they look up the container's fragment right after performClick.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    /**
     * Lists the colours named in R.array.colors; the pick becomes currentBackgroundColor and the
     * background of the fragment's colour button.
     */
    public void showHighlightColorDialog() {
        final String[] colors = getResources().getStringArray(R.array.colors);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pick_colour);
        builder.setItems(colors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Each entry must be a name or #hex that Color.parseColor accepts, else this
                // throws; TextPdfTest expects entry 0 to give Color.YELLOW.
                currentBackgroundColor = Color.parseColor(colors[item]);
                findViewById(R.id.chooserColor).setBackgroundColor(currentBackgroundColor);
            }
        });
        builder.show();
    }
}
