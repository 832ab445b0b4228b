/*
 * Builds an alert dialog where the user picks a province and then one of its cities, and hands the
 * chosen text to a listener. The constructor inflates the layout, binds the spinners, loads a
 * province-to-cities map from an XML resource, fills the spinners from that map, then adds the
 * buttons; each step uses what the step before set up. Picking a province rebuilds the city list,
 * and pressing OK joins both selections into one string. If loading failed, show displays nothing
 * and returns null.
 */
package com.taltafen.justgo.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.util.MessageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InputAreaDialogBuilder extends AlertDialog.Builder {
    @Bind(R.id.spinner_province) Spinner spinnerProvince;
    @Bind(R.id.spinner_city) Spinner spinnerCity;

    private OnConfirmListener onConfirmListener;

    /**
     * Maps each province name to its cities; the linked map keeps provinces in the order the XML
     * lists them, which is the order the province spinner shows.
     */
    private LinkedHashMap<String, ArrayList<String>> areas = new LinkedHashMap<>();
    /**
     * Set only when the XML was read to the end without an exception; show checks it before
     * displaying.
     */
    private boolean isDataLoaded = false;

    public InputAreaDialogBuilder(final Context context, OnConfirmListener listener) {
        super(context);

        onConfirmListener = listener;

        setTitle(context.getString(R.string.title_dialog_input_area));

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_input_area, null);
        setView(dialogView);

        ButterKnife.bind(this, dialogView);

        readData(context);
        setupSpinners(context);
        setupButtons();
    }

    /**
     * Walks the parser event by event: a province start tag makes that province current, a city
     * start tag arms a flag so the next text event is taken as a city name for the current
     * province, and the city end tag disarms it again.
     */
    private void readData(Context context) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.areas);
        String currentProvince = null;
        boolean willReadCityName = false;

        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("province")) {
                        currentProvince = parser.getAttributeValue(null, "name");
                        // A province that appears twice keeps its first list, so its later cities
                        // are appended rather than replacing the earlier ones.
                        if (!areas.containsKey(currentProvince)) {
                            areas.put(currentProvince, new ArrayList<String>());
                        }
                    }
                    else if (parser.getName().equals("city")) {
                        willReadCityName = true;
                    }
                }
                else if (parser.getEventType() == XmlPullParser.TEXT && willReadCityName) {
                    // Text met before any province, or under an empty province name, is dropped.
                    if (currentProvince != null && currentProvince.length() > 0) {
                        ArrayList<String> cities = areas.get(currentProvince);
                        String cityName = parser.getText();
                        cities.add(cityName);
                    }
                }
                else if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("city")) {
                    willReadCityName = false;
                }

                parser.next();
            }

            isDataLoaded = true;
        }
        catch (IOException e) {
        }
        catch (XmlPullParserException e) {
        }
        // Runs whether or not parsing threw, so the parser is closed on both paths.
        parser.close();

        // After a failure the map may hold only part of the data; the toast warns, and show later
        // refuses to display the dialog.
        if (!isDataLoaded) {
            MessageUtil.showToast(context.getApplicationContext(), context.getString(R.string.text_error_cannot_parse_areas));
        }
    }

    private void setupSpinners(final Context context) {
        ArrayAdapter<String> adapterProvinces = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        adapterProvinces.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        for (Map.Entry<String, ArrayList<String>> entry : areas.entrySet()) {
            adapterProvinces.add(entry.getKey());
        }

        spinnerProvince.setAdapter(adapterProvinces);
        spinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayAdapter<String> adapterCities = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
                adapterCities.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // The selection comes from the map's keys, so the lookup returns the list that
                // readData built for that province.
                String selectedProvince = (String) spinnerProvince.getSelectedItem();
                ArrayList<String> cities = areas.get(selectedProvince);

                adapterCities.addAll(cities);
                spinnerCity.setAdapter(adapterCities);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spinnerCity.setAdapter(null);
            }
        });
    }

    private void setupButtons() {
        setPositiveButton(getContext().getString(R.string.title_button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String provinceName = (String) spinnerProvince.getSelectedItem();
                String cityName = (String) spinnerCity.getSelectedItem();

                String result;

                // With no selected city, as when the province has no cities, the result is just
                // the province; otherwise the two are joined by one space, so province P and city
                // C give "P C".
                if (cityName == null) {
                    result = provinceName;
                }
                else {
                    result = String.format("%s %s", provinceName, cityName);
                }

                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(result);
                }
            }
        });
        setNegativeButton(getContext().getString(R.string.title_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Returns null instead of a dialog when readData failed, so callers have to check the result.
     */
    @Override
    public AlertDialog show() {
        return isDataLoaded ? super.show() : null;
    }

    public interface OnConfirmListener {
        void onConfirm(String area);
    }
}
