/*
 * Takes a photo with the device camera, turns it into a single-page PDF with a user-entered
 * heading and caption, and opens that PDF in Custom_Pdf_viewer. The button handler has the camera
 * app write to a fixed temp.jpg in the app's external pictures directory. On a successful result,
 * onActivityResult loads the photo, halves it, rotates it by its EXIF tag, encodes it as PNG into
 * stream, and opens a new iText Document on a timestamped file. openDialog then collects the text,
 * and its Done handler fills and closes that same document. The fields stream, document, pdfFile
 * and bmps_rotate carry state between these steps, so onActivityResult must finish before Done
 * runs.
 */
package com.jalvalor.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jalvalor.Custom_Pdf_viewer;
import com.jalvalor.R;
import com.jalvalor.Utils.PDF_table_cells;
import com.jalvalor.Utils.PermissionResult;
import com.jalvalor.Utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScanPDF extends FragmentManagePermission {
    private static final String URL = "https://play.google.com/store/apps/details?id=com.pdfreader";
    private AdView mAdView;
    private AdRequest adRequest;
    private Button captured_Image;
    /**
     * Passed to the camera as EXTRA_OUTPUT; the result handler finds the photo by its file name
     * rather than reading this Uri back.
     */
    Uri photoURI;
    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    public int TAKE_CAMERA_PICTURE = 101;
    private File pdfFile;
    /**
     * Holds the PNG bytes from onActivityResult until the dialog's Done handler turns them into an
     * iText Image.
     */
    private ByteArrayOutputStream stream;
    /**
     * Opened in onActivityResult and left open; the Done handler adds the table and then closes
     * it.
     */
    private Document document;
    private ImageLoader imageLoader;
    /**
     * Static and reassigned by every createDirIfNotExists call, so it always holds the last folder
     * created or looked up.
     */
    public static File folder;
    /**
     * Output slot of CheckOrientation, which onActivityResult compresses right after the call.
     */
    private Bitmap bmps_rotate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_pd, container, false);
        // Both callbacks are empty, so the capture button below is wired up whatever the user
        // answers.
        askCompactPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionResult() {
            @Override
            public void permissionGranted() {
            }

            @Override
            public void permissionDenied() {
            }
        });
        mAdView = view.findViewById(R.id.adView);
        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader is configured with defaults each time this view is created.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        captured_Image = view.findViewById(R.id.captured_Image);
        captured_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The name is fixed, so each capture overwrites the previous temp.jpg.
                File photo = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.jpg");
                // From API 24 the camera gets a content Uri from the "com.jalvalor.provider"
                // FileProvider authority. Below 24 it gets a plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(getActivity(), "com.jalvalor.provider", photo);
                } else {
                    photoURI = Uri.fromFile(photo);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, TAKE_CAMERA_PICTURE);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_CAMERA_PICTURE) {
            if (resultCode == getActivity().RESULT_OK) {
                File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // imgFile starts as the directory itself and is replaced only if temp.jpg is
                // listed; if it is absent, the load below fails and the catch shows the error
                // toast.
                File imgFile = dir;
                for (File file : dir.listFiles()) {
                    if (file.getName().equals("temp.jpg"))
                        imgFile = file;
                }
                try {
                    Bitmap myBitmap = imageLoader.loadImageSync("file://" + imgFile.getAbsolutePath());
                    String file_path = imgFile.getAbsolutePath();
                    Log.e("file caera image-->", "" + file_path);
                    stream = new ByteArrayOutputStream();
                    // The EXIF tag is read from the file on disk, because the scaled bitmap
                    // carries none; scaling halves each side, e.g. 4000x3000 becomes 2000x1500.
                    CheckOrientation(file_path, Bitmap.createScaledBitmap(myBitmap, myBitmap.getWidth() / 2, myBitmap.getHeight() / 2, false));
                    // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
                    bmps_rotate.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    document = new Document();
                    File folder = createDirIfNotExists("pdf");
                    // The millisecond timestamp gives each capture its own PDF in the "pdf"
                    // subfolder.
                    pdfFile = new File(folder, System.currentTimeMillis() + ".pdf");
                    // The writer must be attached before open(); iText writes nothing to the file
                    // until then.
                    PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
                    document.open();
                    // The dialog is shown only after the document is open, because its Done
                    // handler adds content to it.
                    openDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.errorr, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == getActivity().RESULT_CANCELED) {
                Toast.makeText(getActivity(), R.string.cancel, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setTitle(R.string.scandocs);
        // Not cancelable, so the user can leave only through Done, the one path that closes the
        // document.
        dialog.setCancelable(false);
        final EditText edittext = dialog.findViewById(R.id.text);
        final EditText heading_edit = dialog.findViewById(R.id.header);
        Button done = dialog.findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String text = edittext.getText().toString();
                final String header = heading_edit.getText().toString();
                try {
                    Image image = Image.getInstance(stream.toByteArray());
                    // One column at 70% of the page width; the three cells below stack vertically
                    // as heading, photo, caption.
                    PdfPTable table = new PdfPTable(1);
                    table.setWidthPercentage(70);
                    Phrase headline = new Phrase(header, FontFactory.getFont("Helvetica", 24));
                    table.addCell(headline);
                    table.addCell(PDF_table_cells.createImageCell(image));
                    Phrase desc = new Phrase(text, FontFactory.getFont("Times-Roman", 24));
                    table.addCell(desc);
                    document.add(table);
                    // Closing flushes the PDF to pdfFile, which must happen before the viewer
                    // below opens it.
                    document.close();
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even when building the PDF threw, because the block above only logs
                // the failure.
                try {
                    Intent intent = new Intent(getActivity(), Custom_Pdf_viewer.class);
                    intent.putExtra("EXTRA_PDFFILENAME", pdfFile.getAbsolutePath());
                    Log.e("sendeddddddddd", "" + pdfFile.getAbsolutePath());
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Rotates the captured bitmap according to the EXIF orientation of the image file.
    private void CheckOrientation(String image, Bitmap bitmap) {
        // Stays 0 if the EXIF read throws, which sends the switch to its default branch.
        int orientation_temp = 0;
        try {
            ExifInterface ei = new ExifInterface(image);
            orientation_temp = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only ROTATE_90, ROTATE_180 and ROTATE_270 rotate. Every other tag value leaves the bitmap
        // as passed.
        // The result goes into bmps_rotate, which the caller compresses next.
        switch (orientation_temp) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                bmps_rotate = Utils.rotateImage(bitmap, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                bmps_rotate = Utils.rotateImage(bitmap, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                bmps_rotate = Utils.rotateImage(bitmap, 270);
                break;
            default:
                Log.e("Yahan aya", "hai");
                bmps_rotate = bitmap;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Creates a single directory level under the app's external pictures directory. The folder is
     * returned whether or not mkdir succeeded.
     */
    public File createDirIfNotExists(String path) {
        folder = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), path);
        if (!folder.exists()) {
            folder.mkdir();
        }
        return folder;
    }
}
