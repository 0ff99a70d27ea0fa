/*
 * Builds a text PDF from a heading and body typed by the user, with a chosen font family, size,
 * style and highlight color. The size, family and style controls store their choice in fontsize,
 * fontfamilytype and fontstyle, and also restyle the body EditText as a preview. Create requires
 * both fields to be non-blank, then opens a file-name prompt. Its OK button re-reads both fields
 * and passes them, the three stored choices and MainActivity.currentBackgroundColor to
 * FileOperations.write. The color dialog itself belongs to the host MainActivity and is reached
 * only when the fragment is attached to one.
 */
package com.jalvalor.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.itextpdf.text.Font;
import com.jalvalor.MainActivity;
import com.jalvalor.R;
import com.jalvalor.Utils.Constants;
import com.jalvalor.Utils.FileOperations;
import com.jalvalor.Utils.PermissionResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class View_pdf_fragment extends FragmentManagePermission {
    private Button cancel;
    public Button chooserColor;
    private EditText HeadingEdittext;
    public EditText fcontent;
    public Button create;
    public Button family_button, B_button, Italic_button2, U_button3;
    public Button size_button;
    /**
     * Placeholder only: the OK handler re-reads both fields before calling write, so neither
     * initial value reaches the PDF.
     */
    private String Heading_First = " ";
    private String filecontent = "null";
    private FileOperations fop;
    private String filename;
    private int currentBackgroundColor = 0;

    /**
     * The order must match the item indices handled in OpenFamilyChooserWindow. The selected index
     * is stored in fontfamilytype and passed unchanged to FileOperations.write.
     */
    public static String fontFamilies[] = {"TIMES_ROMAN", "ZAPFDINGBATS", "UNDEFINED", "HELVETICA", "COURIER", "SYMBOL"};
    /**
     * Labels parallel to the branches of OpenSizeChooserWindow, where item i gives a size of 22 +
     * 2*i, e.g. item 3 gives 28.
     */
    public static String[] size = {"22", "24", "26", "28", "30", "32"};
    /**
     * Index into fontFamilies; 0 selects TIMES_ROMAN until the family chooser changes it.
     */
    public int fontfamilytype = 0;
    /**
     * Sent to write as the PDF font size; the preview uses the same number in setTextSize, which
     * takes scaled pixels.
     */
    public int fontsize = 22;
    /**
     * The style set by the buttons is iText's Font.BOLD, Font.ITALIC or Font.UNDERLINE. The
     * default matches italic.
     */
    public int fontstyle = Font.ITALIC;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int mode_check = Constants.portrait;
        View view = inflater.inflate(R.layout.fragment_view_pdf, container, false);
        // Must run before the listeners below, since they are attached to the views that init
        // looks up.
        init(view);

        // Both callbacks are empty, so the editor is set up whatever the user answers.
        askCompactPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionResult() {
            @Override
            public void permissionGranted() {
            }

            @Override
            public void permissionDenied() {
            }
        });
        // Clears only the two text fields; the chosen size, family, style and color stay as they
        // were.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject hashmap = new JSONObject();
                try {
                    hashmap.put("PDF", "Cancel");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                HeadingEdittext.setText("");
                fcontent.setText("");
            }
        });
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These copies only feed the blank checks below; the OK handler in dialog() reads
                // the fields again.
                Heading_First = HeadingEdittext.getText().toString();
                filecontent = fcontent.getText().toString();

                // isEmpty trims first, so a heading or body made only of spaces is rejected with
                // the same toast.
                if (isEmpty(HeadingEdittext)) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.emptystring), Toast.LENGTH_SHORT).show();
                } else if (isEmpty(fcontent)) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.emptystring), Toast.LENGTH_SHORT).show();
                } else {
                    dialog();
                }
            }
        });
        // fontstyle holds one style at a time, so each of these three buttons replaces the
        // previous choice and resets the other two buttons' backgrounds.
        U_button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontstyle = Font.UNDERLINE;
                U_button3.setBackgroundResource(R.drawable.u_hover);
                B_button.setBackgroundResource(R.drawable.bold);
                Italic_button2.setBackgroundResource(R.drawable.italic);
                // The underline flag is OR'd into the paint flags. The bold and italic handlers
                // only change the typeface, so the preview keeps the underline after either is
                // chosen.
                fcontent.setPaintFlags(fcontent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        });
        B_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontstyle = Font.BOLD;
                B_button.setBackgroundResource(R.drawable.bold_hover);
                U_button3.setBackgroundResource(R.drawable.u);
                // Passing a null family with BOLD swaps the preview to the default typeface,
                // replacing any family font loaded by the family chooser.
                fcontent.setTypeface(null, Typeface.BOLD);
                Italic_button2.setBackgroundResource(R.drawable.italic);
            }
        });
        Italic_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontstyle = Font.ITALIC;
                Italic_button2.setBackgroundResource(R.drawable.italic_hover);
                U_button3.setBackgroundResource(R.drawable.u);
                B_button.setBackgroundResource(R.drawable.bold);
                fcontent.setTypeface(null, Typeface.ITALIC);
            }
        });
        size_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenSizeChooserWindow();
            }
        });
        chooserColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHighlightColorDialog();
            }
        });
        family_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenFamilyChooserWindow();
            }
        });
        return view;
    }

    private void showHighlightColorDialog() {
        // Delegates to the host MainActivity's dialog; when detached or hosted elsewhere, the tap
        // does nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showHighlightColorDialog();
        }
    }

    private void OpenSizeChooserWindow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.pickasize);
        builder.setItems(size, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Log.e("FONT FAMILY SIZEy", "" + item);
                // Each branch sets the label, the stored size and the preview together; an index
                // outside 0 to 5 changes nothing.
                if (item == 0) {
                    size_button.setText("22");
                    fontsize = 22;
                    fcontent.setTextSize(fontsize);
                }
                if (item == 1) {
                    size_button.setText("24");
                    fontsize = 24;
                    fcontent.setTextSize(fontsize);
                }
                if (item == 2) {
                    size_button.setText("26");
                    fontsize = 26;
                    fcontent.setTextSize(fontsize);
                }
                if (item == 3) {
                    size_button.setText("28");
                    fontsize = 28;
                    fcontent.setTextSize(fontsize);
                }
                if (item == 4) {
                    size_button.setText("30");
                    fontsize = 30;
                    fcontent.setTextSize(fontsize);
                }
                if (item == 5) {
                    size_button.setText("32");
                    fontsize = 32;
                    fcontent.setTextSize(fontsize);
                }
            }
        });
        builder.show();
    }

    private void OpenFamilyChooserWindow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.style_pick);
        builder.setItems(fontFamilies, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The raw index is stored before the branches run, so the value written later
                // always follows the fontFamilies order. The branches only change the label and
                // the preview typeface loaded from assets.
                fontfamilytype = item;
                // The TTF and OTF assets only style the on-screen preview; the PDF font comes from
                // the index in fontfamilytype.
                if (item == 0) {
                    family_button.setText("TIMES NEW ROMANS");
                    fcontent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "times.ttf"));
                   }
                if (item == 1) {
                    family_button.setText("ZAPFDINGBATS");
                    fcontent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "dabb.ttf"));
                    }
                if (item == 2) {
                    family_button.setText("UNDEFINED");
                    fcontent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "roman.ttf"));
                   }

                if (item == 3) {
                    family_button.setText("HELVETICA");
                    fcontent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Helvetica.otf"));
                   }
                if (item == 4) {
                    family_button.setText("COURIER");
                    fcontent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "courier.ttf"));
                   }
                if (item == 5) {
                    family_button.setText("SYMBOL");
                    fcontent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "symbol.ttf"));
                   }

            }
        });
        builder.show();
    }

    /**
     * Trims before measuring, e.g. "   " has length 0 after trim and counts as empty.
     */
    private boolean isEmpty(EditText etText) {
        if (etText.getText().toString().trim().length() > 0) {
            return false;
        }
        return true;
    }

    private void init(View view) {
        cancel = view.findViewById(R.id.cancel);
        HeadingEdittext = view.findViewById(R.id.fname);
        fcontent = view.findViewById(R.id.fcontent);
        create = view.findViewById(R.id.create);
        chooserColor = view.findViewById(R.id.chooserColor);
        family_button = view.findViewById(R.id.timesnewroman);
        size_button = view.findViewById(R.id.size);
        Italic_button2 = view.findViewById(R.id.I_button2);
        B_button = view.findViewById(R.id.B_button);
        U_button3 = view.findViewById(R.id.U_button3);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<String> list = new ArrayList<String>();
    }

    private void dialog() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.prompt, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);
        final EditText input = promptsView.findViewById(R.id.userInput);
        // Not cancelable, so the prompt closes only through OK or Cancel. OK dismisses it even
        // after the blank-name toast, and the user must press Create again.
        alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                filename = input.getText().toString();
                // Not trimmed, unlike isEmpty, so only a zero-length name is rejected here.
                if (filename.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.fielnotblank, Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("Name of file", filename);
                    Heading_First = HeadingEdittext.getText().toString();
                    filecontent = fcontent.getText().toString();
                    Log.e("Heading_First", Heading_First);
                    Log.e("filecontent", filecontent);
                    fop = new FileOperations();
                    // write reports success as a boolean. The highlight color comes from
                    // MainActivity's static field, not from this fragment, and the success toast
                    // puts the heading before the created message.
                    if (fop.write(filename, Heading_First, filecontent, fontfamilytype, fontsize, fontstyle, MainActivity.currentBackgroundColor)) {
                        Toast.makeText(getActivity(), Heading_First + getActivity().getString(R.string.pdfcreated), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.errorr, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).setNegativeButton(R.string.cancels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Choosing Cancel in the prompt also discards the typed heading and body, like the
                // fragment's own Cancel button.
                HeadingEdittext.setText("");
                fcontent.setText("");
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
