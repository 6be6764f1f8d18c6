package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import lime.taxi.red.kiev.R;

/**
 * A tip variant button of the payment screen (frmchecktrip's llTipsList): one of them is the
 * selected tip, shown in the accent color.
 */
public class TipButton extends AppCompatButton {

    /** The text colors of the button when not selected, taken on the first selection. */
    private ColorStateList normalTextColors;

    public TipButton(Context context) {
        super(context);
    }

    public TipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** defStyleAttr 0 (a button made in code) takes the theme's button style, as in the layout. */
    public TipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr != 0 ? defStyleAttr : android.support.v7.appcompat.R.attr.buttonStyle);
    }

    public void setIsButtonSelected(boolean selected) {
        if (normalTextColors == null) normalTextColors = getTextColors();
        setSelected(selected);
        setTextColor(selected ? ColorStateList.valueOf(getResources().getColor(R.color.theme_accent)) : normalTextColors);
    }
}
