/*
 * Drives the text-PDF screen: picks font, size, styles and highlight through its buttons and
 * dialogs, writes a PDF through the name prompt and reads it back with iText, then checks the
 * validation toasts and the Cancel button. Files land in external storage's pdf folder, where
 * FileOperations writes.
 */
package com.jalvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TextPdfTest {
    private MainActivity activity;
    private EditText heading;
    private EditText body;
    private final File folder = new File(Environment.getExternalStorageDirectory(), "pdf");

    @Before
    public void start() {
        // A static field survives between tests, so it is reset to 0, the no-highlight value,
        // before each test.
        MainActivity.currentBackgroundColor = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        heading = activity.findViewById(R.id.fname);
        body = activity.findViewById(R.id.fcontent);
    }

    private void pick(int button, int item) {
        activity.findViewById(button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Presses Create and, when the name prompt shows, names the file and presses OK. */
    private void create(String name) {
        // Resetting first means a null result below shows that no prompt opened, since validation
        // refused the fields before asking for a name.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.create).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        if (prompt != null) {
            ((EditText) prompt.findViewById(R.id.userInput)).setText(name);
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs whatever the OK handler posted to the main thread before the caller checks the
            // toast and file.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void writesHeadingAndBodyInTheChosenFontAndColour() throws Exception {
        heading.setText("Report");
        body.setText("Quarterly numbers");
        // Item 4 of the font list is expected to be Courier, item 3 of the sizes 28, and colour 0
        // yellow, as asserted below.
        pick(R.id.timesnewroman, 4);
        pick(R.id.size, 3);
        activity.findViewById(R.id.U_button3).performClick();
        // B is pressed after U; the body still keeps the underline flag, while only B's button
        // shows bold_hover.
        activity.findViewById(R.id.B_button).performClick();
        pick(R.id.chooserColor, 0);
        assertEquals("COURIER", ((Button) activity.findViewById(R.id.timesnewroman)).getText().toString());
        assertEquals(28f, body.getTextSize(), 0);
        assertEquals(Typeface.BOLD, body.getTypeface().getStyle());
        assertTrue((body.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(R.drawable.bold_hover, shadowOf(activity.findViewById(R.id.B_button).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.u, shadowOf(activity.findViewById(R.id.U_button3).getBackground()).getCreatedFromResId());
        assertEquals(Color.YELLOW, MainActivity.currentBackgroundColor);

        create("report");

        File pdf = new File(folder, "report.pdf");
        assertEquals("Report PDF created", ShadowToast.getTextOfLatestToast());
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        assertTrue(text, text.contains("Report") && text.contains("Quarterly numbers"));
        // Bytes read as ISO-8859-1 map one to one onto chars; Courier with iText's BOLD style
        // names the standard Courier-Bold font, so the family index and style both reached write.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("/Courier-Bold"));
        String content = new String(reader.getPageContent(1), StandardCharsets.ISO_8859_1);
        // rg sets the PDF RGB fill colour, and 1 1 0 is full red and green, yellow, the highlight
        // drawn behind the body.
        assertTrue(content, content.contains("1 1 0 rg"));
    }

    @Test
    public void refusesEmptyFieldsAndBlankNamesAndTellsWriteErrors() {
        body.setText("Body");
        create("empty heading");
        assertEquals(activity.getString(R.string.emptystring), ShadowToast.getTextOfLatestToast());
        heading.setText("Heading");
        // Whitespace alone counts as empty, like a missing heading.
        body.setText("  ");
        create("empty body");
        assertEquals(activity.getString(R.string.emptystring), ShadowToast.getTextOfLatestToast());
        body.setText("Body");
        create("");
        assertEquals(activity.getString(R.string.fielnotblank), ShadowToast.getTextOfLatestToast());
        // Neither refusal may write a file, whether or not the folder exists.
        assertFalse(folder.exists() && folder.list().length > 0);
        // The slashes point into subfolders of pdf that mkdirs never makes, so opening the output
        // stream fails and write returns false.
        create("no/such/folder");
        assertEquals(activity.getString(R.string.errorr), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelClearsBothFields() {
        heading.setText("Heading");
        body.setText("Body");
        activity.findViewById(R.id.cancel).performClick();
        assertEquals("", heading.getText().toString());
        assertEquals("", body.getText().toString());
    }
}
