/*
 * destroyIfSupported calls onDestroy on a MapView except on devices whose Build.DEVICE code is
 * listed. The bounds helpers wrap a LatLngBounds and pixel padding in a CameraUpdate. When the map
 * applies that update, getCameraPosition projects the bounds' corners to screen points and flips Y
 * to grow upward. It then takes the tighter of the width and height scale, turns it into a clamped
 * zoom, and centres on the bounds widened by the padding.
 */
package lime.taxi.key.lib.helpers;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.maps.UiSettings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Map helpers: map view destruction and bounds camera updates.
 */
public class MapUtils {
	/**
	 * Destroys the map view unless the device is in the list of devices where this is skipped.
	 */
	public static void destroyIfSupported(MapView mapView) {
		// Matched against Build.DEVICE as whole, case-sensitive strings.
		String devices[] = {
				"ville",
				"villec2",
				"ASUS_Z007",
				"ASUS_Z00D",
				"msm8x25q_i2",
				"C1905",
				"arubaslim",
				"E5823",
				"u0",
				"P731A20",
				"t03g",
				"vivo",
				"LT26w",
				"vee7ds",
				"delos3geur",
				"cp3dug",
				"ST26i",
				"Fly",
				"GT-I9100",
				"primou",
				"msm8625_d9",
				"ASUS_T00I",
		};
		List<String> unsupportedList = Arrays.asList(devices);
		Set<String> unsupportedSet = new HashSet<String>(unsupportedList);

		String deviceName = Build.DEVICE;
		if (!unsupportedSet.contains(deviceName)) {
			mapView.onDestroy();
		}
	}

	public static CameraUpdate boundsUpdateRect(LatLngBounds bounds, RectF rect) {
		return new BoundsCameraUpdate(bounds, rect);
	}

	public static CameraUpdate boundsUpdate(LatLngBounds bounds, int padding) {
		// Applies the same pixel padding to all four sides.
		return boundsUpdatePaddings(bounds, padding, padding, padding, padding);
	}

	public static CameraUpdate boundsUpdatePaddings(LatLngBounds bounds, int left, int top, int right, int bottom) {
		return new BoundsCameraUpdate(bounds, left, top, right, bottom);
	}

	/**
	 * BoundsCameraUpdate, without dependencies to Mapbox's internals
	 */
	final static class BoundsCameraUpdate implements CameraUpdate {

		private LatLngBounds bounds;
		private RectF padding;

		/**
		 * Create a new bounds camera update
		 *
		 * @param bounds  the latitude longitude bounds
		 * @param padding the padding (left, top, right and bottom)
		 */
		public BoundsCameraUpdate(LatLngBounds bounds, RectF padding) {
			this.bounds = bounds;
			this.padding = padding;
		}

		public BoundsCameraUpdate(LatLngBounds bounds, int[] padding) {
			// The array is read as left, top, right, bottom, matching the RectF constructor's
			// order, and needs at least four elements.
			this(bounds, new RectF(padding[0], padding[1], padding[2], padding[3]));
		}

		public BoundsCameraUpdate(LatLngBounds bounds, int left, int top, int right, int bottom) {
			this(bounds, new int[]{left, top, right, bottom});
		}

		public LatLngBounds getBounds() {
			return bounds;
		}

		public RectF getPadding() {
			return padding;
		}

		@Override
		public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
			Projection projection = mapboxMap.getProjection();
			UiSettings uiSettings = mapboxMap.getUiSettings();

			RectF padding = getPadding();

			// Starting from the opposite extremes lets the first projected point set both min and
			// max.
			PointF max = new PointF(-Float.MAX_VALUE, -Float.MAX_VALUE);
			PointF min = new PointF(Float.MAX_VALUE, Float.MAX_VALUE);

			float height = uiSettings.getHeight();
			LatLng[] latLngs = getBounds().toLatLngs();
			for (LatLng latLng : latLngs) {
				PointF pointF = projection.toScreenLocation(latLng);
				min.x = Math.min(min.x, pointF.x);
				max.x = Math.max(max.x, pointF.x);
				// Y is flipped against the view height so that larger values lie higher on screen,
				// like latitude.
				min.y = Math.min(min.y, height - pointF.y);
				max.y = Math.max(max.y, height - pointF.y);
			}

			float contentWidth = max.x - min.x;
			float contentHeight = max.y - min.y;

			// Each ratio is padded viewport pixels per content pixel at the current zoom. With
			// width 1000, padding 50 on each side and content 300 wide, the ratio is 900/300 = 3;
			// the smaller ratio is kept so both axes fit.
			float widthRatio = (uiSettings.getWidth() - padding.left - padding.right) / contentWidth;
			float heightRatio = (uiSettings.getHeight() - padding.top - padding.bottom) / contentHeight;
			float ratio = widthRatio < heightRatio ? widthRatio : heightRatio;

			// The projection turns the scale ratio into a zoom level, which is then limited to the
			// map's minimum and maximum zoom.
			double zoom = com.mapbox.mapboxsdk.utils.MathUtils.clamp(projection.calculateZoom(ratio),
					(float) mapboxMap.getMinZoom(),
					(float) mapboxMap.getMaxZoom());

			// Padding is in pixels at the target zoom, so dividing by the ratio converts it to
			// current-screen pixels; with ratio 3, right padding 60 widens max.x by 20. Top goes
			// on max.y because Y now grows upward.
			max.set(max.x + (padding.right / ratio), max.y + (padding.top / ratio));
			min.set(min.x - (padding.left / ratio), min.y - (padding.bottom / ratio));

			// The camera centres on the padded box, so unequal padding shifts the content: left 0
			// and right 60 at ratio 3 move the centre 10 pixels right of the content's centre.
			PointF center = new PointF(((max.x + min.x) / 2), ((max.y + min.y) / 2));
			center.y = height - center.y; //Inverting Y back to screen coordinates
			LatLng target = projection.fromScreenLocation(center);

			return new CameraPosition.Builder()
					.target(target)
					.zoom((float) zoom)
					.tilt(0)
					.bearing(0)
					.build();
		}
	}
}
