/*
 * Shows one order feature as a list row with a name and an on/off switch, plus an optional cost,
 * comment, header and icon. setFeatureInfo binds a FeatureInfo: it fills the texts, hides the icon
 * and wires the switch so that each toggle writes back into the bound feature and asks the
 * composing order to recheck. Each text and icon setter calls updateLayout, which picks the row's
 * minimum height and top margin from which of the icon, header and second line are showing.
 * Colours come from the theme in the constructor, and the colour setters restore them when given
 * null.
 */
package lime.taxi.key.lib.ngui.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import lime.taxi.key.lib.format.Formatters;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;

public class FeatureItemView extends LinearLayout{
    private TextView firstLineView;
    private TextView firstLineAddView;
    private TextView secondLineView;
    private TextView headerLineView;
    private ImageView iconView;
    private View iconContainer;
    private LinearLayout contentLayout;
    /**
     * Theme primary and secondary text colours; the colour setters fall back to these on null.
     */
    private int firstLineColor;
    private int secondLineColor;
    private final LinearLayout textArea;
    private SwitchCompat valueSwitch;
    /**
     * Holds the feature bound last. The switch listener reads it through getFeatureInfo at toggle
     * time, so it writes into the current feature.
     */
    private FeatureInfo featureInfo;

    public FeatureInfo getFeatureInfo() {
        return featureInfo;
    }

    public void setFeatureInfo(FeatureInfo featureInfo) {
        this.featureInfo = featureInfo;
        setFirstLine(featureInfo.getName());
        setSecondLine(featureInfo.getComment());
        // The cost text is shown only for a non-null cost other than zero, whatever its scale.
        // Otherwise it is cleared.
        if (featureInfo.getCost() != null && featureInfo.getCost().compareTo(BigDecimal.ZERO) != 0) {
            // The cost is formatted as money by the session's formatters and placed into the
            // cost_exact string.
            Formatters formatters = Session.getInstance().getSettings().getFormatters();
            setFirstLineAdd(getResources().getString(R.string.cost_exact, formatters.formatter.formatMoney(featureInfo.getCost())));
        } else
            setFirstLineAdd(null);
        // A bound feature never shows an icon, so the layout falls back to the no-icon case.
        setIcon(null);

        valueSwitch.setVisibility(VISIBLE);
        // The listener of an earlier bind goes first, so that setting the new feature's value
        // writes nothing and asks for no check.
        valueSwitch.setOnCheckedChangeListener(null);
        // Only Boolean.TRUE switches it on, so a null value shows as off.
        valueSwitch.setChecked(featureInfo.getValue() == Boolean.TRUE);
        // Each toggle writes TRUE or FALSE into the FeatureInfo and asks the order to recheck its
        // parameters asynchronously.
        valueSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                getFeatureInfo().setValue(checked ? Boolean.TRUE : Boolean.FALSE);
                Session.getInstance().getStateManager().newOrderState.getComposingOrder().checkOrderParamsAsync();
            }
        });
        // The row's tag is the bound FeatureInfo itself.
        this.setTag(featureInfo);
    }

    public FeatureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view, so findViewById below finds its children.
        li.inflate(R.layout.listitem2linefeature, this);

        firstLineView = ((TextView) findViewById(R.id.tvFirstLine));
        firstLineAddView = ((TextView) findViewById(R.id.tvFirstLineAdd));
        secondLineView  = ((TextView) findViewById(R.id.tvSecondLine));
        headerLineView  = ((TextView) findViewById(R.id.tvHeaderLine));
        iconContainer = findViewById(R.id.frIconContainer);
        iconView = ((ImageView) findViewById(R.id.ivIcon));
        contentLayout = (LinearLayout) findViewById(R.id.llContainer);
        textArea = (LinearLayout) findViewById(R.id.llTextArea);
        valueSwitch = (SwitchCompat) findViewById(R.id.swValue);

        // ListItemWidget indexes 0 to 4 give the first line, cost line, second line, header and
        // icon. Each goes through its setter, so visibility and layout follow.
        TypedArray attributes = context.obtainStyledAttributes(attrs, lime.taxi.key.lib.R.styleable.ListItemWidget, 0, 0);
        try {
            setFirstLine(attributes.getString(0));
            setFirstLineAdd(attributes.getString(1));
            setSecondLine(attributes.getString(2));
            setHeaderLine(attributes.getString(3));
            setIcon(attributes.getDrawable(4));
        } finally {
            attributes.recycle();
        }

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary,
                android.R.attr.selectableItemBackground
        }, 0, 0);
        try {
            firstLineColor = a.getColor(0, getResources().getColor(R.color.Black));
            // Null here means the firstLineColor just read above.
            setFirstLineTextColor(null);
            firstLineAddView.setTextColor(firstLineColor);

            secondLineColor = a.getColor(1, getResources().getColor(R.color.Black));
            secondLineView.setTextColor(secondLineColor);
            headerLineView.setTextColor(secondLineColor);
            // SRC_IN tints the icon fully with the secondary colour in place of its own colours.
            iconView.setColorFilter(secondLineColor, PorterDuff.Mode.SRC_IN);

            setBackgroundResource(a.getResourceId(2, 0));
        } finally {
            a.recycle();
        }
        updateLayout();
    }

    public void setFirstLine(String title) {
        firstLineView.setText(title);
        updateLayout();
    }

    public void setFirstLineAdd(String title) {
        firstLineAddView.setText(title);
        updateLayout();
    }


    public void setSecondLine(String title) {
        // Null and empty both hide the line with GONE, which removes it from the height rules in
        // updateLayout.
        if (title != null && ! "".equals(title)) {
            secondLineView.setVisibility(View.VISIBLE);
            secondLineView.setText(title);
        } else {
            secondLineView.setVisibility(View.GONE);
            secondLineView.setText(null);
        }
        updateLayout();
    }

    public void setHeaderLine(String title) {
        if (title != null && ! "".equals(title)) {
            headerLineView.setVisibility(View.VISIBLE);
            headerLineView.setText(title);
        } else {
            headerLineView.setVisibility(View.GONE);
            headerLineView.setText(null);
        }
        updateLayout();
    }

    /**
     * Heights in dp are 72 with a second line or header, 56 with only the icon area, and 48
     * otherwise. The top margin is 20 with an icon and 16 otherwise, and it is taken off the
     * minimum height so that margin plus height stays the same. E.g. an icon with a second line
     * gives a margin of 20 and a minimum height of 52.
     */
    private void updateLayout() {
        int padding = 0;
        if (iconView.getVisibility() == View.VISIBLE) {
            iconContainer.setVisibility(View.VISIBLE);
            padding = 20;
        }
        else if (headerLineView.getVisibility() == View.VISIBLE) {
            iconContainer.setVisibility(View.VISIBLE);
            padding = 16;
        }
        else {
            iconContainer.setVisibility(View.GONE);
            padding = 16;
        }
        int height = 48;
        if (secondLineView.getVisibility() == View.VISIBLE || headerLineView.getVisibility() == View.VISIBLE) {
            height = 72;
        } else if(iconContainer.getVisibility() == View.VISIBLE) {
            height = 56;
        }
        contentLayout.setMinimumHeight(dpToPx(height - padding));
        // The params are set back on the view so that the new top margin takes effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.topMargin = dpToPx(padding);
        contentLayout.setLayoutParams(layoutParams);

    }

    private int dpToPx(float dp) {
        // Converts using the screen density; e.g. 16dp at density 2.0 gives 32px, and the int cast
        // truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setIcon(Drawable icon) {
        // GONE rather than INVISIBLE, so updateLayout treats a null icon as no icon.
        if (icon == null)
            iconView.setVisibility(View.GONE);
        else
            iconView.setVisibility(View.VISIBLE);
        iconView.setImageDrawable(icon);
        updateLayout();
    }

    /**
     * Null restores the theme's primary colour; any other value is used as a colour int.
     */
    public void setFirstLineTextColor(Integer color) {
        if (color == null)
            color = firstLineColor;
        firstLineView.setTextColor(color);
    }

    public void setSecondLineTextColor(Integer color) {
        // Null restores the theme's secondary colour.
        if (color == null)
            color = secondLineColor;
        secondLineView.setTextColor(color);
    }
}
