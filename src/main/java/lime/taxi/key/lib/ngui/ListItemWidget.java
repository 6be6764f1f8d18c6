package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lime.taxi.key.lib.ngui.address.AddressStatus;
import lime.taxi.key.lib.ngui.address.DisplayItem;
import lime.taxi.key.lib.ngui.addressitem.AddressItem;
import lime.taxi.red.kiev.R;

/**
 * A list row: an optional icon, a header line, the first line with an addition on its right (a
 * price) and a second line. Used in layouts (attributes of the ListItemWidget styleable) and built
 * in code for address lists, suggestions and option lists. It shares the feature row's layout,
 * whose switch stays hidden.
 */
public class ListItemWidget extends LinearLayout {
    private TextView firstLineView;
    private TextView firstLineAddView;
    private TextView secondLineView;
    private TextView headerLineView;
    private ImageView iconView;
    private View iconContainer;
    private LinearLayout contentLayout;
    private int firstLineColor;
    private int secondLineColor;

    /** A row for two lines of text and an icon, e.g. a link of the drawer. */
    public static ListItemWidget create(Context context, AddressStatus status) {
        ListItemWidget widget = new ListItemWidget(context, null);
        widget.setFirstLine(status.getFirstLine());
        widget.setSecondLine(status.getSecondLine());
        widget.setIcon(status.getIconId());
        return widget;
    }

    /**
     * A row of an address list: the label as header, the address, its detail (city) and its icon.
     * convertView is reused when it is a ListItemWidget.
     */
    public static ListItemWidget createView(Context context, DisplayItem item, View convertView) {
        ListItemWidget widget = reuse(context, convertView);
        widget.setHeaderLine(item.getTitle());
        widget.setFirstLine(item.getSubtitle());
        widget.setFirstLineAdd(null);
        widget.setSecondLine(item.getDetail());
        widget.setIcon(item.getIconRes());
        return widget;
    }

    /** A row of a suggestion list: title, summary (e.g. the city) and the item's icon. */
    public static ListItemWidget createView(Context context, AddressItem item, View convertView) {
        ListItemWidget widget = reuse(context, convertView);
        widget.setHeaderLine(item.getSubtitle());
        widget.setFirstLine(item.getTitle());
        widget.setFirstLineAdd(null);
        widget.setSecondLine(item.getSummary());
        widget.setIcon(item.getIconResId());
        return widget;
    }

    private static ListItemWidget reuse(Context context, View convertView) {
        return convertView instanceof ListItemWidget ? (ListItemWidget) convertView : new ListItemWidget(context, null);
    }

    public ListItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.listitem2linefeature, this);

        firstLineView = (TextView) findViewById(R.id.tvFirstLine);
        firstLineAddView = (TextView) findViewById(R.id.tvFirstLineAdd);
        secondLineView = (TextView) findViewById(R.id.tvSecondLine);
        headerLineView = (TextView) findViewById(R.id.tvHeaderLine);
        iconContainer = findViewById(R.id.frIconContainer);
        iconView = (ImageView) findViewById(R.id.ivIcon);
        contentLayout = (LinearLayout) findViewById(R.id.llContainer);
        findViewById(R.id.swValue).setVisibility(View.GONE);

        // Indexes 0 to 4: first line, first line addition, second line, header line, icon.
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
            setFirstLineTextColor(null);
            firstLineAddView.setTextColor(firstLineColor);

            secondLineColor = a.getColor(1, getResources().getColor(R.color.Black));
            setSecondLineTextColor(null);
            headerLineView.setTextColor(secondLineColor);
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

    /** Text at the right end of the first line (a price); null clears it. */
    public void setFirstLineAdd(String title) {
        firstLineAddView.setText(title);
        firstLineAddView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        updateLayout();
    }

    /** Null or empty text hides the line. */
    public void setSecondLine(String title) {
        setOptionalLine(secondLineView, title);
    }

    /** Null or empty text hides the line. */
    public void setHeaderLine(String title) {
        setOptionalLine(headerLineView, title);
    }

    private void setOptionalLine(TextView view, String title) {
        if (title != null && !"".equals(title)) {
            view.setVisibility(View.VISIBLE);
            view.setText(title);
        } else {
            view.setVisibility(View.GONE);
            view.setText(null);
        }
        updateLayout();
    }

    /** Null hides the icon. */
    public void setIcon(Drawable icon) {
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        iconView.setImageDrawable(icon);
        updateLayout();
    }

    /** The drawable resource as icon; null (or 0) hides it. */
    public void setIcon(Integer iconRes) {
        setIcon(iconRes == null || iconRes == 0 ? null : ContextCompat.getDrawable(getContext(), iconRes));
    }

    /** Null restores the theme's colour. */
    public void setFirstLineTextColor(Integer color) {
        firstLineView.setTextColor(color == null ? firstLineColor : color);
    }

    /** Null restores the theme's colour. */
    public void setSecondLineTextColor(Integer color) {
        secondLineView.setTextColor(color == null ? secondLineColor : color);
    }

    /**
     * Row height is 72 dp with a second or header line, 56 dp with only an icon and 48 dp
     * otherwise, as in FeatureItemView.
     */
    private void updateLayout() {
        int padding;
        if (iconView.getVisibility() == View.VISIBLE) {
            iconContainer.setVisibility(View.VISIBLE);
            padding = 20;
        } else if (headerLineView.getVisibility() == View.VISIBLE) {
            iconContainer.setVisibility(View.VISIBLE);
            padding = 16;
        } else {
            iconContainer.setVisibility(View.GONE);
            padding = 16;
        }
        int height = 48;
        if (secondLineView.getVisibility() == View.VISIBLE || headerLineView.getVisibility() == View.VISIBLE) {
            height = 72;
        } else if (iconContainer.getVisibility() == View.VISIBLE) {
            height = 56;
        }
        contentLayout.setMinimumHeight(dpToPx(height - padding));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.topMargin = dpToPx(padding);
        contentLayout.setLayoutParams(layoutParams);
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
