/*
 * Exercises the scan screen end to end under Robolectric with camera and storage already granted:
 * a cancelled capture, then a photo whose EXIF rotation must be honoured, turned into a one-file
 * PDF with the dialog's heading and text and opened in Custom_Pdf_viewer. A second test checks
 * that FragmentManagePermission reports a denied request, then a grant that needs no request, in
 * that order.
 */
package com.jalvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.jalvalor.Fragments.FragmentManagePermission;
import com.jalvalor.Utils.PermissionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScanPdfTest {
    private MainActivity activity;
    private File pictures;

    @Before
    public void start() {
        // The user has granted both permissions, as the system dialog asks at the first start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app-specific pictures folder; the photo is planted here as temp.jpg and the scan
        // PDFs are expected in its pdf subfolder.
        pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /** Presses the capture button on a device at API level sdk and answers the camera's intent. */
    private void capture(int sdk, int resultCode) {
        // SDK_INT is faked only for the click, so it runs as on that API level, and is put back to
        // 35 before the rest of the check.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        activity.findViewById(R.id.captured_Image).performClick();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output must be a content Uri under the app's FileProvider authority, not a file Uri,
        // at every tested API level.
        assertEquals("com.jalvalor.provider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        shadowOf(activity).receiveResult(camera, resultCode, null);
        // Idling ensures anything the result handler posted to the main thread has run before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One test, as FileProvider keeps the roots of its first call for the whole run. */
    @Test
    public void cancelledCaptureIsToldThenAPhotoBecomesAPdfThatIsShown() throws Exception {
        activity.findViewById(R.id.scan).performClick();
        // At API 24 and above a plain file Uri given to the camera throws FileUriExposedException.
        capture(24, Activity.RESULT_CANCELED);
        assertEquals(activity.getString(R.string.cancel), ShadowToast.getTextOfLatestToast());
        // A cancelled capture must not create the output folder.
        assertFalse(new File(pictures, "pdf").exists());

        File photo = new File(pictures, "temp.jpg");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // ORIENTATION_ROTATE_90 on a 200x100 landscape frame; the image checked below is portrait,
        // so the app has to apply the tag.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        capture(35, Activity.RESULT_OK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.header)).setText("Invoice");
        ((EditText) dialog.findViewById(R.id.text)).setText("Paid in full");
        dialog.findViewById(R.id.done).performClick();

        File[] pdfs = new File(pictures, "pdf").listFiles();
        // Exactly one PDF, so the cancelled capture left nothing behind and the confirmed one
        // wrote once.
        assertEquals(1, pdfs.length);
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        String text = "";
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text += PdfTextExtractor.getTextFromPage(reader, page);
        }
        assertTrue(text, text.contains("Invoice") && text.contains("Paid in full"));
        List<String> images = new ArrayList<>();
        // Object 0 of a PDF cross-reference table is the free-list head, so the scan starts at 1
        // and keeps every image XObject as width x height.
        for (int i = 1; i < reader.getXrefSize(); i++) {
            PdfObject object = reader.getPdfObject(i);
            if (object instanceof PRStream && PdfName.IMAGE.equals(((PRStream) object).get(PdfName.SUBTYPE))) {
                images.add(((PRStream) object).get(PdfName.WIDTH) + "x" + ((PRStream) object).get(PdfName.HEIGHT));
            }
        }
        // 50x100 is portrait with the 200x100 photo's proportions turned, showing the rotation
        // reached the PDF.
        assertTrue(images.toString(), images.contains("50x100"));

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Custom_Pdf_viewer.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the absolute path, which it opens as a File.
        assertEquals(pdfs[0].getAbsolutePath(), viewer.getStringExtra("EXTRA_PDFFILENAME"));
        Custom_Pdf_viewer shown = Robolectric.buildActivity(Custom_Pdf_viewer.class, viewer).setup().get();
        // One image view per page rendered.
        assertEquals(reader.getNumberOfPages(), shown.pages.getChildCount());
    }

    @Test
    public void permissionsAnswerGrantedOrDenied() {
        FragmentManagePermission fragment = (FragmentManagePermission) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        final List<String> answers = new ArrayList<>();
        PermissionResult result = new PermissionResult() {
            @Override
            public void permissionGranted() {
                answers.add("granted");
            }

            @Override
            public void permissionDenied() {
                answers.add("denied");
            }
        };
        String[] camera = {Manifest.permission.CAMERA};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        fragment.askCompactPermissions(camera, result);
        // Reads the code the fragment really used from the shadow, so the answer below is routed
        // back to it.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Delivered through the activity, which forwards it to the requesting fragment; a DENIED
        // entry leads to permissionDenied.
        activity.onRequestPermissionsResult(requestCode, camera, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With CAMERA held, the ask answers permissionGranted at once without a system request.
        fragment.askCompactPermissions(camera, result);
        assertEquals("[denied, granted]", answers.toString());
    }
}
