/*
 * Builds a three-column dialog for picking a province, city and county from the given province
 * list. Each column's list lives in a field, and a picker's value indexes that list. Changing the
 * province rebuilds the city and county columns, and changing the city rebuilds the county column,
 * so the fields always match what is shown. Defaults preselect rows when they are found in the
 * lists. The positive button hands the listener the item under each column, or null for an empty
 * column.
 */
package com.lorlazo.keyanzhushou.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lorlazo.keyanzhushou.address.City;
import com.lorlazo.keyanzhushou.address.County;
import com.lorlazo.keyanzhushou.address.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / county picker: three columns, each refreshed when the one before changes;
 * 确定 reports the picked items (null for an empty column).
 */
public class CityPickerDialog {
    private final AlertDialog dialog;
    private final NumberPicker npProvince, npCity, npCounty;
    private final ArrayList<Province> provinces;
    /**
     * The cities and counties currently shown; each refresh replaces them, and they are never
     * null.
     */
    private List<City> cities = new ArrayList<>();
    private List<County> counties = new ArrayList<>();

    public interface onCityPickedListener {
        void onPicked(Province selectProvince, City selectCity, County selectCounty);
    }

    public CityPickerDialog(Context context, ArrayList<Province> provinces, Province defProvince,
                            City defCity, County defCounty, final onCityPickedListener listener) {
        this.provinces = provinces;
        LinearLayout layout = new LinearLayout(context);
        npProvince = addPicker(layout);
        npCity = addPicker(layout);
        npCounty = addPicker(layout);
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getAreaName();
        }
        fill(npProvince, names);
        // indexOf gives -1 for a null or absent default, and Math.max turns that into the first
        // row.
        npProvince.setValue(Math.max(0, provinces.indexOf(defProvince)));
        // Fills the lower two columns for the selected province, trying the default city and
        // county.
        refreshCities(defCity, defCounty);
        npProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province drops the defaults, so its first city and that city's first
                // county are shown.
                refreshCities(null, null);
            }
        });
        npCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshCounties(null);
            }
        });
        dialog = new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onPicked(pick(CityPickerDialog.this.provinces, npProvince), pick(cities, npCity),
                                pick(counties, npCounty));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    private static NumberPicker addPicker(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(layout.getContext());
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Shows the texts in the picker (one blank row when empty) and selects the first. */
    static void fill(NumberPicker picker, String[] texts) {
        // Clearing the old labels first keeps a shorter old array from being paired with a larger
        // new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, texts.length - 1));
        // An empty list still shows one blank row (range 0..0), so the column never collapses;
        // pick returns null for it because the list is empty.
        picker.setDisplayedValues(texts.length > 0 ? texts : new String[]{""});
        picker.setValue(0);
    }

    private static <T> T pick(List<T> list, NumberPicker picker) {
        // Null when the list is empty; otherwise the picker's value, kept within 0..size-1 by
        // fill, indexes the list.
        return list.isEmpty() ? null : list.get(picker.getValue());
    }

    private void refreshCities(City defCity, County defCounty) {
        Province province = pick(provinces, npProvince);
        // A missing province and a null city list both give an empty column.
        cities = province == null || province.getCities() == null ? new ArrayList<City>() : province.getCities();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getAreaName();
        }
        fill(npCity, names);
        npCity.setValue(Math.max(0, cities.indexOf(defCity)));
        // Cascades so the county column always follows the city just selected.
        refreshCounties(defCounty);
    }

    private void refreshCounties(County defCounty) {
        City city = pick(cities, npCity);
        counties = city == null || city.getCounties() == null ? new ArrayList<County>() : city.getCounties();
        String[] names = new String[counties.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = counties.get(i).getAreaName();
        }
        fill(npCounty, names);
        npCounty.setValue(Math.max(0, counties.indexOf(defCounty)));
    }
}
