/*
 * Draws one route point of the main form as a row with two address lines, a point title, a delete
 * button and three connector icons. create builds a view with no XML attributes and binds it at
 * once. bind can be called again to reuse the row for another point. The constructor inflates the
 * layout and reads the first-line colour from the theme; bind puts that colour back whenever the
 * address check has not failed. The point title also becomes the view's ident and tag.
 */
package lime.taxi.key.lib.ngui.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lime.taxi.key.lib.dao.AddressMapHelper;
import lime.taxi.red.kiev.R;

public class AddressItemView extends LinearLayout {
    private TextView firstLineView;
    private TextView secondLineView;
    private TextView pointTitleView;
    private ImageView line1Icon;
    private ImageView line2Icon;
    private ImageView line3Icon;
    /**
     * These are the theme's primary and secondary text colours, read once in the constructor; bind
     * uses primaryColor to undo an earlier error colour.
     */
    private int primaryColor;
    private int secondaryColor;
    private FrameLayout deleteButton;
    /**
     * Holds a copy of the point title set by bind, which is also stored as the view's tag.
     */
    private String ident;

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public static AddressItemView create(Context context, AddressMapHelper.AddressForMainForm addressForMainForm, String pointTitle, OnClickListener onClickListener, OnClickListener deleteButtonListener, boolean showFullCityName, boolean lastPointCross) {
        // Passing null attributes leaves the XML attribute reads in the constructor with no layout
        // values to find.
        AddressItemView addressItemView = new AddressItemView(context, null);
        addressItemView.bind(addressForMainForm, pointTitle, onClickListener, deleteButtonListener, showFullCityName, lastPointCross);
        return addressItemView;
    }

    public void bind(AddressMapHelper.AddressForMainForm addressForMainForm, String pointTitle, OnClickListener onClickListener, OnClickListener deleteButtonListener, boolean showFullCityName, boolean lastPointCross) {
        firstLineView.setText(addressForMainForm.getFirstLine(getContext()));
        secondLineView.setText(addressForMainForm.getSecondLine(getContext(), showFullCityName));
        // A failed address check paints only the first line in the error colour. Otherwise the
        // theme colour is put back, which matters when a row that showed an error is rebound.
        if (addressForMainForm.isCheckFailed())
            firstLineView.setTextColor(getResources().getColor(R.color.theme_text_color_error));
        else
            firstLineView.setTextColor(primaryColor);
        pointTitleView.setText(pointTitle);
        // The delete button shows only when the address allows deletion and a listener is given;
        // e.g. isNoDelete false with a null listener still hides it.
        deleteButton.setVisibility(addressForMainForm.isNoDelete() ? GONE : (deleteButtonListener == null ? GONE : VISIBLE));
        // The button's tag points at this row, so the delete listener can reach the row through
        // the clicked view.
        deleteButton.setTag(this);
        deleteButton.setOnClickListener(deleteButtonListener);
        // On the first point ivLine1 is INVISIBLE rather than GONE, so it keeps its space in the
        // row.
        if (addressForMainForm.isFirst()) {
            line1Icon.setVisibility(INVISIBLE);
        } else {
            line1Icon.setVisibility(VISIBLE);
        }
        // On the last point, lastPointCross shows ivLine3 in place of ivLine2; without it, ivLine2
        // stays invisible but keeps its space. Any other point shows ivLine2 and hides ivLine3.
        if (addressForMainForm.isLast()) {
            if (lastPointCross) {
                line2Icon.setVisibility(GONE);
                line3Icon.setVisibility(VISIBLE);
            } else {
                line2Icon.setVisibility(INVISIBLE);
                line3Icon.setVisibility(GONE);
            }
        } else {
            line2Icon.setVisibility(VISIBLE);
            line3Icon.setVisibility(GONE);
        }
        setOnClickListener(onClickListener);
        // The ident and the tag are both the point title, so both change on each bind.
        setIdent(pointTitle);
        setTag(getIdent());
    }

    public AddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view itself, so the lookups below find its children.
        li.inflate(R.layout.listitem2linemainaddressesicon, this);

        firstLineView = (TextView) findViewById(R.id.tvFirstLine);
        secondLineView = (TextView) findViewById(R.id.tvSecondLine);
        pointTitleView = (TextView) findViewById(R.id.tvPointTitle);
        deleteButton = (FrameLayout) findViewById(R.id.frDelete);
        line1Icon = (ImageView) findViewById(R.id.ivLine1);
        line2Icon = (ImageView) findViewById(R.id.ivLine2);
        line3Icon = (ImageView) findViewById(R.id.ivLine3);


        // Indexes 0 and 2 of the ListItemWidget styleable give the initial first and second lines.
        // The TypedArray is recycled even if a read fails.
        TypedArray attributes = context.obtainStyledAttributes(attrs, lime.taxi.key.lib.R.styleable.ListItemWidget, 0, 0);
        try {
            firstLineView.setText(attributes.getString(0));
            secondLineView.setText(attributes.getString(2));
        } finally {
            attributes.recycle();
        }

        // Reads both theme text colours and the selectable background in one array. A missing
        // colour falls back to black, and a missing background gives id 0, which clears the
        // background.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary,
                android.R.attr.selectableItemBackground
        }, 0, 0);
        try {
            primaryColor = a.getColor(0, getResources().getColor(R.color.Black));
            firstLineView.setTextColor(primaryColor);
            secondaryColor = a.getColor(1, getResources().getColor(R.color.Black));
            secondLineView.setTextColor(secondaryColor);

            setBackgroundResource(a.getResourceId(2, 0));
        } finally {
            a.recycle();
        }
    }
}
