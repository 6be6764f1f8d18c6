/*
 * A DialogFragment that shows an indeterminate ProgressDialog with a message the user cannot
 * dismiss. Create it with newInstance, because onCreateDialog reads the message from the fragment
 * arguments under the progressMessage key, and the framework keeps those arguments when it
 * recreates the fragment.
 */
package lime.taxi.key.lib.ngui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class ProgressFragment extends android.support.v4.app.DialogFragment {

    public static ProgressFragment newInstance(String message){
        Bundle args = new Bundle();
        args.putString("progressMessage", message);
        ProgressFragment fragment = new ProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getArguments().getString("progressMessage"));
        dialog.setIndeterminate(true);
        // Neither cancel nor a touch outside closes the dialog, and the key listener below also
        // swallows the back key. It therefore stays until code dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    // Consume the back key so the dialog cannot be dismissed with it.
                    return true;
                }
                // Otherwise, do nothing else
                else return false;
            }
        });
        return dialog;
    }
}
