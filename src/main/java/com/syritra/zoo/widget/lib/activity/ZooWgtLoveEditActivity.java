/*
 * Edit screen for a two-person widget whose preview shows a title, a day count from a start date,
 * two portraits and the weather for two places. onCreate inflates the preview and both editor
 * areas and binds views to public fields that the outside listeners use. It also parses province
 * data on a background thread into the shared CityRepository, which onDestroy empties again.
 * applyInfo is the redraw path: it merges a base config into editingInfo, paints the views from it
 * and fetches weather for each slot, from the stored city or from the device location. Picked
 * portraits go through a crop step and are written back into editingInfo before a redraw.
 */
package com.syritra.zoo.widget.lib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.StringUtils;
import app.api.ZooApi;
import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.WeatherData;
import app.widget.edit.LoveBackgroundColorListener;
import app.widget.edit.LoveColorListener;
import app.widget.edit.LoveDateClickListener;
import app.widget.edit.LoveDeleteClickListener;
import app.widget.edit.LoveEditClickListener;
import app.widget.edit.LoveLocation1ClickListener;
import app.widget.edit.LoveLocation2ClickListener;
import app.widget.edit.LoveTextClickListener;
import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.InfoWidgetConfig;
import app.widget.model.WidgetConfig;
import app.widget.util.AppUtil;
import app.widget.util.CityRepository;
import app.widget.util.LocationHelper;
import app.widget.util.PermissionUtils;
import app.widget.util.ProvinceLoadTask;
import app.widget.util.WidgetUtils;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import pub.devrel.easypermissions.EasyPermissions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import zoo.widget.util.WidgetUtilsKt;

/**
 * 情侣情头Widget Edit Activity
 */
public class ZooWgtLoveEditActivity extends WidgetEditBaseActivity {

	public final static int DEFAULT_INDEX = 0;

	/**
	 * Preview views bound in onCreate and repainted by applyInfo; the weather fields ending in 1
	 * belong to slot 0 and those ending in 2 to slot 1.
	 */
	public ImageView titleBgImage;
	public TextView titleText;
	public TextView daysText;
	public TextView dayUnitText;
	public ImageView manPortrait;
	public ImageView maleIcon;
	public ImageView womanPortrait;
	public ImageView femaleIcon;
	public ImageView weatherIcon1;
	public TextView temp1Text;
	public TextView city1Text;
	public ImageView weatherIcon2;
	public TextView temp2Text;
	public TextView city2Text;

	/**
	 * Rows in the editor area below the preview; applyInfo checks each for null before writing to
	 * it.
	 */
	public TextView titleInput;
	public TextView dateInput;
	public TextView location1Input;
	public TextView location2Input;

	/**
	 * Editor thumbnails: the first pair shows the man icon and male icon, the second pair the
	 * woman icon and female icon.
	 */
	public ImageView headPortrait1;
	public ImageView maleIconEdit;
	public ImageView headPortrait2;
	public ImageView femaleIconEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.zoo_wgt_love_edit_activity_4x2);
		inflateAboveArea(R.layout.zoo_wgt_love_color_edit_layout);
		inflateBelowArea(R.layout.zoo_wgt_love_content_edit_layout);

		// previewImage is inherited from the base screen and shows the config's background image.
		previewImage = findViewById(R.id.wgt_love_bg_4x2);
		titleText = findViewById(R.id.wgt_love_title_4x2);
		titleBgImage = findViewById(R.id.wgt_love_title_bg_4x2);
		daysText = findViewById(R.id.wgt_love_days_4x2);
		dayUnitText = findViewById(R.id.wgt_love_day_unit_4x2);
		manPortrait = findViewById(R.id.wgt_love_man_portrait_4x2);
		maleIcon = findViewById(R.id.wgt_love_male_icon_4x2);
		womanPortrait = findViewById(R.id.wgt_love_woman_portrait_4x2);
		femaleIcon = findViewById(R.id.wgt_love_female_icon_4x2);
		weatherIcon1 = findViewById(R.id.wgt_love_weather_icon1_4x2);
		temp1Text = findViewById(R.id.wgt_love_temp1_4x2);
		city1Text = findViewById(R.id.wgt_love_city1_4x2);
		weatherIcon2 = findViewById(R.id.wgt_love_weather_icon2_4x2);
		temp2Text = findViewById(R.id.wgt_love_temp2_4x2);
		city2Text = findViewById(R.id.wgt_love_city2_4x2);

		// 颜色设置
		ZooColorEditView titleColorEdit = findViewById(R.id.love_title_text_color_panel);
		ZooColorEditView timeColorEdit = findViewById(R.id.love_time_color_panel);
		titleColorEdit.setTitle(getResources().getString(R.string.zoo_color_edit_title));
		timeColorEdit.setTitle(getResources().getString(R.string.zoo_color_edit_time));
		// The title panel and the time panel pass picks to separate listener classes, both holding
		// this activity.
		titleColorEdit.setItemClickListener(new LoveColorListener(this));
		timeColorEdit.setItemClickListener(new LoveBackgroundColorListener(this));

		// 点击页面设置
		LinearLayout titleRoot = findViewById(R.id.love_title_root);
		LinearLayout dateRoot = findViewById(R.id.love_date_root);
		LinearLayout location1Root = findViewById(R.id.love_location1_root);
		LinearLayout location2Root = findViewById(R.id.love_location2_root);
		titleInput = findViewById(R.id.love_title);
		dateInput = findViewById(R.id.love_date_setting);
		location1Input = findViewById(R.id.love_lacation1);
		location2Input = findViewById(R.id.love_location2);

		headPortrait1 = findViewById(R.id.wgt_edit_head_portrait1);
		maleIconEdit = findViewById(R.id.wgt_edit_male_icon);
		headPortrait2 = findViewById(R.id.wgt_edit_head_portrait2);
		femaleIconEdit = findViewById(R.id.wgt_edit_female_icon);

		String titleHint = getResources().getString(R.string.zoo_title_hint);
		titleRoot.setOnClickListener(new LoveTextClickListener(this, titleHint));
		dateRoot.setOnClickListener(new LoveDateClickListener(this));
		location1Root.setOnClickListener(new LoveLocation1ClickListener(this));
		location2Root.setOnClickListener(new LoveLocation2ClickListener(this));
		headPortrait1.setOnClickListener(new LoveDeleteClickListener(this));
		headPortrait2.setOnClickListener(new LoveEditClickListener(this));

		// Parse address data in the background
		CityRepository cityRepository = CityRepository.getInstance();
		// The parse runs off the main thread and fills the shared repository; its ready flag marks
		// completion, and onDestroy resets that flag to false.
		try {
			new Thread(new ProvinceLoadTask(cityRepository, this), "parser_address").start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Release parsed address data
		CityRepository cityRepository = CityRepository.getInstance();
		// Empties the shared singleton's lists and marks it not ready, so a later ProvinceLoadTask
		// starts from empty data; any failure is only printed.
		try {
			cityRepository.cities.clear();
			cityRepository.areas.clear();
			cityRepository.areaGroups.clear();
			cityRepository.ready = false;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picked image: crop it to a square portrait
		if ((requestCode == 101 || requestCode == 102) && resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();
			int portraitSize = (int) getResources().getDimension(R.dimen.zoo_wgt_size_1);
			int requestCode1 = requestCode == 101 ? 201 : 202;
			// Crops to a 1:1 aspect at portraitSize by portraitSize pixels and writes the result
			// to tempUri, which the branch below reads back.
			PermissionUtils.startCrop(this, uri, tempUri, 1, 1,
					portraitSize, portraitSize, requestCode1);
		}

		// Cropped image: round it and save it as portrait
		if ((requestCode == 201 || requestCode == 202) && resultCode == Activity.RESULT_OK) {
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(tempUri));
				// The radius is half the portrait size; for a 120 px dimension it is 60.0, half
				// the side of the cropped square.
				float roundRadius = (int) getResources().getDimension(R.dimen.zoo_wgt_size_1) / 2.0f;
				bitmap = WidgetUtils.roundBitmap(bitmap, roundRadius);
				if (bitmap != null) {
					// The saved cache name, keyed by the widget layout id, becomes the portrait
					// path; a null bitmap skips both the save and the redraw.
					String saveName = WidgetUtils.saveBitmapToCache(this, bitmap, null, null, (int) layoutId);
					if (requestCode == 201) {
						((InfoWidgetConfig) editingInfo).portraitInfo.manIcon = saveName;
					} else {
						((InfoWidgetConfig) editingInfo).portraitInfo.womanIcon = saveName;
					}
					// isBase false repaints from editingInfo without merging anything over the new
					// icon.
					applyInfo(editingInfo, false);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Location permission granted: refresh the preview
		if (requestCode == 200 && EasyPermissions.hasPermissions(this, locationPermissions)) {
			applyInfo(editingInfo, false);
		}
	}

	@Override
	public void applyInfo(@Nullable WidgetConfig info, boolean isBase) {
		try {
			// A base config overwrites editingInfo from its JSON; with isBase false the current
			// editingInfo is drawn as it stands.
			if (info != null && isBase) {
				editingInfo.applyJson(info.toJson());
			}


			// ImageView更新
			previewImage.setImageBitmap(zipLoader.loadBitmap(editingInfo.bgImgPath));
			InfoWidgetConfig config = (InfoWidgetConfig) editingInfo;
			titleBgImage.setImageBitmap(zipLoader.loadBitmap(config.titleInfo.titleBg));
			titleText.setText(config.titleInfo.title);
			// Stored sizes are three times the dp size: a titleSize of 48 is drawn at 16 dp, and
			// the day and unit sizes follow the same rule.
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.titleInfo.titleSize / 3.0f);
			titleText.setTextColor(config.titleInfo.titleColor);
			daysText.setText(WidgetUtilsKt.daysSince(config.titleInfo.startDate));
			daysText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.titleInfo.daySize / 3.0f);
			daysText.setTextColor(config.titleInfo.dayColor);
			dayUnitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.titleInfo.unitSize / 3.0f);
			dayUnitText.setTextColor(config.titleInfo.unitColor);

			manPortrait.setImageBitmap(zipLoader.loadBitmap(config.portraitInfo.manIcon));
			maleIcon.setImageBitmap(zipLoader.loadBitmap(config.portraitInfo.maleIcon));
			womanPortrait.setImageBitmap(zipLoader.loadBitmap(config.portraitInfo.womanIcon));
			femaleIcon.setImageBitmap(zipLoader.loadBitmap(config.portraitInfo.femaleIcon));

			// An empty city makes the slot use the device location, which may first ask for
			// permission; otherwise the stored city and district are looked up directly. Both
			// paths end in loadWeather.
			if (TextUtils.isEmpty(config.locationInfo.city1)) {
				requestLocation(this, 0);
			} else {
				loadWeather(config.locationInfo.city1, config.locationInfo.district1, 0);
			}

			if (TextUtils.isEmpty(config.locationInfo.city2)) {
				requestLocation(this, 1);
			} else {
				loadWeather(config.locationInfo.city2, config.locationInfo.district2, 1);
			}

			// 标题更新
			if (titleInput != null) {
				titleInput.setText(config.titleInfo.title);
			}

			// 日期更新
			if (dateInput != null) {
				// Without a stored start date the row shows today as yyyy/MM/dd; a stored value is
				// shown with every dash replaced by a slash.
				if (TextUtils.isEmpty(config.titleInfo.startDate)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

					dateInput.setText(sdf.format(Calendar.getInstance().getTime()));
				} else {
					dateInput.setText(config.titleInfo.startDate.replace("-", "/"));
				}
			}

			if (location1Input != null) {
				// City and district are joined with one space, so an empty district leaves a
				// trailing space.
				location1Input.setText(config.locationInfo.city1 + " " + config.locationInfo.district1);
			}
			if (location2Input != null) {
				location2Input.setText(config.locationInfo.city2 + " " + config.locationInfo.district2);
			}

			if (headPortrait1 != null && maleIconEdit != null) {
				headPortrait1.setImageBitmap(zipLoader.loadBitmap(config.portraitInfo.manIcon));
				maleIconEdit.setImageBitmap(zipLoader.loadBitmap(config.portraitInfo.maleIcon));
			}

			if (headPortrait2 != null && femaleIconEdit != null) {
				headPortrait2.setImageBitmap(zipLoader.loadBitmap(config.portraitInfo.womanIcon));
				femaleIconEdit.setImageBitmap(zipLoader.loadBitmap(config.portraitInfo.femaleIcon));
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both coarse and fine location must be held before requestLocation starts updates;
	 * onRequestPermissionsResult checks the same array.
	 */
	public String[] locationPermissions = new String[]{
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION
	};

	/**
	 * Drops the last character of a city that ends with the zoo_city string, and of a district
	 * that ends with zoo_district or zoo_county, then lets StringUtils.joinLocation combine them;
	 * empty values are passed through unchanged.
	 */
	public final String buildCityName(String city, String districtOrCounty) {
		String str_city = getResources().getString(R.string.zoo_city);
		String str_district = getResources().getString(R.string.zoo_district);
		String str_county = getResources().getString(R.string.zoo_county);
		if (!TextUtils.isEmpty(city) && city.endsWith(str_city)) {
			city = city.substring(0, city.length() - 1);
		}
		if (!TextUtils.isEmpty(districtOrCounty)
				&& (districtOrCounty.endsWith(str_district)
				|| districtOrCounty.endsWith(str_county))) {
			districtOrCounty = districtOrCounty.substring(0, districtOrCounty.length() - 1);
		}
		return StringUtils.joinLocation(city, districtOrCounty);
	}

	/**
	 * The success callback writes city and district into the slot given by index before drawing,
	 * so a found or picked place stays in editingInfo even when the response has no data. Index
	 * values other than 0 and 1 change nothing.
	 */
	public final void loadWeather(String city, String district, int index) {
		ZooApi.getInstance().getWeather("all", city, new ApiClient.ObjectCallback() {
			@Override
			public void onSuccess(ResponseParser response) {
				final WeatherData data = (WeatherData) response;
				if (index == 0) {
					((InfoWidgetConfig) editingInfo).locationInfo.city1 = city;
					((InfoWidgetConfig) editingInfo).locationInfo.district1 = district;
				} else if (index == 1) {
					((InfoWidgetConfig) editingInfo).locationInfo.city2 = city;
					((InfoWidgetConfig) editingInfo).locationInfo.district2 = district;
				}
				try {
					// The slot's icon, temperature, short city name and editor location row are
					// refreshed together.
					if (data != null) {
						if (index == 0) {
							weatherIcon1.setImageResource(WidgetUtilsKt.weatherCodeToIcon(data.nowIcon));
							temp1Text.setText(data.temp);
							city1Text.setText(buildCityName(((InfoWidgetConfig) editingInfo).locationInfo.city1, ((InfoWidgetConfig) editingInfo).locationInfo.district1));
							location1Input.setText(((InfoWidgetConfig) editingInfo).locationInfo.city1 + " " + ((InfoWidgetConfig) editingInfo).locationInfo.district1);
						} else if (index == 1) {
							weatherIcon2.setImageResource(WidgetUtilsKt.weatherCodeToIcon(data.nowIcon));
							temp2Text.setText(data.temp);
							city2Text.setText(buildCityName(((InfoWidgetConfig) editingInfo).locationInfo.city2, ((InfoWidgetConfig) editingInfo).locationInfo.district2));
							location2Input.setText(((InfoWidgetConfig) editingInfo).locationInfo.city2 + " " + ((InfoWidgetConfig) editingInfo).locationInfo.district2);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onEmpty() {
				// onEmpty only logs, so the slot keeps its previous weather views.
				Log.i("LoveEditEditUI", "no weather data");
			}
		});
	}

	/**
	 * With both location permissions held, each address update calls loadWeather for this slot,
	 * passing cityName as the city and country as the district. Otherwise the permission request
	 * uses code 200, which onRequestPermissionsResult answers with a redraw.
	 */
	public void requestLocation(Activity context, final int index) {
		// 请求刷新天气的权限
		if (EasyPermissions.hasPermissions(context, locationPermissions)) {
			LocationHelper.getInstance().startLocationUpdates(this, new LocationHelper.LocationCallback() {
				@Override
				public void onAddressUpdated(String allAddress, String cityName, String country) {
					loadWeather(cityName, country, index);
				}
			});
		} else {
			// Request permission
			String content = AppUtil.getStringSafe(context, R.string.zoo_request_loc_permission_hint);
			EasyPermissions.requestPermissions(
					context,
					content,
					200, locationPermissions);
		}
	}

	/**
	 * The caller's requestCode goes to the picker and comes back in onActivityResult, where only
	 * 101 and 102 start a crop. Without storage permission a toast is shown and the permission is
	 * requested with code 1001 instead.
	 */
	public static void requestPickImage(ZooWgtLoveEditActivity activity, int requestCode) {
		final String permissionAskMsg = activity.getResources().getString(R.string.zoo_request_storage_permission);
		final String[] permissions = PermissionUtils.storagePermissions;
		if (EasyPermissions.hasPermissions(activity, permissions)) {
			PermissionUtils.openPicker(activity, requestCode);
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.zoo_open_storage_permission), Toast.LENGTH_SHORT).show();
			EasyPermissions.requestPermissions(
					activity,
					permissionAskMsg,
					1001,
					permissions);
		}
	}

	// location is "city,district" or just "city"
	public static void applyPickedLocation(ZooWgtLoveEditActivity activity, String location, int index) {
		// Split on commas: "a,b" gives city a and district b, "a" gives city a and an empty
		// district, and any other count, such as "a,b,c", keeps only the first part as the city.
		String[] parts = location.split(",");
		String city;
		String district;
		if (parts.length == 2) {
			city = parts[0];
			district = parts[1];
		} else {
			city = parts[0];
			district = "";
		}
		// Stores the pick in the chosen slot and fetches its weather; other index values are
		// ignored.
		if (index == 0) {
			InfoWidgetConfig config = (InfoWidgetConfig) activity.editingInfo;
			config.locationInfo.city1 = city;
			config.locationInfo.district1 = district;
			activity.loadWeather(city, district, 0);
		} else if (index == 1) {
			InfoWidgetConfig config = (InfoWidgetConfig) activity.editingInfo;
			config.locationInfo.city2 = city;
			config.locationInfo.district2 = district;
			activity.loadWeather(city, district, 1);
		}
	}


}
