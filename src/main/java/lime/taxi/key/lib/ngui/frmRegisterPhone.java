/*
 * Lets the user pick a country and type a phone number, then passes the number in E.164 form to
 * the hosting activity. The country list comes from the phone-number library's supported regions,
 * sorted by localized name. On a fresh start the flow's stored number decides the default country,
 * falling back to the SIM, then the locale, then "RU". A text watcher formats the number as it is
 * typed and keeps it starting with the selected country's dial code. Choosing a country resets the
 * number to that dial code when the two disagree.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import lime.taxi.key.lib.helpers.PhoneUtils;
import lime.taxi.red.kiev.R;

public class frmRegisterPhone extends BaseFragment {

    @Bind(R.id.edPhone)
    EditText edPhone;

    @Bind(R.id.spCountry)
    Spinner spCountry;

    /**
     * No-op listener used while detached, so a late click after onDetach reaches no activity.
     */
    PhoneEnteredListener emptyListener = new PhoneEnteredListener() {
        @Override
        public void onPhoneEntered(String phoneNumber) {
            /* do nothing */
        }
    };

    PhoneEnteredListener listener = emptyListener;
    private PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private List<CountryItem> countries = new ArrayList<>();

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement PhoneEnteredListener, or this cast throws
        // ClassCastException on attach.
        listener = (PhoneEnteredListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = emptyListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmregister_phone, container, false);

        ButterKnife.bind(this, view);

        edPhone.setImeOptions(EditorInfo.IME_ACTION_GO);
        edPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    phoneEntered();
                    return true;
                }
                return false;
            }
        });
        // Added before the initial setText below, so the stored number is formatted too.
        edPhone.addTextChangedListener(phoneFormatter);

        populateCountries(inflater);

        // Only on a fresh start are the country and number taken from the flow. The country is
        // selected first so the formatter checks the number against that country's dial code.
        if (savedInstanceState == null) {
            String phone = getSession().getStateManager().registerPinState.getPinRegistration().getPhone();
            String country = resolveDefaultCountry(phone);

            selectCountry(country);
            edPhone.setText(phone);
        }

        return view;
    }

    private void populateCountries(final LayoutInflater inflater) {
        countries.clear();

        // Regions whose name or code lookup throws are skipped. Example: region "DE" becomes an
        // item with dial code "+49" and a name in the device language.
        for (String countryCode : phoneUtil.getSupportedRegions()) {
            try {
                String name = new Locale(Locale.getDefault().getLanguage(), countryCode).getDisplayCountry();
                String dialCode = "+" + phoneUtil.getCountryCodeForRegion(countryCode);

                CountryItem c = new CountryItem(countryCode, name, dialCode);
                countries.add(c);
            } catch (Exception ex) {
                /* do nothing */
            }
        }

        // String.compareTo orders by character codes rather than locale collation, so accented
        // names can sort after plain ones.
        Collections.sort(countries, new Comparator<CountryItem>() {
            @Override
            public int compare(CountryItem countryItem, CountryItem country) {
                return countryItem.name.compareTo(country.name);
            }
        });

        BaseAdapter spinnerArrayAdapter = new BaseAdapter() {
            @Override
            public CountryItem getItem(int position) {
                return countries.get(position);
            }

            @Override
            public int getCount() {
                return countries.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            // Each row reads "name (dialCode)" and reuses convertView when given; BaseAdapter also
            // uses this view for the drop-down list.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
                }

                TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
                CountryItem item = getItem(position);
                textView.setText(String.format("%s (%s)", item.name, item.dialCode));

                return convertView;
            }
        };

        spCountry.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Each later source is used only when the earlier ones give null or empty. The SIM returns a
     * lowercase code, which selectCountry accepts because it compares without case.
     */
    private String resolveDefaultCountry(String phoneNumber) {
        String country = parseCountry(phoneNumber);

        if (country == null) {
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getSimCountryIso();
            }
        }

        // No SIM value, null or empty, falls back to the locale.
        if (country == null || "".equals(country)) {
            country = Locale.getDefault().getCountry();
        }

        if (country == null || "".equals(country)) {
            country = "RU";
        }

        return country;
    }

    /**
     * Numbers without a leading + are read as belonging to the locale's region. Null, empty or
     * unparsable input gives null.
     */
    private String parseCountry(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return null;
        }

        String iso = null;

        try {
            PhoneNumber phone = phoneUtil.parse(phoneNumber, Locale.getDefault().getCountry());
            iso = phoneUtil.getRegionCodeForNumber(phone);
        } catch (NumberParseException e) {
            /* do nothing */
        }

        return iso;
    }

    private void selectCountry(String iso) {
        if (iso == null) {
            return;
        }

        for (int i = 0; i < countries.size(); i++) {
            CountryItem item = countries.get(i);

            if (iso.equalsIgnoreCase(item.regionCode)) {
                spCountry.setSelection(i);
                break;
            }
        }
    }

    private CountryItem getSelectedCountry() {
        return (CountryItem) spCountry.getSelectedItem();
    }

    /**
     * Example: "+49 30..." with Ukraine selected, or a number that cannot be parsed, is replaced
     * by "+380" with the cursor at the end.
     */
    private void syncPhoneWithCountry() {
        String phone = edPhone.getText().toString();
        String phoneCountry = parseCountry(phone);

        CountryItem item = getSelectedCountry();

        String countryCode = item.regionCode;

        if (phoneCountry == null || !countryCode.equals(phoneCountry)) {
            edPhone.setText(item.dialCode);
            edPhone.setSelection(edPhone.getText().length());
        }
    }

    private TextWatcher phoneFormatter = new TextWatcher() {

        // Text before the current edit, captured so afterTextChanged can undo an addition.
        private String previousText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            String newText = s.toString();

            // keep the previous number if added chars turned a valid number into an invalid one.
            if (newText.length() > previousText.length()) {
                if (PhoneUtils.isValidNumber(previousText)) {
                    if (!PhoneUtils.isValidNumber(newText)) {
                        newText = previousText;
                    }
                }
            }

            String newNumber = PhoneUtils.formatAsYouType(newText);

            CountryItem country = getSelectedCountry();

            // Any text that lacks the selected dial code as prefix, including one where part of
            // the code was deleted, is cut back to the bare dial code.
            if (country != null && !newNumber.startsWith(country.dialCode)) {
                newNumber = country.dialCode;
            }

            // Replacing the text calls this watcher again; the equality check stops the repetition
            // once the text already equals its formatted form.
            if (!TextUtils.equals(s, newNumber)) {
                s.replace(0, s.length(), newNumber);
            }
        }
    };

    @OnItemSelected(R.id.spCountry)
    void onCountryClick(int position) {
        syncPhoneWithCountry();
    }

    /**
     * Valid numbers go to the listener in E.164 form after the keyboard is hidden. Invalid or
     * unparsable input shows an error dialog instead, and the listener is not called.
     */
    @OnClick(R.id.btnOK)
    void phoneEntered() {
        try {
            String enteredPhoneNumber = this.edPhone.getText().toString();

            if (PhoneUtils.isValidNumber(enteredPhoneNumber)) {
                enteredPhoneNumber = PhoneUtils.toE164(enteredPhoneNumber);

                hideKeyboard(edPhone);
                listener.onPhoneEntered(enteredPhoneNumber);

                return;
            }
        } catch (NumberParseException e) {
            /* do nothing */
        }

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_error_title)
                .setMessage(R.string.frmregisterphone_incorrectphonenumber)
                .setPositiveButton(R.string.app_ok, null)
                .show();
    }

    @Override
    public void onResume() {
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(edPhone);
            }
        }, 100);

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(edPhone);
    }

    /**
     * One spinner row: the library's region code, its display name in the device language, and "+"
     * followed by the country calling code.
     */
    static class CountryItem {
        public String regionCode;
        public String name;
        public String dialCode;

        public CountryItem(String regionCode, String name, String dialCode) {
            this.regionCode = regionCode;
            this.name = name;
            this.dialCode = dialCode;
        }
    }
}
