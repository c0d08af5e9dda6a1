/*
 * Shows a full-width, focusable pop-up with three cascading wheels. The constructor reads every
 * region line into memory and fills the province wheel with distinct province names. updateCities
 * and updateAreas then refill the lower wheels from the current upper picks, so the city list
 * belongs to the selected province and the district list to the selected city. WheelListener runs
 * the same refill when the user turns a wheel. onClick looks the picked triple up again to find
 * its code before dismissing.
 */
package com.melsaren.wanruisanfu.jijian;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.wheelview.OnWheelChangedListener;
import com.melsaren.wanruisanfu.wheelview.OnWheelClickedListener;
import com.melsaren.wanruisanfu.wheelview.OnWheelScrollListener;
import com.melsaren.wanruisanfu.wheelview.WheelAdapter;
import com.melsaren.wanruisanfu.wheelview.WheelView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom pop-up for picking province, city and district on three wheels. The regions come from
 * res/raw/regions.txt, one district a line: code,province,city,district, where the 6-digit code
 * holds two digits each for province, city and district. Confirm hands the pick and its code to
 * the OnAddressCListener.
 */
public class ChangeAddressPopwindow extends PopupWindow implements View.OnClickListener {

	private final WheelView wvProvince;
	private final WheelView wvCity;
	private final WheelView wvArea;
	/** Lines of regions.txt as {code, province, city, district}. */
	private final List<String[]> regions = new ArrayList<String[]>();
	/**
	 * These are the lists currently on the three wheels. A wheel's current index is an index into
	 * its list, so each list is replaced together with that wheel's adapter.
	 */
	private List<String> provinces;
	private List<String> cities;
	private List<String> areas;
	private OnAddressCListener onAddressCListener;

	public ChangeAddressPopwindow(Activity context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pop_change_address, null);
		wvProvince = (WheelView) view.findViewById(R.id.wv_address_province);
		wvCity = (WheelView) view.findViewById(R.id.wv_address_city);
		wvArea = (WheelView) view.findViewById(R.id.wv_address_area);
		view.findViewById(R.id.btn_address_ok).setOnClickListener(this);
		view.findViewById(R.id.btn_address_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		// readRegions must run before names(), which scans regions. The file must yield at least
		// one line, because updateCities reads provinces.get at the province wheel's current
		// index.
		readRegions(context);
		WheelListener listener = new WheelListener();
		for (WheelView wheel : new WheelView[] { wvProvince, wvCity, wvArea }) {
			wheel.setVisibleItems(5);
			wheel.addChangingListener(listener);
			wheel.addScrollingListener(listener);
			wheel.addClickingListener(listener);
		}
		provinces = names(1, null, null);
		wvProvince.setAdapter(new NamesAdapter(provinces));
		updateCities();
	}

	private void readRegions(Activity context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.regions), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are dropped, and every other line is trimmed and split on commas
				// with no quoting. Each line needs at least four fields, because names() reads
				// index 1 to 3 and the lookups read index 0 to 3.
				if (line.trim().length() > 0) {
					regions.add(line.trim().split(","));
				}
			}
			reader.close();
		} catch (IOException e) {
			// On a read error, the lines added before it stay in regions and the wheels show just
			// those.
			e.printStackTrace();
		}
	}

	/** The distinct names in column (1 province, 2 city, 3 district) under province and city. */
	private List<String> names(int column, String province, String city) {
		// Names keep the file's first-seen order, so wheel order follows line order. Example: with
		// rows {c1,P,C,D1} and {c2,P,C,D2}, names(1,null,null) gives [P] and names(3,"P","C")
		// gives [D1, D2].
		List<String> names = new ArrayList<String>();
		for (String[] row : regions) {
			if ((province == null || row[1].equals(province)) && (city == null || row[2].equals(city))
					&& !names.contains(row[column])) {
				names.add(row[column]);
			}
		}
		return names;
	}

	private void updateCities() {
		// Only the province filters here; the null city matches every city of that province.
		cities = names(2, provinces.get(wvProvince.getCurrentItem()), null);
		wvCity.setAdapter(new NamesAdapter(cities));
		// Districts are rebuilt right after, because the old area list belonged to a city of the
		// previous province.
		updateAreas();
	}

	private void updateAreas() {
		// Filtering by province as well as city keeps two same-named cities in different provinces
		// from merging their districts.
		areas = names(3, provinces.get(wvProvince.getCurrentItem()), cities.get(wvCity.getCurrentItem()));
		wvArea.setAdapter(new NamesAdapter(areas));
	}

	/** Shows the region with this code (or, failing that, these names) on the wheels. */
	public void setAddress(String province, String city, String area, String code) {
		// Rows are checked in file order and the first row matching either the code or all three
		// names wins. A row matching the names can therefore be taken before a later row with the
		// code. If no row matches, the wheels stay where they are.
		for (String[] row : regions) {
			if (row[0].equals(code) || (row[1].equals(province) && row[2].equals(city) && row[3].equals(area))) {
				wvProvince.setCurrentItem(provinces.indexOf(row[1]));
				wvCity.setCurrentItem(cities.indexOf(row[2]));
				wvArea.setCurrentItem(areas.indexOf(row[3]));
				return;
			}
		}
	}

	public void setAddresskListener(OnAddressCListener onAddressCListener) {
		this.onAddressCListener = onAddressCListener;
	}

	@Override
	public void onClick(View v) {
		// Both buttons reach dismiss, but only OK with a listener set reports. It reports the
		// first line whose three names equal the picks: with the rows above, picking P, C, D2
		// reports c2.
		if (v.getId() == R.id.btn_address_ok && onAddressCListener != null) {
			String province = provinces.get(wvProvince.getCurrentItem());
			String city = cities.get(wvCity.getCurrentItem());
			String area = areas.get(wvArea.getCurrentItem());
			for (String[] row : regions) {
				if (row[1].equals(province) && row[2].equals(city) && row[3].equals(area)) {
					onAddressCListener.onClick(province, city, area, row[0]);
					break;
				}
			}
		}
		dismiss();
	}

	/**
	 * A new province or city refills the wheels below it; while a wheel is dragged this waits until
	 * the drag ends. A tapped item becomes the current one.
	 */
	private class WheelListener implements OnWheelChangedListener, OnWheelScrollListener, OnWheelClickedListener {
		/**
		 * scrolling is true between the start and the end of a drag, and startItem holds the index
		 * where the drag began.
		 */
		private boolean scrolling;
		private int startItem;

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Changes during a drag are ignored, so the lower wheels are not rebuilt for each item
			// passed. onScrollingFinished refills once if the index moved. For example, a drag
			// from 2 through 3 to 4 refills once, and a drag that returns to 2 refills nothing.
			if (!scrolling) {
				refillBelow(wheel);
			}
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
			scrolling = true;
			startItem = wheel.getCurrentItem();
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			scrolling = false;
			if (wheel.getCurrentItem() != startItem) {
				refillBelow(wheel);
			}
		}

		@Override
		public void onItemClicked(WheelView wheel, int itemIndex) {
			wheel.setCurrentItem(itemIndex);
		}

		private void refillBelow(WheelView wheel) {
			// The area wheel has no wheel below it, so its changes refill nothing.
			if (wheel == wvProvince) {
				updateCities();
			} else if (wheel == wvCity) {
				updateAreas();
			}
		}
	}

	private static class NamesAdapter implements WheelAdapter {
		private final List<String> names;

		NamesAdapter(List<String> names) {
			this.names = names;
		}

		@Override
		public int getItemsCount() {
			return names.size();
		}

		@Override
		public String getItem(int index) {
			return names.get(index);
		}

		@Override
		public int getMaximumLength() {
			// Gives the length in chars of the longest name, or 0 for an empty list.
			int length = 0;
			for (String name : names) {
				length = Math.max(length, name.length());
			}
			return length;
		}
	}

	/** Told the picked province, city, district and the district's 6-digit region code. */
	public interface OnAddressCListener {
		void onClick(String province, String city, String area, String code);
	}
}
