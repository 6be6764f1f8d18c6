/*
 * Static helpers that turn an AutoInfo into text and fill a car-details view. Three description
 * builders join model, color and year, and fullDescription adds number and driver name when
 * present. bindAutoInfo fills the number plate, the short description, the driver line and the
 * rating. The plate layout is chosen by the integer resource config_country and inflated from a
 * ViewStub on the first bind. appendYear and bindRating read resources through
 * ClientApplication.getAppContext(), so that context must exist before they run.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import lime.taxi.key.lib.helpers.ClientProvider;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;

public class AutoInfoViews {

	/**
	 * Builds the model, then ", color" when the color is non-empty, then the year text when the
	 * year is non-zero. bindAutoInfo shows the result in tvAutoInfo.
	 */
	private static String shortDescription(AutoInfo ai){
		StringBuffer sb = new StringBuffer();
		sb.append(ai.getAuto_model());
		if (!TextUtils.isEmpty(ai.getAuto_color())){
			sb.append(", ");
			sb.append(ai.getAuto_color());
		}
		appendYear(sb, ai.getYear());
		return sb.toString();
	}

	/**
	 * Same as shortDescription plus the plate number and the driver name, each prefixed by ", "
	 * and skipped when empty. Example: model "X", color "red", year 0, empty number and driver "D"
	 * give "X, red, D".
	 */
	public static String fullDescription(AutoInfo ai){
		StringBuffer sb = new StringBuffer();
		sb.append(ai.getAuto_model());
		if (!TextUtils.isEmpty(ai.getAuto_color())){
			sb.append(", ");
			sb.append(ai.getAuto_color());
		}
		appendYear(sb, ai.getYear());
		if (!TextUtils.isEmpty(ai.getAuto_number())){
			sb.append(", ");
			sb.append(ai.getAuto_number());
		}
		if (!TextUtils.isEmpty(ai.getVoditelname())){
			sb.append(", ");
			sb.append(ai.getVoditelname());
		}
		return sb.toString();
	}

	/**
	 * A year of 0 appends nothing. Any other year fills the autoinfo_year format string, so any
	 * separator before the year comes from that resource.
	 */
	private static void appendYear(StringBuffer sb, int year){
		Context ctx = ClientApplication.getAppContext();
		if (year != 0){
			sb.append(String.format(ctx.getString(R.string.autoinfo_year), year));
		}
	}

	/**
	 * Always appends ", " and the color, without the empty check that the other two builders make.
	 */
	public static String plainDescription(AutoInfo ai){
		StringBuffer sb = new StringBuffer();
		sb.append(ai.getAuto_model());
		sb.append(", ");
		sb.append(ai.getAuto_color());
		appendYear(sb, ai.getYear());
		return sb.toString();
	}

	public static void bindAutoInfo(AutoInfo autoinfo, View view){
		TextView tvAutoInfo = (TextView) view.findViewById(R.id.tvAutoInfo);
		TextView tvDriverInfo = (TextView) view.findViewById(R.id.tvDriverInfo);
		final ViewStub stub_autonum = (ViewStub)view.findViewById(R.id.stub_autonum);
		Resources rsc = view.getResources();
		// Only when config_country is 1 is the number split into plate and region. Every other
		// value shows the whole number in the autonum_simple layout.
		if (rsc.getInteger(R.integer.config_country) == 1){
			String number = autoinfo.getAuto_number();
			String region = "";
			try{
				// An 8-character number is split after the sixth character, so "AB123C77" gives
				// number "AB123C" and region "77". Any other length keeps the whole number and an
				// empty region. A null number throws inside the try, which leaves number null and
				// region empty.
				if (number.length() == 8){
					region = number.substring(6);
					number = number.substring(0, 6);
				}
			}catch (Exception e){
			}
			View autonum_v = view;
			// A ViewStub replaces itself when inflated, so on a later bind of the same view this
			// lookup returns null. The plate views inflated earlier are then found in view itself,
			// and the layout choice from the first bind stays.
			if (stub_autonum != null){
				// With a region the regional layout is used. The noreg layout may lack tvRegion,
				// which is why tvRegion is null-checked below.
				if (!TextUtils.isEmpty(region)){
					stub_autonum.setLayoutResource(R.layout.autonum_rus);
				}else{
					stub_autonum.setLayoutResource(R.layout.autonum_rus_noreg);
				}
				autonum_v = stub_autonum.inflate();
			}
			TextView tvNumber = (TextView)autonum_v.findViewById(R.id.tvNumber);
			TextView tvRegion = (TextView)autonum_v.findViewById(R.id.tvRegion);
			tvNumber.setText(number);
			if (tvRegion != null){
				tvRegion.setText(region);
			}
		}else{
			View autonum_v = view;
			if (stub_autonum != null){
				stub_autonum.setLayoutResource(R.layout.autonum_simple);
				autonum_v = stub_autonum.inflate();
			}
			TextView tvNumber = (TextView)autonum_v.findViewById(R.id.tvNumber);
			tvNumber.setText(autoinfo.getAuto_number());
		}
		tvAutoInfo.setText(shortDescription(autoinfo));
		// GONE rather than INVISIBLE, so the driver line takes no space when there is no driver
		// name.
		if (!TextUtils.isEmpty(autoinfo.getVoditelname())){
			tvDriverInfo.setVisibility(View.VISIBLE);
			tvDriverInfo.setText(rsc.getString(R.string.autoconfirm_driver_tmpl, autoinfo.getVoditelname()));
		}else{
			tvDriverInfo.setVisibility(View.GONE);
		}
		// bindRating looks up ratingBar and tvRatingCnt in this same view, so the bound layout
		// must contain both.
		bindRating(view, autoinfo);
	}

	public static void bindRating(final View view, AutoInfo autoinfo){
		Context ctx = ClientApplication.getAppContext();
		Resources rsc = ctx.getResources();
		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		TextView tvRatingCnt = (TextView) view.findViewById(R.id.tvRatingCnt);
		// Index 2 is the third layer of the bar's progress LayerDrawable. SRC_ATOP tints only that
		// layer's drawn pixels with theme_accent.
		final LayerDrawable ratingDrawable = (LayerDrawable)ratingBar.getProgressDrawable();
		ratingDrawable.getDrawable(2).setColorFilter(rsc.getColor(R.color.theme_accent), PorterDuff.Mode.SRC_ATOP);
		// A rating of 0 or below counts as unrated, and the bar then shows a full 5.
		boolean is_rated = autoinfo.getRating() > 0;
		if (is_rated){
			ratingBar.setRating((float)autoinfo.getRating());
		}else{
			ratingBar.setRating(5);
		}
		// The count both selects the plural form and fills the placeholder, so a count of 1 and a
		// count of 3 can use different strings.
		tvRatingCnt.setText(rsc.getQuantityString(R.plurals.autoinfo_rating_cnt, 
				autoinfo.getRatingcnt(), autoinfo.getRatingcnt()));
	}

	public static void setWaitingText(String text, View view){
		TextView tv = (TextView) view.findViewById(R.id.tvWaiting);
		tv.setText(text);
	}

	/**
	 * Session turns the path into a full URL. The carstub placeholder stays in ivOrder until the
	 * image loads.
	 */
	public static void loadCarImage(View view, String carImagePath) {
		String carUrl = Session.getInstance().getImageUrl(carImagePath);
		ImageView carImageView = (ImageView)view.findViewById(R.id.ivOrder);
		ClientProvider.getClient()
			.load(carUrl)
			.placeholder(R.drawable.carstub)
			.into(carImageView);
	}

}
