/*
 * Wraps three kinds of Android popup around the Context held in c: a one-button alert, a text
 * input box and a toast. Each one is built or shown inside a Runnable posted to a Handler on the
 * main looper, so callers may run on any thread. alert and toast return at once, while inputBox
 * polls shared static flags until a button press or a cancel sets them.
 */
package com.sollaBex.dollarPrice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

public class AndDialogs {
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread whatever thread
     * called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    public Context c;

    //alert dialog
    public String alert(final String title, final String msg, final String button)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder ad = new AlertDialog.Builder(c);
                // With an empty msg but a non-empty title, the title becomes the message and no
                // title is set; otherwise both are set as given.
                if (msg.isEmpty() && !title.isEmpty())
                    ad.setMessage(title);
                else {
                    ad.setMessage(msg);
                    ad.setTitle(title);
                }
                ad.setCancelable(true);
                ad.setNegativeButton(button.isEmpty() ? "OK" : button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = ad.create();
                alert.show();
            }
        });
        // Returns an empty string at once, before the posted dialog has shown.
        return "";
    }

    //Input box
    private static boolean wait = false;
    /**
     * Static, so input and wait are shared by every instance; inputBox resets both before it
     * builds its dialog.
     */
    private static String input = "";
    /**
     * Blocks the calling thread until a button is pressed or the dialog is cancelled, so it must
     * never be called on the main thread, or the posted dialog can never show and the loop never
     * ends.
     */
    public String inputBox(String msg, String ok, String cancel)
    {
        wait = false;
        input = "";
        final AlertDialog.Builder ad = new AlertDialog.Builder(c);
        if (!msg.isEmpty())
            ad.setMessage(msg);
        final EditText et = new EditText(c);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        ad.setView(et);
        // The ok label goes on the negative button and the cancel label on the positive one; only
        // the ok path copies the typed text, so a cancel returns an empty string.
        ad.setNegativeButton(ok.isEmpty() ? "OK" : ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                input = et.getText().toString();
                wait = true;
            }
        });
        ad.setPositiveButton(cancel.isEmpty() ? "Cancel" : cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                wait = true;
            }
        });
        // The back key or a touch outside the dialog cancels it, as the cancel button does.
        ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                wait = true;
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                ad.show();
            }
        });
        while (!wait)
            try {
                // The flag is checked twice a second, so a return can lag a press by up to 500 ms.
                Thread.sleep(500);
            }
            catch (InterruptedException e) {}
        String s = input;
        input = "";
        return s;
    }

    //Toast
    public void toast(final String msg, final String duration)
    {
        final String _duration = duration.toLowerCase(Locale.ENGLISH);
        handler.post(new Runnable() {
            @Override
            public void run() {
            // The duration was lowercased, so "LONG" gives a long toast; any other text, such as
            // "medium", gives a short one.
            if(_duration.equals("short"))
            Toast.makeText(c,msg, Toast.LENGTH_SHORT).show();
        else if(_duration.equals("long"))
            Toast.makeText(c,msg, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(c,msg, Toast.LENGTH_SHORT).show();
            }
    });
    }
}
