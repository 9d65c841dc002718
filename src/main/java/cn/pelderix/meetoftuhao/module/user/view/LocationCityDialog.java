/*
 * Shows a dialog with two lists for picking a place by hand: provinces on the left, cities on the
 * right. showCities refills the city adapter and also records which province it shows. A city tap
 * can therefore report the pair, then close the dialog and call the optional listener.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * Manual location: the provinces of MyApplication.filter_province on the left, the chosen
 * province's cities (MyApplication.getCitiesMap()) on the right. Choosing a city reports both and
 * closes the dialog.
 */
public class LocationCityDialog extends Dialog {
    private CityClickListener cityClickListener;
    private String province;
    private ArrayAdapter<String> cityAdapter;

    public LocationCityDialog(Context context, int theme, String defaultProvince) {
        super(context, theme);
        setContentView(R.layout.ui_location_city_dialog);
        // Set after setContentView, so the window spans the full width and is only as tall as its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside does not close the dialog, so it ends through a city choice or the Back
        // key.
        setCanceledOnTouchOutside(false);
        ListView provinceLv = (ListView) findViewById(R.id.ui_location_province_lv);
        ListView cityLv = (ListView) findViewById(R.id.ui_location_city_lv);
        provinceLv.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                MyApplication.filter_province));
        cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        cityLv.setAdapter(cityAdapter);
        // Fills the city list and sets province before any tap. A city picked straight away is
        // therefore reported with defaultProvince.
        showCities(defaultProvince);
        provinceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array the province adapter was built from, so it picks
                // the tapped name.
                showCities(MyApplication.filter_province[position]);
            }
        });
        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the listener runs. A tap with no listener set only closes the
                // dialog.
                dismiss();
                if (cityClickListener != null) {
                    // province is the last one passed to showCities, which is the province whose
                    // cities fill this list.
                    cityClickListener.onHometown(province, cityAdapter.getItem(position));
                }
            }
        });
    }

    private void showCities(String province) {
        this.province = province;
        // A province missing from the map gives null. The list is then left empty, but province is
        // still recorded.
        String[] cities = MyApplication.getCitiesMap().get(province);
        // Cleared first, so the previous province's cities never stay mixed in.
        cityAdapter.clear();
        if (cities != null) {
            for (String city : cities) {
                cityAdapter.add(city);
            }
        }
    }

    public void setCityClickListener(CityClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }

    public interface CityClickListener {
        void onHometown(String province, String city);
    }
}
