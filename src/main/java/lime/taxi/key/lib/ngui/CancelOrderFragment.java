/*
 * Shows why the current order was cancelled, and sends the user to a new order when they confirm
 * or press Back.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import lime.taxi.red.kiev.R;

public class CancelOrderFragment extends BaseFragment {

    TextView reasonView;
    TextView commentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frmcancelorder, container, false);

        reasonView = (TextView)v.findViewById(R.id.tvReason);
        commentView = (TextView)v.findViewById(R.id.tvComment);

        // INVISIBLE hides the comment but keeps its space in the layout.
        commentView.setVisibility(View.INVISIBLE);

        reasonView.setText(getSession().getStateManager().getCurrentOrder().getCancel_reason());
        Button btnOK = (Button)v.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button and Back lead to the same call, so both leave this screen the same
                // way.
                getSession().getStateManager().dispatchNewOrder();
            }
        });
        return v;
    }

    // при нажатии на BACK
    @Override
    public boolean handleBackPressed() {
        getSession().getStateManager().dispatchNewOrder();

        // Returning true consumes Back so it does not pop the fragment.
        return true;
    }
}
